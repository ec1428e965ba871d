// Stand-in for the host (IntelliJ Platform): string helpers.
package com.intellij.openapi.util.text;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
  public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
  public static boolean isNotEmpty(CharSequence s) { return !isEmpty(s); }
  public static String notNullize(String s) { return s == null ? "" : s; }
  public static String notNullize(String s, String defaultValue) { return s == null ? defaultValue : s; }
  public static String trim(String s) { return s == null ? null : s.trim(); }
  public static boolean isWhiteSpace(char c) { return c == ' ' || c == '\t' || c == '\n' || c == '\r'; }
  public static boolean equals(CharSequence a, CharSequence b) { return a == null ? b == null : b != null && a.toString().contentEquals(b); }
  public static String repeat(String s, int count) { return s.repeat(count); }
  public static String toUpperCase(String s) { return s.toUpperCase(Locale.ROOT); }
  public static String join(Collection<String> strings, String separator) { return String.join(separator, strings); }
  public static boolean startsWithIgnoreCase(String s, String prefix) { return s.regionMatches(true, 0, prefix, 0, prefix.length()); }
  public static String trimStart(String s, String prefix) { return s.startsWith(prefix) ? s.substring(prefix.length()) : s; }
  public static String trimEnd(String s, String suffix) { return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s; }
  public static String trimLeading(String s) { return s.stripLeading(); }
  public static String trimLeading(String s, char c) { int i = 0; while (i < s.length() && s.charAt(i) == c) i++; return s.substring(i); }
  public static CharSequence trimTrailing(CharSequence s) { int i = s.length(); while (i > 0 && Character.isWhitespace(s.charAt(i - 1))) i--; return s.subSequence(0, i); }
  public static String trimTrailing(String s, char c) { int i = s.length(); while (i > 0 && s.charAt(i - 1) == c) i--; return s.substring(0, i); }
  public static String unquoteString(String s) { return s.startsWith("'") ? unquoteString(s, '\'') : unquoteString(s, '"'); }

  public static String unquoteString(String s, char quote) {
    return s.length() > 1 && s.charAt(0) == quote && s.charAt(s.length() - 1) == quote ? s.substring(1, s.length() - 1) : s;
  }

  public static int commonPrefixLength(CharSequence a, CharSequence b) {
    int i = 0;
    while (i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i)) i++;
    return i;
  }

  public static String replaceIgnoreCase(String text, String from, String to) {
    return Pattern.compile(Pattern.quote(from), Pattern.CASE_INSENSITIVE).matcher(text).replaceAll(Matcher.quoteReplacement(to));
  }

  public static String toHexString(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) sb.append(String.format("%02x", b));
    return sb.toString();
  }

  public static List<String> split(String s, String separator) {
    List<String> result = new ArrayList<>(Arrays.asList(s.split(Pattern.quote(separator))));
    result.removeIf(String::isEmpty);
    return result;
  }

  public static Iterable<String> tokenize(String s, String separators) {
    List<String> result = new ArrayList<>();
    for (StringTokenizer t = new StringTokenizer(s, separators); t.hasMoreTokens(); ) result.add(t.nextToken());
    return result;
  }

  public static String escapeXmlEntities(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }
}
