/*
 * Parses Go source written to a temporary directory through the host's PSI and checks the
 * resulting tree: error recovery, where comments, whitespace and semicolons are placed, and the
 * two-way sync between tree and document. parse writes each snippet to a new numbered file and
 * opens the project lazily on first use, so all files in one test share one project. errors and
 * find walk the whole tree with a syntax traverser.
 */
package com.selradex.psi;

import com.intellij.host.Host;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.GoTypes;
import com.selradex.psi.impl.GoElementFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GoParserTest {
  @TempDir Path dir;
  Project project;
  int count;

  private GoFile parse(String text) throws Exception {
    // The counter gives each call its own file, f0.go, f1.go and so on, so earlier trees in the
    // same test are not overwritten.
    Path path = dir.resolve("f" + count++ + ".go");
    Files.writeString(path, text);
    // The project is opened only once per test instance, after the first file exists; later files
    // join that same project.
    if (project == null) project = Host.openProject(dir);
    return (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  private static List<String> errors(PsiElement root) {
    List<String> result = new ArrayList<>();
    // Descriptions are collected in traversal order, so the expected list follows source order.
    for (PsiErrorElement e : SyntaxTraverser.psiTraverser(root).filter(PsiErrorElement.class).toList()) result.add(e.getErrorDescription());
    return result;
  }

  private static <T extends PsiElement> T find(PsiElement root, Class<T> type, String text) {
    // Returns the first element of the type whose whole text equals text, or null when none
    // matches.
    return SyntaxTraverser.psiTraverser(root).filter(type).filter(e -> e.getText().equals(text)).first();
  }

  @Test
  void syntaxErrorsBecomeErrorElementsAndParsingGoesOn() throws Exception {
    GoFile f = parse("package main\n\ntype T <-X\n\nfunc f(a int b string) {}\n\nfunc g() {\n\tx := 1)\n}\n\nfunc h() {}\n");
    // Parsing resumes after each fault. The bad channel type gives one error, the missing comma
    // between parameters gives two, and the stray ) in g gives two more. Yet f, g and h are all
    // still found as functions.
    assertEquals(List.of("chan expected, got 'X'", "')' expected, got 'b'",
                         "';' or newline expected, got 'string'",
                         "'func', 'var', 'const' or 'type' expected, got ')'", "statement expected, got ')'"), errors(f));
    assertEquals(List.of("f", "g", "h"), f.getFunctions().stream().map(GoFunctionDeclaration::getName).toList());
    // Child 2 of g's block is the statement before the stray parenthesis, because children 0 and 1
    // are the { and the newline-tab whitespace.
    assertEquals("x := 1", f.getFunctions().get(1).getBlock().getChildren()[2].getText());
    // A valid snippet with a goroutine closure and a slice expression on a literal gives no error
    // elements.
    assertTrue(errors(parse("package main\n\nfunc main() {\n\tfor i := 0; i < 3; i++ {\n\t\tgo func() { _ = []int{1, 2}[i:] }()\n\t}\n}\n")).isEmpty());
  }

  @Test
  void commentsWhitespaceAndSemicolonsAreLeavesOfTheEnclosingNode() throws Exception {
    GoFile f = parse("// lead\npackage main\n\nfunc f(a, b int) {\n\tx := 1; y := 2\n\tf(a, /* c */ b)\n\t// tail\n}\n");
    assertTrue(f.getFirstChild() instanceof PsiComment);
    // Only the explicit ; between x and y is a SEMICOLON token; statements ended by a newline get
    // no token of that type.
    assertEquals(1, SyntaxTraverser.psiTraverser(f).filter(e -> e.getNode() != null && e.getNode().getElementType() == GoTypes.SEMICOLON).toList().size());
    GoBlock block = f.getFunctions().get(0).getBlock();
    List<String> leaves = new ArrayList<>();
    for (PsiElement child : block.getChildren()) if (child.getFirstChild() == null) leaves.add(child.getText());
    // Leaves here are children with no children of their own. In order they are: the braces, the
    // whitespace runs, the explicit semicolon, the space after it and the trailing line comment,
    // all owned by the block itself.
    assertEquals(List.of("{", "\n\t", ";", " ", "\n\t", "\n\t", "// tail", "\n", "}"), leaves);
    GoArgumentList args = PsiTreeUtil.findChildOfType(block, GoArgumentList.class);
    assertEquals("(", args.getFirstChild().getText());
    assertEquals(")", args.getLastChild().getText());
    assertTrue(args.getChildren()[4] instanceof PsiComment);
    assertEquals(List.of("a", "b"), args.getExpressionList().stream().map(PsiElement::getText).toList());
    // An offset inside the comment's text walks up to that same argument list.
    assertSame(args, PsiTreeUtil.getParentOfType(f.findElementAt(f.getText().indexOf("c */")), GoArgumentList.class));
  }

  @Test
  void treeEditsReachTheDocumentAndDocumentEditsAreCommitted() throws Exception {
    GoFile f = parse("package main\n\nfunc main() {\n\tf(a, b)\n}\n");
    Document document = PsiDocumentManager.getInstance(project).getDocument(f);
    GoArgumentList args = PsiTreeUtil.findChildOfType(f, GoArgumentList.class);
    PsiElement b = args.getExpressionList().get(1);
    // Tree edits must run inside a write action.
    ApplicationManager.getApplication().runWriteAction(() -> {
      args.addBefore(GoElementFactory.createNewLine(project), b);
      args.addAfter(GoElementFactory.createComma(project), b);
      find(f, GoReferenceExpression.class, "a").replace(PsiTreeUtil.findChildOfType(GoElementFactory.createFileFromText(project, "package a\nvar v = x.y"), GoReferenceExpression.class));
    });
    // The newline goes before b and a comma after it. The reference a is replaced by x.y, taken
    // from a throwaway file built by the element factory. The document text follows every one of
    // these tree changes.
    assertEquals("package main\n\nfunc main() {\n\tf(x.y,\nb,)\n}\n", document.getText());
    assertEquals(f.getText(), document.getText());
    // b's own range still selects "b" in the edited document, so the element survived the inserts
    // around it.
    assertEquals("b", b.getTextRange().substring(document.getText()));

    int at = document.getText().indexOf("b,");
    // Replacing an empty range inserts text without deleting any. The tree shows 1 + b only after
    // the commit on the next line.
    ApplicationManager.getApplication().runWriteAction(() -> document.replaceString(at, at, "1 + "));
    PsiDocumentManager.getInstance(project).commitDocument(document);
    assertEquals(document.getText(), f.getText());
    assertNotNull(find(f, GoBinaryExpr.class, "1 + b"));
    // The commit reparses into the same file object: looking the virtual file up again still gives
    // f.
    assertSame(f, PsiManager.getInstance(project).findFile(f.getVirtualFile()));
    FileDocumentManager.getInstance().saveDocument(document);
  }
}
