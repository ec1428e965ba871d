// Stand-in for the host (IntelliJ Platform): a syntax error node with its description.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;
import org.jetbrains.annotations.NotNull;

public class PsiErrorElementImpl extends CompositeElement implements PsiErrorElement {
  private final String myDescription;

  public PsiErrorElementImpl(@NotNull String description) {
    super(TokenType.ERROR_ELEMENT);
    myDescription = description;
  }

  @Override public @NotNull String getErrorDescription() { return myDescription; }

  @Override public void accept(@NotNull PsiElementVisitor visitor) { visitor.visitErrorElement(this); }

  @Override @NotNull CompositeElement createShell() { return new PsiErrorElementImpl(myDescription); }

  @Override public String toString() { return "PsiErrorElement:" + myDescription; }
}
