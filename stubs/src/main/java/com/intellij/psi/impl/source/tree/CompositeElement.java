// Stand-in for the host (IntelliJ Platform): an inner node of a parsed tree; getChildren() includes the leaves. Edits
// insert copies (a whitespace put beside a whitespace takes its place; a line comment gets a line break after it), keep
// offsets current and report the change to the containing file (its document and the listeners).
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

/**
 * One object is both the AST node and its PSI element here, where the platform keeps the AST node
 * apart from the PSI that getPsi returns.
 */
public class CompositeElement extends TreeElement {
  final List<TreeElement> myChildren = new ArrayList<>();
  private String myText;
  private int myLength = -1;
  private int[] myOffsets;

  public CompositeElement(IElementType type) { super(type); }

  public void rawAddChild(TreeElement child) {
    child.myParent = this;
    child.myIndex = myChildren.size();
    myChildren.add(child);
    invalidate();
  }

  protected void rawRemoveAllChildren() {
    myChildren.clear();
    reindex();
  }

  private void reindex() {
    for (int i = 0; i < myChildren.size(); i++) {
      myChildren.get(i).myParent = this;
      myChildren.get(i).myIndex = i;
    }
    invalidate();
  }

  private void invalidate() {
    for (CompositeElement e = this; e != null; e = e.myParent) {
      e.myText = null;
      e.myLength = -1;
      e.myOffsets = null;
    }
  }

  int offsetOf(int index) {
    if (myOffsets == null) {
      myOffsets = new int[myChildren.size()];
      for (int i = 1; i < myOffsets.length; i++) myOffsets[i] = myOffsets[i - 1] + myChildren.get(i - 1).getTextLength();
    }
    return myOffsets[index];
  }

  @Override public int getTextLength() {
    if (myLength < 0) myLength = myChildren.stream().mapToInt(TreeElement::getTextLength).sum();
    return myLength;
  }

  @Override public String getText() {
    if (myParent != null) {
      TreeElement root = myParent;
      while (root.myParent != null) root = root.myParent;
      int start = getStartOffset();
      return root.getText().substring(start, start + getTextLength());
    }
    if (myText == null) {
      StringBuilder b = new StringBuilder();
      appendText(b);
      myText = b.toString();
    }
    return myText;
  }

  private void appendText(StringBuilder b) {
    for (TreeElement child : myChildren) {
      if (child instanceof CompositeElement c) c.appendText(b);
      else b.append(child.getText());
    }
  }

  @Override public PsiElement[] getChildren() { return myChildren.toArray(PsiElement.EMPTY_ARRAY); }
  @Override public PsiElement getFirstChild() { return myChildren.isEmpty() ? null : myChildren.get(0); }
  @Override public PsiElement getLastChild() { return myChildren.isEmpty() ? null : myChildren.get(myChildren.size() - 1); }

  @Override public ASTNode findChildByType(IElementType type) {
    return myChildren.stream().filter(c -> c.getElementType() == type).findFirst().orElse(null);
  }

  @Override public PsiElement findElementAt(int offset) {
    for (int i = 0; i < myChildren.size(); i++) {
      int start = offsetOf(i);
      if (offset >= start && offset < start + myChildren.get(i).getTextLength()) return myChildren.get(i).findElementAt(offset - start);
    }
    return null;
  }

  /**
   * Copies need a public constructor taking the element type; a subclass without one makes
   * copyTree throw IncorrectOperationException, while the platform copies nodes by cloning them.
   */
  CompositeElement createShell() throws ReflectiveOperationException {
    return getClass().getConstructor(IElementType.class).newInstance(getElementType());
  }

  @Override TreeElement copyTree() {
    try {
      CompositeElement copy = createShell();
      for (TreeElement child : myChildren) copy.rawAddChild(child.copyTree());
      return copy;
    }
    catch (ReflectiveOperationException e) {
      throw new IncorrectOperationException("cannot copy " + this);
    }
  }

  @Override public PsiElement add(PsiElement element) { return insert(myChildren.size(), element); }

  @Override public PsiElement addBefore(PsiElement element, PsiElement anchor) {
    return insert(anchor == null ? myChildren.size() : indexOfChild(anchor), element);
  }

  @Override public PsiElement addAfter(PsiElement element, PsiElement anchor) {
    return insert(anchor == null ? 0 : indexOfChild(anchor) + 1, element);
  }

  private int indexOfChild(PsiElement anchor) {
    if (!(anchor instanceof TreeElement t) || t.myParent != this) throw new IncorrectOperationException("not a child: " + anchor);
    return t.myIndex;
  }

  private PsiElement insert(int index, PsiElement element) {
    if (element instanceof PsiWhiteSpace && index > 0 && myChildren.get(index - 1) instanceof PsiWhiteSpace) {
      return replaceChild(myChildren.get(index - 1), element);
    }
    if (element instanceof PsiWhiteSpace && index < myChildren.size() && myChildren.get(index) instanceof PsiWhiteSpace) {
      return replaceChild(myChildren.get(index), element);
    }
    TreeElement copy = tree(element).copyTree();
    int offset = index < myChildren.size() ? myChildren.get(index).getStartOffset() : getStartOffset() + getTextLength();
    myChildren.add(index, copy);
    changed(offset, offset, copy, "childAdded");
    PsiElement last = copy, next = PsiTreeUtil.nextLeaf(copy), prev = PsiTreeUtil.prevLeaf(copy);
    while (last.getLastChild() != null) last = last.getLastChild();
    if (last instanceof PsiComment && last.getText().startsWith("//") && next != null && !(next instanceof PsiWhiteSpace && next.textContains('\n'))) {
      String indent = prev instanceof PsiWhiteSpace ? prev.getText() : "";
      addAfter(new PsiWhiteSpaceImpl(TokenType.WHITE_SPACE, "\n" + indent.substring(indent.lastIndexOf('\n') + 1)), copy);
    }
    return copy;
  }

  private static TreeElement tree(PsiElement e) {
    if (e instanceof TreeElement t) return t;
    throw new IncorrectOperationException("not a tree element: " + e);
  }

  void removeChild(TreeElement child) {
    int start = child.getStartOffset(), end = start + child.getTextLength();
    myChildren.remove(child.myIndex);
    child.myParent = null;
    changed(start, end, null, "childRemoved");
  }

  PsiElement replaceChild(TreeElement old, PsiElement newElement) {
    TreeElement copy = tree(newElement).copyTree();
    int start = old.getStartOffset(), end = start + old.getTextLength();
    myChildren.set(old.myIndex, copy);
    old.myParent = null;
    changed(start, end, copy, "childReplaced");
    return copy;
  }

  private void changed(int start, int end, TreeElement inserted, String kind) {
    reindex();
    TreeElement root = this;
    while (root.myParent != null) root = root.myParent;
    if (root instanceof PsiFileImpl file) file.treeChanged(start, end, inserted != null ? inserted.getText() : "", kind);
  }
}
