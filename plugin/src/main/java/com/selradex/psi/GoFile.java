package com.selradex.psi;

import com.selradex.GoLanguage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A parsed Go source file: its package clause, imports and top-level declarations are direct children, as are the
 * comments and whitespace between them.
 */
public class GoFile extends PsiFileBase {
  private static final Pattern GENERATED = Pattern.compile("^// Code generated .* DO NOT EDIT\\.$");

  public GoFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GoLanguage.INSTANCE);
  }

  public @Nullable GoPackageClause getPackage() {
    return PsiTreeUtil.getChildOfType(this, GoPackageClause.class);
  }

  public @Nullable String getPackageName() {
    GoPackageClause packageClause = getPackage();
    return packageClause != null ? packageClause.getName() : null;
  }

  public @Nullable GoImportList getImportList() {
    return PsiTreeUtil.getChildOfType(this, GoImportList.class);
  }

  public @NotNull List<GoImportSpec> getImports() {
    List<GoImportSpec> result = new ArrayList<>();
    GoImportList importList = getImportList();
    if (importList != null) importList.getImportDeclarationList().forEach(d -> result.addAll(d.getImportSpecList()));
    return result;
  }

  public @NotNull List<GoFunctionDeclaration> getFunctions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoFunctionDeclaration.class);
  }

  public @NotNull List<GoMethodDeclaration> getMethods() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoMethodDeclaration.class);
  }

  public @NotNull List<GoTypeSpec> getTypes() {
    List<GoTypeSpec> result = new ArrayList<>();
    PsiTreeUtil.getChildrenOfTypeAsList(this, GoTypeDeclaration.class).forEach(d -> result.addAll(d.getTypeSpecList()));
    return result;
  }

  public @NotNull List<GoVarDefinition> getVars() {
    List<GoVarDefinition> result = new ArrayList<>();
    PsiTreeUtil.getChildrenOfTypeAsList(this, GoVarDeclaration.class).forEach(d -> d.getSpecList().forEach(s -> result.addAll(s.getDefinitionList())));
    return result;
  }

  public @NotNull List<GoConstDefinition> getConsts() {
    List<GoConstDefinition> result = new ArrayList<>();
    PsiTreeUtil.getChildrenOfTypeAsList(this, GoConstDeclaration.class).forEach(d -> d.getSpecList().forEach(s -> result.addAll(s.getDefinitionList())));
    return result;
  }

  /** Whether a comment before the package clause is the standard marker {@code // Code generated ... DO NOT EDIT.} */
  public boolean isGenerated() {
    for (PsiElement e = getFirstChild(); e != null && !(e instanceof GoCompositeElement); e = e.getNextSibling()) {
      if (e instanceof PsiComment && GENERATED.matcher(e.getText()).matches()) return true;
    }
    return false;
  }

  public @Nullable String getImportPath(boolean withVendoring) {
    return GoPsiImplUtil.getImportPath(this, withVendoring);
  }
}
