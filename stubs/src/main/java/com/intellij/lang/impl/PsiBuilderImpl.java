// Stand-in for the host (IntelliJ Platform): lexes the whole text, records the parser's markers, then builds the tree;
// whitespace and comments are bound outside the nodes that start or end beside them.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class PsiBuilderImpl implements PsiBuilder {
  private final CharSequence myText;
  private final TokenSet myWhitespace, myComments;
  private final CompositeElement myRoot;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final List<M> myProduction = new ArrayList<>();
  private int myCur;

  public PsiBuilderImpl(ParserDefinition definition, Lexer lexer, CharSequence text, CompositeElement root) {
    myText = text;
    myWhitespace = definition.getWhitespaceTokens();
    myComments = definition.getCommentTokens();
    myRoot = root;
    lexer.start(text, 0, text.length(), 0);
    for (IElementType t; (t = lexer.getTokenType()) != null; lexer.advance()) {
      myTypes.add(t);
      myStarts.add(lexer.getTokenStart());
    }
    myStarts.add(text.length());
    skipWs();
  }

  private boolean hidden(int i) {
    IElementType t = myTypes.get(i);
    return myWhitespace.contains(t) || myComments.contains(t);
  }

  private void skipWs() {
    while (myCur < myTypes.size() && hidden(myCur)) myCur++;
  }

  @Override public IElementType getTokenType() { return myCur < myTypes.size() ? myTypes.get(myCur) : null; }

  @Override public String getTokenText() {
    return myCur < myTypes.size() ? myText.subSequence(myStarts.get(myCur), myStarts.get(myCur + 1)).toString() : null;
  }

  @Override public int getCurrentOffset() { return myStarts.get(myCur); }

  @Override public void advanceLexer() {
    if (myCur < myTypes.size()) myCur++;
    skipWs();
  }

  @Override public boolean eof() { return myCur >= myTypes.size(); }

  @Override public IElementType lookAhead(int steps) {
    int i = myCur;
    while (steps-- > 0 && i < myTypes.size()) {
      i++;
      while (i < myTypes.size() && hidden(i)) i++;
    }
    return i < myTypes.size() ? myTypes.get(i) : null;
  }

  @Override public IElementType rawLookup(int steps) {
    int i = myCur + steps;
    return i >= 0 && i < myTypes.size() ? myTypes.get(i) : null;
  }

  @Override public int rawTokenTypeStart(int steps) { return myStarts.get(Math.max(0, Math.min(myCur + steps, myTypes.size()))); }

  @Override public CharSequence getOriginalText() { return myText; }

  @Override public Marker mark() {
    M m = new M(myCur);
    myProduction.add(m);
    return m;
  }

  @Override public void error(String message) { mark().error(message); }

  @Override public ASTNode getTreeBuilt() {
    M rootMarker = myProduction.get(0);
    CompositeElement root = myRoot != null ? myRoot : create(rootMarker);
    List<M> markers = new ArrayList<>(List.of(rootMarker));
    List<CompositeElement> nodes = new ArrayList<>(List.of(root));
    // The root marker is made to span every token here, whether or not the parser closed it there,
    // and other markers are not checked for being done or nested; the platform reports such cases
    // as errors, while here an unclosed marker gives an empty node.
    rootMarker.myEnd = myTypes.size();
    int lex = 0;
    for (int k = 1; k < myProduction.size(); k++) {
      M m = myProduction.get(k);
      while (markers.size() > 1 && markers.get(markers.size() - 1).myEnd <= m.myStart) {
        lex = flush(nodes.get(nodes.size() - 1), lex, markers.remove(markers.size() - 1).myEnd);
        nodes.remove(nodes.size() - 1);
      }
      CompositeElement parent = nodes.get(nodes.size() - 1);
      lex = flush(parent, lex, m.myStart);
      CompositeElement node = create(m);
      parent.rawAddChild(node);
      markers.add(m);
      nodes.add(node);
    }
    for (int k = markers.size() - 1; k >= 0; k--) lex = flush(nodes.get(k), lex, markers.get(k).myEnd);
    return root;
  }

  private int flush(CompositeElement node, int lex, int upTo) {
    for (; lex < upTo; lex++) {
      IElementType t = myTypes.get(lex);
      CharSequence s = myText.subSequence(myStarts.get(lex), myStarts.get(lex + 1));
      node.rawAddChild(myWhitespace.contains(t) ? new PsiWhiteSpaceImpl(t, s)
                       : myComments.contains(t) ? new PsiCommentImpl(t, s) : new LeafPsiElement(t, s));
    }
    return lex;
  }

  private static CompositeElement create(M m) {
    if (m.myError != null) return new PsiErrorElementImpl(m.myError);
    return m.myType instanceof ICompositeElementType c ? (CompositeElement)c.createCompositeNode() : new CompositeElement(m.myType);
  }

  private final class M implements Marker {
    final int myStart;
    int myEnd = -1;
    IElementType myType;
    String myError;

    M(int start) { myStart = start; }

    @Override public Marker precede() {
      M m = new M(myStart);
      myProduction.add(myProduction.lastIndexOf(this), m);
      return m;
    }

    @Override public void done(IElementType type) {
      myType = type;
      int e = myCur;
      while (e > myStart && hidden(e - 1)) e--;
      myEnd = e;
    }

    @Override public void drop() { myProduction.remove(myProduction.lastIndexOf(this)); }

    @Override public void rollbackTo() {
      myCur = myStart;
      myProduction.subList(myProduction.lastIndexOf(this), myProduction.size()).clear();
    }

    @Override public void error(String message) {
      myError = message;
      done(TokenType.ERROR_ELEMENT);
    }
  }
}
