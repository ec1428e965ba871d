/*
 * Provides GoType objects that have no syntax node of their own, each wrapping an existing PSI
 * element that supplies the project. Such types have no type reference, resolve to nothing and are
 * their own underlying type. GoPsiImplUtil builds a LightPointerType as the type of an &x
 * expression and a LightTypeParameter for a type parameter definition.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoTypeReferenceExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Types no source text spells out, made while computing others. */
public abstract class GoLightType<E extends PsiElement> extends UserDataHolderBase implements GoType {
  /**
   * The wrapped element: the definition for a type parameter, the pointed-to type for a pointer.
   */
  protected final @NotNull E myElement;

  protected GoLightType(@NotNull E element) {
    myElement = element;
  }

  @Override
  public @NotNull Project getProject() {
    return myElement.getProject();
  }

  @Override
  public @Nullable GoTypeReferenceExpression getTypeReferenceExpression() {
    return null;
  }

  @Override
  public @Nullable PsiElement contextlessResolve() {
    return null;
  }

  /**
   * Returning this ends underlying-type lookups here, as there is no declaration to follow.
   */
  @Override
  public @Nullable GoType getUnderlyingType(@Nullable ResolveState context) {
    return this;
  }

  @Override
  public @Nullable GoType getUnderlyingType(@Nullable PsiElement context) {
    return this;
  }

  public static class LightTypeParameter extends GoLightType<GoTypeParamDefinition> implements GoTypeParameter {
    public LightTypeParameter(@NotNull GoTypeParamDefinition definition) {
      super(definition);
    }

    @Override
    public String getText() {
      return myElement.getName();
    }
  }

  public static class LightPointerType extends GoLightType<GoType> implements GoPointerType {
    public LightPointerType(@NotNull GoType type) {
      super(type);
    }

    @Override
    public @NotNull GoType getType() {
      return myElement;
    }

    @Override
    public String getText() {
      // The text is built rather than read from source: wrapping a type whose text is []int gives
      // *[]int.
      return "*" + myElement.getText();
    }
  }
}
