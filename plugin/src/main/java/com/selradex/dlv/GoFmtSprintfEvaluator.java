/*
 * Produces the text Go's fmt.Sprintf would give for a format string and its arguments, using
 * variables Delve already loaded instead of running code. eval reads each argument from the
 * receiver and converts Delve variables to Java Boolean, BigInteger or Double where it can,
 * keeping the rest as variables. format then walks the verbs left to right and renders each one
 * through formatOne and text. Mismatches produce Go-style markers such as %!d(string=x),
 * %!v(MISSING) and %!(EXTRA ...) instead of failing.
 */
package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emulates {@code fmt.Sprintf(format, args...)} of a {@code String()} method over the values Delve loaded, so a
 * value reads as its {@code String()} would print it.
 */
public final class GoFmtSprintfEvaluator {
  /**
   * The groups are flags, width, precision digits and verb letter; "%-8.3s" gives "-", "8", "3"
   * and 's'.
   */
  private static final Pattern VERB = Pattern.compile("%([-+# 0]*)(\\d+)?(?:\\.(\\d+))?([a-zA-Z%])");
  /**
   * Takes the integer in trailing parentheses, so "Red (2)" yields "2" and a value shown with a
   * name still parses as a number.
   */
  private static final Pattern NAMED_CONSTANT = Pattern.compile(".*\\((-?\\d+)\\)$");
  // reflect.Kind values
  private static final int BOOL = 1, UINTPTR = 12, FLOAT64 = 14, ARRAY = 17, MAP = 21, PTR = 22, SLICE = 23, STRING = 24, STRUCT = 25;

  private final String myFormat;
  private final List<GoFmtSprintfArgument> myArguments;
  private final boolean myPrintDiagnostics;

  /**
   * @param printDiagnostics an argument that can't be read is named in the text instead of giving no text
   */
  public GoFmtSprintfEvaluator(@NotNull String format, @NotNull List<GoFmtSprintfArgument> arguments, boolean printDiagnostics) {
    myFormat = format;
    myArguments = arguments;
    myPrintDiagnostics = printDiagnostics;
  }

  /**
   * The deepest field path any argument reads, or 0 when there are no dynamic arguments; arguments
   * r.a.b and r.c give 2.
   */
  public int getMaxDynamicArgumentAccessorsDepth() {
    return myArguments.stream().mapToInt(GoFmtSprintfArgument::getAccessorsDepth).max().orElse(0);
  }

  /** The text, or null when an argument can't be read (and diagnostics are off). */
  public @NotNull Promise<String> eval(@NotNull DlvXValue value, @NotNull DlvApi.Variable var) {
    List<Object> values = new ArrayList<>();
    for (GoFmtSprintfArgument argument : myArguments) {
      Object v = argument.getValue(var);
      // The first unreadable argument stops evaluation. With diagnostics on, the marker names that
      // argument's expression text; otherwise the promise resolves to null.
      if (v == null) return Promises.resolvedPromise(myPrintDiagnostics ? "%!(CANNOT READ " + argument + ")" : null);
      values.add(v instanceof DlvApi.Variable ? toJava((DlvApi.Variable)v) : v);
    }
    return Promises.resolvedPromise(format(myFormat, values));
  }

  /**
   * A value that fails to parse falls through to the last line, as does any kind other than bool,
   * integer and float: strings become their text and everything else stays a Variable.
   */
  private static @NotNull Object toJava(@NotNull DlvApi.Variable var) {
    try {
      if (var.kind == BOOL) return Boolean.parseBoolean(var.value);
      if (var.isInteger()) {
        Matcher m = NAMED_CONSTANT.matcher(var.value);
        return new BigInteger(m.matches() ? m.group(1) : var.value);
      }
      // Kinds 13 and 14 are float32 and float64; complex kinds lie above them and stay variables.
      if (var.kind > UINTPTR && var.kind <= FLOAT64) return Double.parseDouble(var.value);
    }
    catch (NumberFormatException ignored) {
    }
    return var.kind == STRING ? var.value : var;
  }

  /**
   * Arguments are consumed one per verb other than %%. With "%d %d", one argument gives the number
   * followed by %!d(MISSING); three arguments add a trailing %!(EXTRA int=3).
   */
  static @NotNull String format(@NotNull String format, @NotNull List<Object> args) {
    StringBuilder out = new StringBuilder();
    Matcher m = VERB.matcher(format);
    int pos = 0, next = 0;
    while (m.find()) {
      out.append(format, pos, m.start());
      pos = m.end();
      char verb = m.group(4).charAt(0);
      if (verb == '%') out.append('%');
      else if (next >= args.size()) out.append("%!").append(verb).append("(MISSING)");
      else out.append(formatOne(m.group(1), m.group(2), m.group(3), verb, args.get(next++)));
    }
    out.append(format.substring(pos));
    if (next < args.size()) {
      List<String> extra = new ArrayList<>();
      for (Object arg : args.subList(next, args.size())) extra.add(typeName(arg) + "=" + text(arg, false));
      out.append("%!(EXTRA ").append(String.join(", ", extra)).append(')');
    }
    return out.toString();
  }

