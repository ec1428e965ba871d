/*
 * Parses the go.mod text as soon as the file is built. VgoParser fills the tree under FILE, then
 * VgoCompositeElement.bindTrailingComments moves end-of-line comments into the module specs before
 * them. The file's children are then rebuilt from what is left.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.parser.VgoParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A parsed go.mod file.
 */
public class VgoFile extends PsiFileImpl {
  public VgoFile(@NotNull FileViewProvider viewProvider) {
    super(VgoParserDefinition.FILE, viewProvider);
    parse(viewProvider.getContents());
  }

  @Override
  protected void parse(@NotNull CharSequence text) {
    VgoParserDefinition definition = new VgoParserDefinition();
    definition.createParser(null).parse(VgoParserDefinition.FILE, new PsiBuilderImpl(definition, definition.createLexer(null), text, this));
    List<TreeElement> children = VgoCompositeElement.bindTrailingComments(this);
    // Only the kept children are added back, in their order; the comments moved into specs are not
    // among them.
    rawRemoveAllChildren();
    children.forEach(this::rawAddChild);
  }
}
