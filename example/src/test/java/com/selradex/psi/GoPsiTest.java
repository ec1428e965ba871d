/*
 * Checks utility functions of the Go PSI layer, type-related helpers and the chop-arguments
 * intention against snippets parsed from temporary files. parse adds a package clause before each
 * snippet and writes it to a numbered file. On first use it also opens the project and sets its Go
 * SDK from a fixed home path, which later standard-library lookups rely on. at finds the first
 * occurrence of a marker string and walks up to the requested type. chop changes code style flags
 * before running the intention, and its results depend on both flags.
 */
package com.selradex.psi;

import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.host.Host;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.*;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.GoLanguage;
import com.selradex.inspections.vet.GoGoStatementCondition;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.expectedTypes.GoAnyPointerExpectedType;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.*;
import java.util.*;

import static com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult.*;
import static org.junit.jupiter.api.Assertions.*;

class GoPsiTest {
  @TempDir Path dir;
  Project project;
  int files;

  private GoFile parse(String text) throws Exception {
    Path path = Files.writeString(dir.resolve("f" + files++ + ".go"), "package main\n\n" + text);
    if (project == null) {
      project = Host.openProject(dir);
      // invokeAndWait runs the SDK setter on the application's event thread and blocks until it is
      // done. Resolving time.Duration into src/time/time.go later depends on this SDK.
      ApplicationManager.getApplication().invokeAndWait(() -> GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath("/usr/lib/go")));
    }
    return (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  private static <T extends PsiElement> T at(PsiFile file, String marker, Class<T> type) {
    // With strict set to false, the element at the offset is itself returned when it already has
    // the requested type.
    return PsiTreeUtil.getParentOfType(file.findElementAt(file.getText().indexOf(marker)), type, false);
  }

  @Test
  void psiUtilCalls() throws Exception {
    GoFile f = parse("//go:build linux\n\nconst (\n\tk0 = iota * 10\n\tk1\n)\n\nvar m = map[string]int{\"a\": 1, \"b\" + \"c\": 2, k1: 3}\n\n" +
                     "func ExampleX(xs []int) {\n\ta := 1\n\ta, b := 2, 3; _ = b\n\tfor i := 0; i < a; i++ {\n\t\tgo func() { continue }()\n\t}\n" +
                     "\tfor len(xs) > 0 {\n\t\tbreak\n\t}\n\tfor _, x := range xs {\n\t\t_ = x\n\t}\n\t// Output: hi\n}\n");
    List<String> names = new ArrayList<>();
    GoPsiUtil.processDefinitions(at(f, "a, b", GoStatement.class), e -> names.add(e.getName()));
    GoPsiUtil.processMapEntries(at(f, "m =", GoVarDefinition.class), (k, e) -> names.add(k));
    // The list holds the definitions from the a, b statement, then the map keys. "b" + "c" folds
    // to bc, and the constant key k1 is iota * 10 with iota 1, giving 10.
    assertEquals(List.of("b", "a", "bc", "10"), names);
    assertTrue(GoPsiUtil.isGoBuildDirective(at(f, "//go", PsiComment.class)) && GoPsiUtil.isFlaggedComment(at(f, "//go", PsiComment.class), "go:build"));
    // Build-tag text is recognised even with leading spaces. The same go:build text without the //
    // prefix is not a directive.
    assertTrue(GoPsiUtil.isBuildTagComment("  +build linux") && !GoPsiUtil.isGoBuildDirective(" go:build linux"));

    // A continue inside a goroutine's function literal has no owning loop: the search does not go
    // past the literal to the enclosing for.
    assertNull(GoPsiUtil.getContinueStatementOwner(at(f, "continue", PsiElement.class)));
    GoForStatement loop = at(f, "for len", GoForStatement.class), range = at(f, "range", GoForStatement.class);
    assertSame(loop, GoPsiUtil.getBreakStatementOwner(at(f, "break", PsiElement.class)));
    // The condition of a condition-only for and the range expression both count as loop headers,
    // as does the i in the post statement i++.
    assertTrue(GoPsiUtil.isInControlElementHeader(loop.getExpression()) && GoPsiUtil.isInControlElementHeader(range.getRangeClause().getRangeExpression()));
    assertTrue(GoPsiUtil.isInControlElementHeader(at(f, "i++", GoReferenceExpression.class)));
    // The go-statement condition accepts the go statement and rejects the for loop.
    assertTrue(GoGoStatementCondition.INSTANCE.value(at(f, "go func", GoStatement.class)) && !GoGoStatementCondition.INSTANCE.value(loop));

    GoFunctionDeclaration example = at(f, "ExampleX", GoFunctionDeclaration.class);
    // The // Output: comment yields the expected output "hi" plus a newline, and the code part
    // begins at the first body statement.
    assertEquals("hi\n", GoPsiUtil.getExampleCodeAndOutput(example).second);
    assertTrue(GoPsiUtil.getExampleCodeAndOutput(example).first.startsWith("\ta := 1\n") && !GoPsiUtil.isMainFunction(example));
    // The function is top level; a variable defined inside its body is not.
    assertTrue(GoPsiUtil.isTopLevelDeclaration(example) && !GoPsiUtil.isTopLevelDeclaration(at(f, "a := 1", GoVarDefinition.class)));
    // The trailing semicolon of a, b := 2, 3 is the explicit one before _ = b.
    assertEquals(";", GoPsiUtil.findTrailingSemicolon(at(f, "a, b", GoStatement.class)).getText());
    // The composite literal's contents are dropped, leaving empty braces in the text.
    assertEquals("var m = map[string]int{}", GoPsiUtil.getTextAndSkipLiterals().fun(at(f, "var m", GoVarDeclaration.class)));
    // The right-hand expression is chosen by the name's position: y is at index 1, so the result
    // is b.
    assertEquals("b", GoPsiUtil.getCorrespondingRightExpr("y", List.of("x", "y"), List.of("a", "b")));
    assertNotNull(GoPsiUtil.findPsiDirectoryByUrl(project, "file://" + dir));

    // The comment is added inside a write action and indented like the statement it precedes, one
    // tab here.
    ApplicationManager.getApplication().runWriteAction(() -> { GoPsiUtil.addLineCommentBefore("// note", at(f, "a := 1", GoStatement.class)); });
    assertTrue(FileDocumentManager.getInstance().getDocument(f.getVirtualFile()).getText().contains("\t// note\n\ta := 1"));

    GoFile broken = parse("type T map[int]int <-chan T\n");
    // map[int]int <-chan T does not parse, and the int before <- is recognised as a type reference
    // standing where chan was expected.
    assertTrue(PsiTreeUtil.hasErrorElements(broken) && GoPsiUtil.isUnexpectedTypeReferenceInsteadOfChan(at(broken, "int <-", GoTypeReferenceExpression.class)));
    Path s = Files.writeString(Files.createDirectories(dir.resolve("sub")).resolve("s.go"), "package sub\n\nvar hidden = 1\n");
    PsiFile sub = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(s));
    // hidden is lower-case and lives in package sub, so it is unexported as seen from ExampleX in
    // main.
    assertTrue(GoPsiUtil.isUnexportedAndFromOtherPackage(at(sub, "hidden", GoVarDefinition.class), example));
  }

