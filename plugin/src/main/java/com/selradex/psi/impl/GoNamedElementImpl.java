/*
 * Base for named PSI nodes: the name, the text offset and public status all come from the node's
 * identifier token, while the Go type is computed in GoPsiImplUtil.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;

public class GoNamedElementImpl extends GoCompositeElementImpl implements GoNamedElement {
  public GoNamedElementImpl(IElementType type) { super(type); }

  @Override public PsiElement getIdentifier() { return token(GoTypes.IDENTIFIER); }

  @Override
  public String getName() {
    // Null when the node has no identifier token.
    PsiElement identifier = getIdentifier();
    return identifier != null ? identifier.getText() : null;
  }

  @Override
  public int getTextOffset() {
    PsiElement identifier = getIdentifier();
    return identifier != null ? identifier.getTextOffset() : super.getTextOffset();
  }

  @Override public GoFile getContainingFile() { return (GoFile)super.getContainingFile(); }
  /**
   * Public means the name starts with an uppercase letter: Foo is public, while foo and a null or
   * empty name are not.
   */
  @Override public boolean isPublic() { return GoPsiImplUtil.isPublic(this); }
  @Override public GoType getGoType(ResolveState context) { return GoPsiImplUtil.getGoType(this, context); }
}
