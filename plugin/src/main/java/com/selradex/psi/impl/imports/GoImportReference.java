package com.selradex.psi.impl.imports;

import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

/**
 * One `/`-separated segment of an import path; it resolves to the directories of the path up to it.
 */
public class GoImportReference extends FileReference {
  public GoImportReference(@NotNull GoImportReferenceSet set, @NotNull TextRange range, int index, @NotNull String text) {
    super(set, range, index, text);
  }

  public boolean isFirst() {
    return getIndex() == 0;
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      ResolveResult[] results = resolver.resolve(this);
      if (results != null) return results;
    }
    return ResolveResult.EMPTY_ARRAY;
  }
}