  @Test
  void typesConversionsAndAliases() throws Exception {
    GoFile f = parse("import \"time\"\n\ntype MyInt int\ntype P *MyInt\ntype A = B\ntype B = MyInt\ntype M = map[string]int\ntype C = C\n" +
                     "type I1 interface{ M(a int) error }\ntype I2 interface{ M(b int) error }\ntype I3 interface{ M(string) error }\n" +
                     "func G[T any](x T) T { return x }\n\nfunc h(s string) {\n\t_ = (**MyInt)(nil)\n\t_ = make([]int, 1)\n" +
                     "\t_ = G[int](1)\n\t_ = len(s)\n\t_ = time.Duration(5)\n\tlen := 2\n\t_ = len(s)\n}\n");
    // (**MyInt)(nil) is a conversion, so the call yields the outer pointer type, whose element is
    // again a pointer.
    GoPointerType pointer = (GoPointerType)GoPsiUtil.getTypeIfConversion(at(f, "(**MyInt)", GoCallExpr.class));
    assertTrue(pointer.getType() instanceof GoPointerType);
    // make's first argument is returned as a type, not as an expression.
    assertTrue(GoPsiUtil.getArguments(at(f, "make", GoBuiltinCallExpr.class).getBuiltinArgumentList()).get(0) instanceof GoType);
    assertTrue(GoPsiUtil.isBuiltinFunctionCall(at(f, "len(s)", GoCallExpr.class), "len"));
    // The second len(s) comes after len := 2, so len is a local variable there, not the builtin.
    // The marker ending in a closing brace picks that later call.
    assertFalse(GoPsiUtil.isBuiltinFunctionCall(at(f, "len(s)\n}", GoCallExpr.class), "len"));
    // G[int] is an index expression that instantiates a generic function for a call.
    assertTrue(GoPsiUtil.isCallOrConversionWithTypeInstantiation(at(f, "G[int]", GoIndexOrSliceExpr.class)));
    // time.Duration(5) resolves to a conversion whose type lives in the SDK source set up in
    // parse.
    assertTrue(GoPsiUtil.getTypeIfConversion(at(f, "time.Duration", GoCallExpr.class)).getContainingFile().getVirtualFile().getPath().endsWith("src/time/time.go"));

    GoTypeSpec myInt = at(f, "MyInt int", GoTypeSpec.class);
    // A = B and B = MyInt chain down to the MyInt spec.
    assertSame(myInt, GoPsiUtil.findBaseAliasedTypeSpec(at(f, "A = B", GoTypeSpec.class)));
    assertTrue(GoPsiUtil.unwrapAlias(at(f, "M =", GoTypeSpec.class)) instanceof GoMapType);
    // C = C aliases itself, so unwrapping yields null.
    assertNull(GoPsiUtil.unwrapAlias(at(f, "C = C", GoTypeSpec.class)));

    GoMethodSpec m1 = at(f, "M(a", GoMethodSpec.class), m2 = at(f, "M(b", GoMethodSpec.class), m3 = at(f, "M(string", GoMethodSpec.class);
    // Two methods named M whose signatures differ only in parameter names count as the same, so
    // their duplication through overlapping interfaces is allowed. A string parameter makes them
    // differ.
    assertTrue(GoPsiUtil.isSameNamedMethod(m1, m2, true) && GoPsiUtil.allowedDuplicateMethodsFromOverlappingInterfaces(List.of(m1, m2), f));
    assertFalse(GoPsiUtil.isSameNamedMethod(m1, m3, true) || GoPsiUtil.allowedDuplicateMethodsFromOverlappingInterfaces(List.of(m1, m3), f));
    List<Boolean> built = new ArrayList<>();
    // Each build constraint goes into a new file declaring the same M(a int). The first constraint
    // yields true and the second false, so the result also depends on the other file's build
    // constraint.
    for (String tag : List.of("go1.18 && (linux || darwin) && !cgo_off", "linux && !cgo && gc")) {
      Path t = Files.writeString(dir.resolve("t" + files++ + ".go"), "//go:build " + tag + "\n\npackage main\n\ntype I4 interface{ M(a int) error }\n");
      built.add(GoPsiUtil.isSameNamedMethod(m1, at(PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(t)), "M(a", GoMethodSpec.class), true));
    }
    assertEquals(List.of(true, false), built);

