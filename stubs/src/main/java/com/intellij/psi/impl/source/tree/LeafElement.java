// Stand-in for the host (IntelliJ Platform): a leaf (token) of a parsed tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;

public abstract class LeafElement extends TreeElement {
  private final String myText;

  protected LeafElement(IElementType type, CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @Override public String getText() { return myText; }

  @Override public PsiElement findElementAt(int offset) { return offset >= 0 && offset < myText.length() ? this : null; }

  /**
   * Needs a public (IElementType, CharSequence) constructor in each leaf subclass, while the
   * platform clones instead.
   */
  @Override TreeElement copyTree() {
    try {
      return getClass().getConstructor(IElementType.class, CharSequence.class).newInstance(getElementType(), myText);
    }
    catch (ReflectiveOperationException e) {
      throw new IncorrectOperationException("cannot copy " + this);
    }
  }
}
