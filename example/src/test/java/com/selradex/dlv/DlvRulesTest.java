/*
 * Checks four parsing and formatting helpers of the debugger and run support on their own, with no
 * project or host: Go version parsing and ordering, the splitting of Delve type names, fmt.Sprintf
 * emulation, and finding a parameter in a command-line string. Each test calls static entry points
 * directly and compares the result with literal values, so the tests can run in any order.
 */
package com.selradex.dlv;

import com.selradex.execution.GoRunUtil;
import org.junit.jupiter.api.Test;

import java.math.BigInteger;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules the debugger's jobs rest on: Go versions, Delve's type names, fmt.Sprintf emulation, tool parameters.
 */
class DlvRulesTest {
  @Test
  void goVersionsFromDelveAndTheirOrder() {
    // The string has a go prefix and build flags after a semicolon, yet it still parses. The next
    // two assertions place 1.19.8 at or after 1.18.0 and before 1.20.
    DlvGoVersion target = DlvGoVersion.parse("go1.19.8; -N -l regabi");
    assertNotNull(target);
    assertTrue(target.isAfterOrEqual(DlvGoVersion.parse("1.18.0")));
    assertFalse(target.isAfterOrEqual(DlvGoVersion.parse("1.20")));
    assertTrue(DlvGoVersion.parse("1.14").isAfterOrEqual(DlvGoVersion.parse("1.10")));
    // Components compare as numbers rather than text: 9 is below 10 here, although the string "9"
    // sorts after "10".
    assertFalse(DlvGoVersion.parse("1.9.7").isAfterOrEqual(DlvGoVersion.parse("1.10")));
    // A development build carries no numeric version, so parse returns null rather than a version.
    assertNull(DlvGoVersion.parse("devel +abc"));
  }

  @Test
  void typeNamesSplitIntoPackageAndType() {
    // None of the returned pieces keeps the leading pointer star. The package path keeps its
    // slashes and the dot inside github.com, and the package name is the path's last segment, y.
    DlvType type = DlvType.parse("*github.com/x/y.Server");
    assertEquals("github.com/x/y", type.getPackagePath());
    assertEquals("y", type.getPackageName());
    assertEquals("Server", type.getTypeName());
    assertFalse(type.isFromMainPackage());
    assertTrue(DlvType.parse("main.Box[net/http.Header]").isFromMainPackage());
    // Type arguments in brackets stay inside the type name, and the dot within net/http.Header
    // does not split it into another package.
    assertEquals("Box[net/http.Header]", DlvType.parse("main.Box[net/http.Header]").getTypeName());
  }

  @Test
  void sprintfVerbsFlagsAndMistakes() {
    BigInteger n = BigInteger.valueOf(255);
    // 255 prints as ff under %x and as 0XFF under %#X. %f prints six decimals, so 2.5 becomes
    // 2.500000.
    assertEquals("api:255 ff 0XFF 2.500000 true", GoFmtSprintfEvaluator.format("%s:%d %x %#X %f %t", List.of("api", n, n, n, 2.5, true)));
    assertEquals("[  api|api  ] \"api\" 100%", GoFmtSprintfEvaluator.format("[%5s|%-5s] %q 100%%", List.of("api", "api", "api")));
    // A verb whose argument has the wrong kind prints %!d(string=api). A verb with no argument
    // left prints %!s(MISSING).
    assertEquals("%!d(string=api) %!s(MISSING)", GoFmtSprintfEvaluator.format("%d %s", List.of("api")));
    // Arguments still unused after the format ends are appended as %!(EXTRA type=value).
    assertEquals("2.5%!(EXTRA string=x)", GoFmtSprintfEvaluator.format("%v", List.of(2.5, "x")));
  }

  @Test
  void toolParametersAreFoundThroughQuotes() {
    // The single quotes around -trimpath are removed before the predicate sees the token, so the
    // unquoted parameter is returned.
    assertEquals("-trimpath", GoRunUtil.findParam("-v '-trimpath' -o \"out dir\"", p -> p.startsWith("-trimpath")));
    // No token starts with -trimpath when the dash is missing, so the result is null.
    assertNull(GoRunUtil.findParam("-v -o trimpath", p -> p.startsWith("-trimpath")));
  }
}
