/*
 * Signature node whose parameters are read with the non-null child lookup and whose result is
 * optional; getResultType reduces a result to one type when it stands for one value.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoSignatureImpl extends GoCompositeElementImpl implements GoSignature {
  public GoSignatureImpl(IElementType type) { super(type); }

  @Override public GoParameters getParameters() { return notNullChild(GoParameters.class); }
  @Override public GoResult getResult() { return child(GoResult.class); }

  /** The type of a single result, named or not; null for none or several. */
  @Override
  public GoType getResultType() {
    GoResult result = getResult();
    // A result with a direct type child is unnamed, so that type is returned; no result at all
    // gives null.
    if (result == null || result.getType() != null) return result != null ? result.getType() : null;
    List<GoParameterDeclaration> declarations = result.getParameters() != null ? result.getParameters().getParameterDeclarationList() : List.of();
    // Only a single declaration with at most one name counts: (n int) gives int, while (a, b int)
    // and (x int, y error) give null.
    return declarations.size() == 1 && declarations.get(0).getParamDefinitionList().size() <= 1 ? declarations.get(0).getType() : null;
  }
}
