// Stand-in for the host (IntelliJ Platform): string helpers.
package com.intellij.openapi.util.text;

import java.util.*;
import java.util.regex.Pattern;

public final class StringUtil {
  public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
  public static boolean isNotEmpty(CharSequence s) { return !isEmpty(s); }
  public static boolean isEmptyOrSpaces(String s) { return s == null || s.isBlank(); }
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

  public static String trimLeading(String s) { int i = 0; while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; return s.substring(i); }
  public static String trimLeading(String s, char c) { int i = 0; while (i < s.length() && s.charAt(i) == c) i++; return s.substring(i); }
  public static String trimTrailing(String s) { return trimTrailing((CharSequence)s).toString(); }
  public static CharSequence trimTrailing(CharSequence s) { int i = s.length(); while (i > 0 && Character.isWhitespace(s.charAt(i - 1))) i--; return s.subSequence(0, i); }
  public static String trimTrailing(String s, char c) { int i = s.length(); while (i > 0 && s.charAt(i - 1) == c) i--; return s.substring(0, i); }

  public static int commonPrefixLength(CharSequence a, CharSequence b) {
    int i = 0, n = Math.min(a.length(), b.length());
    while (i < n && a.charAt(i) == b.charAt(i)) i++;
    return i;
  }

  public static String replaceIgnoreCase(String text, String from, String to) {
    return Pattern.compile(Pattern.quote(from), Pattern.CASE_INSENSITIVE).matcher(text).replaceAll(java.util.regex.Matcher.quoteReplacement(to));
  }

  public static String unquoteString(String s) {
    return s.length() > 1 && (s.charAt(0) == '"' || s.charAt(0) == '\'') ? unquoteString(s, s.charAt(0)) : s;
  }

  /** Removes the quote char from both ends, if it is on both. */
  public static String unquoteString(String s, char quotationChar) {
    return s.length() > 1 && s.charAt(0) == quotationChar && s.charAt(s.length() - 1) == quotationChar ? s.substring(1, s.length() - 1) : s;
  }

  public static String toHexString(byte [] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
    return sb.toString();
  }

  public static List<String> split(String s, String separator) {
    List<String> result = new ArrayList<>();
    int pos = 0, i;
    while ((i = s.indexOf(separator, pos)) >= 0) { if (i > pos) result.add(s.substring(pos, i)); pos = i + separator.length(); }
    if (pos < s.length()) result.add(s.substring(pos));
    return result;
  }

  public static Iterable<String> tokenize(String s, String separators) {
    StringTokenizer tokenizer = new StringTokenizer(s, separators);
    List<String> result = new ArrayList<>();
    while (tokenizer.hasMoreTokens()) result.add(tokenizer.nextToken());
    return result;
  }

  public static String escapeXmlEntities(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }
}
