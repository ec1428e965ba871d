// Stand-in for the host (IntelliJ Platform): an inner node of a parsed tree; getChildren() includes the leaves. Edits
// insert copies, keep text and offsets current and report the change to the containing file (document and listeners).
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CompositeElement extends TreeElement {
  final List<TreeElement> myChildren = new ArrayList<>();
  private String myText;
  private int myLength = -1;
  private int[] myOffsets;

  public CompositeElement(@NotNull IElementType type) { super(type); }

  public void rawAddChild(@NotNull TreeElement child) {
    child.myParent = this;
    child.myIndex = myChildren.size();
    myChildren.add(child);
    invalidate();
  }

  protected void rawRemoveAllChildren() {
    myChildren.clear();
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
      int[] offsets = new int[myChildren.size()];
      int offset = 0;
      for (int i = 0; i < offsets.length; i++) {
        offsets[i] = offset;
        offset += myChildren.get(i).getTextLength();
      }
      myOffsets = offsets;
    }
    return myOffsets[index];
  }

  @Override public int getTextLength() {
    if (myLength < 0) {
      int length = 0;
      for (TreeElement child : myChildren) length += child.getTextLength();
      myLength = length;
    }
    return myLength;
  }

  @Override public @NotNull String getText() {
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

  @Override public PsiElement @NotNull [] getChildren() { return myChildren.toArray(PsiElement.EMPTY_ARRAY); }

  @Override public PsiElement getFirstChild() { return myChildren.isEmpty() ? null : myChildren.get(0); }

  @Override public PsiElement getLastChild() { return myChildren.isEmpty() ? null : myChildren.get(myChildren.size() - 1); }

  @Override public @Nullable ASTNode findChildByType(@NotNull IElementType type) {
    for (TreeElement child : myChildren) if (child.getElementType() == type) return child;
    return null;
  }

  @Override public PsiElement findElementAt(int offset) {
    for (int i = 0; i < myChildren.size(); i++) {
      int start = offsetOf(i);
      TreeElement child = myChildren.get(i);
      if (offset >= start && offset < start + child.getTextLength()) return child.findElementAt(offset - start);
    }
    return null;
  }

  @NotNull CompositeElement createShell() {
    try {
      return getClass().getConstructor(IElementType.class).newInstance(getElementType());
    }
    catch (ReflectiveOperationException e) {
      throw new IncorrectOperationException("cannot copy " + this);
    }
  }

  @Override @NotNull TreeElement copyTree() {
    CompositeElement copy = createShell();
    for (TreeElement child : myChildren) copy.rawAddChild(child.copyTree());
    return copy;
  }

  @Override public PsiElement add(@NotNull PsiElement element) { return insert(myChildren.size(), element); }

  @Override public PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return insert(anchor == null ? myChildren.size() : indexOfChild(anchor), element);
  }

  @Override public PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return insert(anchor == null ? 0 : indexOfChild(anchor) + 1, element);
  }

  private int indexOfChild(PsiElement anchor) {
    if (!(anchor instanceof TreeElement t) || t.myParent != this) throw new IncorrectOperationException("not a child: " + anchor);
    return t.myIndex;
  }

  private PsiElement insert(int index, PsiElement element) {
    if (!(element instanceof TreeElement t)) throw new IncorrectOperationException("not a tree element: " + element);
    if (t instanceof PsiWhiteSpace && index > 0 && myChildren.get(index - 1) instanceof PsiWhiteSpace) {
      return replaceChild(myChildren.get(index - 1), t);
    }
    if (t instanceof PsiWhiteSpace && index < myChildren.size() && myChildren.get(index) instanceof PsiWhiteSpace) {
      return replaceChild(myChildren.get(index), t);
    }
    TreeElement copy = t.copyTree();
    int offset = index < myChildren.size() ? myChildren.get(index).getStartOffset() : getStartOffset() + getTextLength();
    myChildren.add(index, copy);
    reindex();
    changed(offset, offset, copy, "childAdded");
    PsiElement next = PsiTreeUtil.nextLeaf(copy);
    if (endsWithLineComment(copy) && next != null && !(next instanceof PsiWhiteSpace && next.textContains('\n'))) {
      addAfter(new PsiWhiteSpaceImpl(TokenType.WHITE_SPACE, "\n" + indentOf(copy)), copy);
    }
    return copy;
  }

  private static String indentOf(TreeElement e) {
    PsiElement prev = PsiTreeUtil.prevLeaf(e);
    String text = prev instanceof PsiWhiteSpace ? prev.getText() : "";
    return text.substring(text.lastIndexOf('\n') + 1);
  }

  private static boolean endsWithLineComment(PsiElement e) {
    while (e.getLastChild() != null) e = e.getLastChild();
    return e instanceof PsiComment && e.getText().startsWith("//");
  }

  void removeChild(@NotNull TreeElement child) {
    int start = child.getStartOffset(), end = start + child.getTextLength();
    myChildren.remove(child.myIndex);
    child.myParent = null;
    reindex();
    changed(start, end, null, "childRemoved");
  }

  @NotNull PsiElement replaceChild(@NotNull TreeElement old, @NotNull PsiElement newElement) {
    if (!(newElement instanceof TreeElement t)) throw new IncorrectOperationException("not a tree element: " + newElement);
    TreeElement copy = t.copyTree();
    int start = old.getStartOffset(), end = start + old.getTextLength();
    myChildren.set(old.myIndex, copy);
    old.myParent = null;
    reindex();
    changed(start, end, copy, "childReplaced");
    return copy;
  }

  private void reindex() {
    for (int i = 0; i < myChildren.size(); i++) {
      myChildren.get(i).myParent = this;
      myChildren.get(i).myIndex = i;
    }
    invalidate();
  }

  private void changed(int start, int end, @Nullable TreeElement inserted, String kind) {
    TreeElement root = this;
    while (root.myParent != null) root = root.myParent;
    if (root instanceof PsiFileImpl file) file.treeChanged(start, end, inserted != null ? inserted.getText() : "", kind);
  }
}
