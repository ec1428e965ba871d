// Stand-in for the host (IntelliJ Platform): string helpers.
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;
import java.util.regex.Pattern;

public final class StringUtil {
  private StringUtil() { }

  @Contract("null -> true") public static boolean isEmpty(@Nullable CharSequence s) { return s == null || s.length() == 0; }
  @Contract("null -> false") public static boolean isNotEmpty(@Nullable CharSequence s) { return !isEmpty(s); }
  public static boolean isEmptyOrSpaces(@Nullable String s) { return s == null || s.isBlank(); }
  public static @NotNull String notNullize(@Nullable String s) { return s == null ? "" : s; }
  public static @NotNull String notNullize(@Nullable String s, @NotNull String defaultValue) { return s == null ? defaultValue : s; }
  public static @Nullable String trim(@Nullable String s) { return s == null ? null : s.trim(); }
  public static boolean isWhiteSpace(char c) { return c == ' ' || c == '\t' || c == '\n' || c == '\r'; }
  public static boolean equals(@Nullable CharSequence a, @Nullable CharSequence b) { return a == null ? b == null : b != null && a.toString().contentEquals(b); }
  public static @NotNull String repeat(@NotNull String s, int count) { return s.repeat(count); }
  public static @NotNull String toUpperCase(@NotNull String s) { return s.toUpperCase(Locale.ROOT); }
  public static @NotNull String join(@NotNull Collection<String> strings, @NotNull String separator) { return String.join(separator, strings); }

  public static boolean startsWithIgnoreCase(@NotNull String s, @NotNull String prefix) { return s.regionMatches(true, 0, prefix, 0, prefix.length()); }

  public static @NotNull String trimStart(@NotNull String s, @NotNull String prefix) { return s.startsWith(prefix) ? s.substring(prefix.length()) : s; }
  public static @NotNull String trimEnd(@NotNull String s, @NotNull String suffix) { return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s; }

  public static @NotNull String trimLeading(@NotNull String s) { int i = 0; while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; return s.substring(i); }
  public static @NotNull String trimLeading(@NotNull String s, char c) { int i = 0; while (i < s.length() && s.charAt(i) == c) i++; return s.substring(i); }
  public static @NotNull String trimTrailing(@NotNull String s) { return trimTrailing((CharSequence)s).toString(); }
  public static @NotNull CharSequence trimTrailing(@NotNull CharSequence s) { int i = s.length(); while (i > 0 && Character.isWhitespace(s.charAt(i - 1))) i--; return s.subSequence(0, i); }
  public static @NotNull String trimTrailing(@NotNull String s, char c) { int i = s.length(); while (i > 0 && s.charAt(i - 1) == c) i--; return s.substring(0, i); }

  public static int commonPrefixLength(@NotNull CharSequence a, @NotNull CharSequence b) {
    int i = 0, n = Math.min(a.length(), b.length());
    while (i < n && a.charAt(i) == b.charAt(i)) i++;
    return i;
  }

  public static @NotNull String replaceIgnoreCase(@NotNull String text, @NotNull String from, @NotNull String to) {
    return Pattern.compile(Pattern.quote(from), Pattern.CASE_INSENSITIVE).matcher(text).replaceAll(java.util.regex.Matcher.quoteReplacement(to));
  }

  public static @NotNull String unquoteString(@NotNull String s) {
    if (s.length() > 1 && (s.charAt(0) == '"' || s.charAt(0) == '\'' || s.charAt(0) == '`') && s.charAt(s.length() - 1) == s.charAt(0)) return s.substring(1, s.length() - 1);
    return s;
  }

  public static @NotNull String toHexString(byte @NotNull [] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
    return sb.toString();
  }

  public static @NotNull List<String> split(@NotNull String s, @NotNull String separator) {
    List<String> result = new ArrayList<>();
    int pos = 0, i;
    while ((i = s.indexOf(separator, pos)) >= 0) { if (i > pos) result.add(s.substring(pos, i)); pos = i + separator.length(); }
    if (pos < s.length()) result.add(s.substring(pos));
    return result;
  }

  public static @NotNull Iterable<String> tokenize(@NotNull String s, @NotNull String separators) {
    StringTokenizer tokenizer = new StringTokenizer(s, separators);
    List<String> result = new ArrayList<>();
    while (tokenizer.hasMoreTokens()) result.add(tokenizer.nextToken());
    return result;
  }

  public static @NotNull String escapeXmlEntities(@NotNull String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }
}
