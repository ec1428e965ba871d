// Stand-in for the host (IntelliJ Platform): a syntax error node with its description.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;

public class PsiErrorElementImpl extends CompositeElement implements PsiErrorElement {
  private final String myDescription;

  public PsiErrorElementImpl(String description) {
    super(TokenType.ERROR_ELEMENT);
    myDescription = description;
  }

  @Override public String getErrorDescription() { return myDescription; }
  @Override public void accept(PsiElementVisitor visitor) { visitor.visitErrorElement(this); }
  @Override CompositeElement createShell() { return new PsiErrorElementImpl(myDescription); }
  @Override public String toString() { return "PsiErrorElement:" + myDescription; }
}
