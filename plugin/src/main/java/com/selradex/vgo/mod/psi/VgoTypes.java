/*
 * Declares the token types of go.mod text and the node types of its tree, all tied to VgoLanguage.
 * Each NodeType carries a factory, so when the platform asks it for a composite node it gets the
 * matching Vgo class: REQUIRE_DIRECTIVE gives a VgoRequireDirective, MODULE_SPEC a VgoModuleSpec,
 * and plain DIRECTIVE the base VgoCompositeElement.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.VgoLanguage;
import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

/**
 * The token and node types of go.mod files.
 */
public interface VgoTypes {
  /**
   * VgoParserDefinition lists this as the comment token type.
   */
  IElementType LINE_COMMENT = new IElementType("LINE_COMMENT", VgoLanguage.INSTANCE);
  IElementType LPAREN = new IElementType("(", VgoLanguage.INSTANCE);
  IElementType RPAREN = new IElementType(")", VgoLanguage.INSTANCE);
  IElementType ARROW = new IElementType("=>", VgoLanguage.INSTANCE);
  IElementType STRING = new IElementType("STRING", VgoLanguage.INSTANCE);
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", VgoLanguage.INSTANCE);

  IElementType DIRECTIVE = new NodeType("DIRECTIVE", VgoCompositeElement::new);
  IElementType REQUIRE_DIRECTIVE = new NodeType("REQUIRE_DIRECTIVE", VgoRequireDirective::new);
  IElementType REPLACE_DIRECTIVE = new NodeType("REPLACE_DIRECTIVE", VgoReplaceDirective::new);
  IElementType REPLACEMENT = new NodeType("REPLACEMENT", VgoReplacement::new);
  IElementType MODULE_SPEC = new NodeType("MODULE_SPEC", VgoModuleSpec::new);

  final class NodeType extends IElementType implements ICompositeElementType {
    private final Function<IElementType, CompositeElement> myFactory;

    NodeType(@NotNull String debugName, @NotNull Function<IElementType, CompositeElement> factory) {
      super(debugName, VgoLanguage.INSTANCE);
      myFactory = factory;
    }

    @Override
    public @NotNull ASTNode createCompositeNode() {
      // Passing this gives each node its own type; for example, MODULE_SPEC's factory receives
      // MODULE_SPEC.
      return myFactory.apply(this);
    }
  }
}