    GoAnyPointerExpectedType any = new GoAnyPointerExpectedType();
    GoType p = at(f, "P *", GoTypeSpec.class).getSpecType();
    // P is a named pointer type and is compatible, as is the **MyInt pointer. With the fourth
    // argument set to true, P becomes incompatible, and the non-pointer MyInt is incompatible.
    assertEquals(List.of(COMPATIBLE, COMPATIBLE, INCOMPATIBLE, INCOMPATIBLE), List.of(any.checkCompatibleWith(p, null, true, false, null),
      any.checkCompatibleWith(pointer, null, true, false, null), any.checkCompatibleWith(p, null, true, true, null),
      any.checkCompatibleWith(myInt.getSpecType(), null, true, false, null)));
  }

  /**
   * Parses the call inside a function body and sets both parenthesis flags in the project's Go
   * code style. It then opens an editor with the caret on the first 1 and runs the first
   * registered intention action. The result is null when the intention is unavailable there;
   * otherwise it is the function body text. The flags persist on the shared project between calls.
   */
  private String chop(String call, boolean lparen, boolean rparen) throws Exception {
    GoFile f = parse("func f(xs ...int) {\n\t" + call + "\n}\n");
    CommonCodeStyleSettings settings = CodeStyle.getSettings(project).getCommonSettings(GoLanguage.INSTANCE);
    settings.CALL_PARAMETERS_LPAREN_ON_NEXT_LINE = lparen;
    settings.CALL_PARAMETERS_RPAREN_ON_NEXT_LINE = rparen;
    IntentionAction intention = Host.<IntentionAction>extensionInstances("com.intellij.intentionAction").get(0);
    Editor editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, f.getVirtualFile(), f.getText().indexOf("1")), true);
    if (!intention.isAvailable(project, editor, f)) return null;
    ApplicationManager.getApplication().runWriteAction(() -> intention.invoke(project, editor, f));
    String text = editor.getDocument().getText();
    // The + 3 skips the {, newline and tab that open the body, and lastIndexOf drops the closing
    // newline and brace.
    return text.substring(text.indexOf("{\n\t") + 3, text.lastIndexOf("\n}"));
  }

  @Test
  void chopArguments() throws Exception {
    // Chopping breaks the line after the first argument's comma. The block comment stays after the
    // comma that precedes it, and the 3 already on its own line is kept.
    assertEquals("f(1,\n2, /* c */\n3)", chop("f(1, 2, /* c */\n3)", false, false));
    assertEquals("f(1,\n/* two */ 2)", chop("f(1, /* two */ 2)", false, false));
    // With both flags on, the arguments start on a new line after (, a trailing comma is added
    // after the last argument, and ) goes on its own line.
    assertEquals("f(\n1,\nxs...,\n)", chop("f(1, xs...)", true, true));
    assertEquals("f(1,\n2,\n)", chop("f(1, 2,)", false, true));
    // A single argument gives nothing to chop, and neither do arguments already on separate lines.
    assertNull(chop("f(1)", true, true));
    assertNull(chop("f(1,\n\t\t2)", false, false));
  }
}