  /**
   * Maps one Go verb onto java.util.Formatter where the argument type fits, and otherwise falls
   * through to the bad-verb marker at the end. Go flags that Java rejects for a conversion are
   * stripped first: '#' for d, e, f and g, and '+' or space for x.
   */
  private static @NotNull String formatOne(@NotNull String flags, @Nullable String width, @Nullable String precision, char verb, @NotNull Object arg) {
    String w = width != null ? width : "";
    String p = precision != null ? "." + precision : "";
    switch (verb) {
      case 'v':
      case 's':
        String text = text(arg, flags.contains("+"));
        // Precision on %s truncates, so %.3s of "abcdef" gives "abc".
        if (verb == 's' && precision != null && text.length() > Integer.parseInt(precision)) text = text.substring(0, Integer.parseInt(precision));
        // A width pads on the left, or on the right with the '-' flag; other flags are not applied
        // here.
        return w.isEmpty() ? text : String.format("%" + (flags.contains("-") ? "-" : "") + w + "s", text);
      case 'd':
        if (arg instanceof BigInteger) return String.format("%" + flags.replace("#", "") + w + "d", arg);
        break;
      case 'x':
      case 'X':
        if (arg instanceof BigInteger) return String.format("%" + flags.replaceAll("[+ ]", "") + w + verb, arg);
        if (arg instanceof String) {
          StringBuilder hex = new StringBuilder();
          // Each UTF-8 byte becomes two hex digits, so "hi" gives 6869.
          for (byte b : ((String)arg).getBytes(StandardCharsets.UTF_8)) hex.append(String.format(verb == 'x' ? "%02x" : "%02X", b));
          return hex.toString();
        }
        break;
      case 'b':
      case 'o':
        // Flags and width are not applied here; 5 under %b gives 101.
        if (arg instanceof BigInteger) return ((BigInteger)arg).toString(verb == 'b' ? 2 : 8);
        break;
      case 'c':
        if (arg instanceof BigInteger) return new String(Character.toChars(((BigInteger)arg).intValue()));
        break;
      case 'q':
        if (arg instanceof String) return "\"" + ((String)arg).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\t", "\\t") + "\"";
        // An integer is quoted as a rune, so 65 gives 'A'.
        if (arg instanceof BigInteger) return "'" + new String(Character.toChars(((BigInteger)arg).intValue())) + "'";
        break;
      case 't':
        if (arg instanceof Boolean) return arg.toString();
        break;
      case 'e':
      case 'E':
      case 'f':
      case 'F':
      case 'g':
      case 'G':
        // Without a precision, e and f get six digits explicitly, while g and G are passed with no
        // precision.
        if (arg instanceof Double) return String.format("%" + flags.replace("#", "") + w + (p.isEmpty() && verb != 'g' && verb != 'G' ? ".6" : p) + verb, arg);
        break;
      case 'T':
        return typeName(arg);
      case 'p':
        // Only the "0x…" strings built for address or pointer arguments qualify.
        if (arg instanceof String && ((String)arg).startsWith("0x")) return (String)arg;
        break;
    }
    // Any verb that does not fit the argument type lands here; %d of "x" gives %!d(string=x).
    return "%!" + verb + "(" + typeName(arg) + "=" + text(arg, false) + ")";
  }

  private static @NotNull String typeName(@NotNull Object arg) {
    if (arg instanceof DlvApi.Variable) return String.valueOf(((DlvApi.Variable)arg).type);
    // Constants use Go's default type names, and any other non-variable value is named bool.
    return arg instanceof String ? "string" : arg instanceof BigInteger ? "int" : arg instanceof Double ? "float64" : "bool";
  }

  /** The text of %v (%+v with field names). */
  private static @NotNull String text(@NotNull Object arg, boolean names) {
    if (arg instanceof Double) {
      double d = (Double)arg;
      // Finite doubles print in plain decimal without trailing zeros, so 2.50 shows as 2.5 and
      // 1e20 with no exponent; infinities and NaN use Go's spellings.
      return Double.isInfinite(d) || Double.isNaN(d) ? (d > 0 ? "+Inf" : d < 0 ? "-Inf" : "NaN") : new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }
    if (!(arg instanceof DlvApi.Variable)) return arg.toString();
    DlvApi.Variable var = (DlvApi.Variable)arg;
    List<String> parts = new ArrayList<>();
    DlvApi.Variable[] children = var.children;
    switch (var.kind) {
      case PTR:
        // Shows the pointee's address, or <nil> when no pointee was loaded or its address is zero.
        return var.children.length == 1 && var.children[0].addr.signum() != 0 ? "0x" + var.children[0].addr.toString(16) : "<nil>";
      case STRUCT:
        // Children go back through toJava so nested numbers and strings print like top-level ones;
        // %+v passes field names down every level.
        for (DlvApi.Variable child : children) parts.add((names ? child.name + ":" : "") + text(toJava(child), names));
        return "{" + String.join(" ", parts) + "}";
      case ARRAY:
      case SLICE:
        for (DlvApi.Variable child : children) parts.add(text(toJava(child), names));
        return "[" + String.join(" ", parts) + "]";
      case MAP:
        // Children alternate key and value, so an unpaired last child is skipped.
        for (int i = 0; i + 1 < children.length; i += 2) parts.add(text(toJava(children[i]), names) + ":" + text(toJava(children[i + 1]), names));
        return "map[" + String.join(" ", parts) + "]";
      default:
        // Any other kind prints Delve's value text, and an empty value shows as <nil>.
        return var.value.isEmpty() ? "<nil>" : var.value;
    }
  }
}
