/*
 * Chooses and applies renderers for Go variables shown in a Delve debugger tree. getRenderer first
 * looks for a per-node override in myCustomRenderers, keyed by watch expression or by function
 * name and variable address. Otherwise it picks a default from the variable's Go type: dedicated
 * renderers for time, duration, IP, mask, network and HTTP request values, and for other values a
 * renderer that finds a string-returning method on the type and imitates it with an fmt-style
 * evaluator. Binary, decimal and hex integer modes are shared singletons. Several renderers send
 * extra Delve Eval requests through loadChildrenIfNeeded when the child fields they read weren't
 * loaded.
 */
package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.fmtstring.GoFmtStringUtil;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.stubs.index.GoMethodIndex;
import com.selradex.util.GoPathResolveScope;
import com.selradex.util.GoStdlibUtil;
import com.selradex.util.Value;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.presentation.XRegularValuePresentation;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.ui.tree.nodes.WatchNodeImpl;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Instance state is only the override map; all renderer types and selection logic are static.
 */
public class DlvValueRenderers {
  private static final @NlsSafe String TIME_DURATION = "time.Duration";
  private static final @NlsSafe String TIME_TIME = "time.Time";
  private static final @NlsSafe String NET_IP = "net.IP";
  private static final @NlsSafe String NET_IPMASK = "net.IPMask";
  private static final @NlsSafe String NET_IPNET = "net.IPNet";
  private static final @NlsSafe String NET_HTTP_REQUEST = "net/http.Request";
  private static final @NlsSafe String STRINGER = "Stringer";
  @SuppressWarnings("SpellCheckingInspection")
  private static final @NonNls ZoneId UTC = ZoneId.of("UTC");
  private static final @NlsSafe String NIL = "<nil>";

  /**
   * Overrides stored by setRenderer, keyed by getId results, so watches and regular values use
   * different kinds of keys in the same concurrent map.
   */
  private final ConcurrentMap<Object, DlvValueRenderer> myCustomRenderers = new ConcurrentHashMap<>();

  @NotNull
  public DlvValueRenderer getRenderer(@Nullable DlvStackFrame frame, @NotNull XValueNode node) {
    // Without a frame there is no identity, so only the default renderer can be returned.
    Object id = frame != null ? getId(frame, node) : null;
    var renderer = id != null ? myCustomRenderers.get(id) : null;
    return renderer != null ? renderer : getDefaultRenderer(node);
  }

  /**
   * Choosing the renderer that getDefaultRenderer returns removes the override instead of storing
   * it. The identity comparison matches only when the same instance comes back, as with the shared
   * DEFAULT. Nodes without an identity are ignored.
   */
  public void setRenderer(@NotNull DlvStackFrame frame, @NotNull XValueNode node, @NotNull DlvValueRenderer renderer) {
    Object id = getId(frame, node);
    if (id == null) return;

    DlvValueRenderer defaultRenderer = getDefaultRenderer(node);
    if (renderer == defaultRenderer) {
      myCustomRenderers.remove(id);
    }
    else {
      myCustomRenderers.put(id, renderer);
    }
  }

  public static @NotNull Collection<DlvValueRenderer> getAllRenderers() {
    // Only the integer modes are offered as choices, and each reports itself applicable only to
    // integer variables.
    return Arrays.asList(BINARY, DECIMAL, HEX);
  }

  /**
   * Picks by the Go type name after stripping every leading '*', so pointers render like the value
   * they point to; for example "**net.IP" becomes "net.IP" and gets DlvIpValueRenderer. The type
   * checks run before the project check, so the dedicated renderers don't need a project.
   */
  private static @NotNull DlvValueRenderer getDefaultRenderer(@NotNull XValueNode node) {
    DlvXValue dlvValue = DlvXValue.getNodeValue(node);
    if (dlvValue != null) {
      String type = StringUtil.trimLeading(dlvValue.getType(), '*');
      if (TIME_DURATION.equals(type)) {
        return new DlvDurationValueRenderer();
      }
      if (TIME_TIME.equals(type)) {
        return new DlvTimeValueRenderer(dlvValue);
      }
      if (NET_IP.equals(type)) {
        return new DlvIpValueRenderer();
      }
      if (NET_IPMASK.equals(type)) {
        return new DlvIpMaskValueRenderer();
      }
      if (NET_IPNET.equals(type)) {
        return new DlvIpNetValueRenderer();
      }
      if (NET_HTTP_REQUEST.equals(type)) {
        return new DlvHttpRequestRenderer(dlvValue);
      }

      // Other values with a project get the method-based renderer, wrapping the user's configured
      // integer renderer for integers and DEFAULT for everything else.
      Project project = dlvValue.getProject();
      if (project != null) {
        DlvValueRenderer defaultRenderer = dlvValue.getVariable().isInteger()
          ? DlvSettings.getInstance().getDefaultIntegerRenderer()
          : DEFAULT;
        return new DlvStringerValueRenderer(project, defaultRenderer, dlvValue);
      }
    }

    // Nodes without a DlvXValue, or whose value has no project, use DEFAULT.
    return DEFAULT;
  }

  /**
   * Builds the key for myCustomRenderers. Watch nodes are keyed by their expression object.
   * Regular Delve values are keyed by (function name, variable address), so any frame in the same
   * function showing a variable at the same address shares the choice. Any other node is keyed by
   * itself.
   */
  private static @Nullable Object getId(@NotNull DlvStackFrame frame, @NotNull XValueNode node) {
    if (node instanceof WatchNodeImpl) {
      return new WatchNodeIdentity(((WatchNodeImpl)node).getExpression());
    }

    if (node instanceof XValueNodeImpl) {
      DlvXValue dlvValue = ObjectUtils.tryCast(((XValueNodeImpl)node).getValueContainer(), DlvXValue.class);
      if (dlvValue != null) {
        DlvApi.Function function = frame.getLocation().function;
        String functionName = function != null ? function.name : null;
        DlvApi.Variable var = dlvValue.getVariable();
        // A value in a frame without a function name gets no identity, so it can neither keep nor
        // receive an override.
        return functionName != null ? Pair.create(functionName, var.addr) : null;
      }
    }

    // Any other node serves as its own identity.
    return node;
  }

  /**
   * Tries the named zone first and, when the JDK rejects it, falls back to a fixed-offset zone;
   * for example offsetHours 5 gives the zone "+05:00".
   */
  private static @NotNull ZoneId tryGetZoneId(@NotNull String zoneName, int offsetHours) {
    try {
      return ZoneId.of(zoneName);
    }
    catch (DateTimeException e) {
      return ZoneId.of(ZoneOffset.ofHours(offsetHours).getId());
    }
  }

  /**
   * Resolves to var itself when it already has children. Otherwise it asks Delve to re-evaluate
   * the variable's expression in the value's frame and goroutine, which yields a copy with its
   * fields loaded. A struct that really has no fields also triggers the request.
   */
  private static Promise<DlvApi.Variable> loadChildrenIfNeeded(@NotNull DlvXValue value, @NotNull DlvApi.Variable var) {
    return var.children.length == 0
           ? value.getProcess()
             .send(new DlvRequest.Eval(DlvXValue.evaluationExpression(var), value.myFrameId, value.myGoroutineId))
           : Promises.resolvedPromise(var);
  }

  /**
   * Key for watch nodes. hashCode delegates to the expression, while equals compares expression
   * references, so two watches whose expressions are equal but distinct objects get separate
   * entries.
   */
  private static final class WatchNodeIdentity {
    private final XExpression myExpression;

    private WatchNodeIdentity(@NotNull XExpression expression) {
      myExpression = expression;
    }

    @Override
    public int hashCode() {
      return myExpression.hashCode();
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object obj) {
      return obj instanceof WatchNodeIdentity && myExpression == ((WatchNodeIdentity)obj).myExpression;
    }
  }

  /**
   * Carries only the display name; every other DlvValueRenderer method keeps the interface's
   * behaviour unless a subclass overrides it.
   */
  private static class BaseDlvValueRenderer implements DlvValueRenderer {
    private final @Nls String myName;

    private BaseDlvValueRenderer(@NotNull @Nls String name) {
      myName = name;
    }

    @Override
    public @Nls @NotNull String getName() {
      return myName;
    }
  }

  private static class IntegerValueRenderer extends BaseDlvValueRenderer {
    protected IntegerValueRenderer(@NotNull @Nls String name) {
      super(name);
    }

    @Override
    public boolean isApplicable(@Nullable DlvXValue value) {
      // A null value is never applicable.
      return value != null && value.getVariable().isInteger();
    }
  }

  /**
   * Parses Delve's decimal text through BigInteger and keeps its low 64 bits, so negative values
   * show in two's complement: "5" gives 0b101 and "-1" gives 0b followed by 64 ones. Text that
   * isn't a decimal integer is shown unchanged.
   */
  static final DlvValueRenderer BINARY = new IntegerValueRenderer(GoBundle.message("go.debugger.renderers.binary.name")) {
    @Override
    public @NotNull Promise<String> render(@NotNull DlvApi.Variable var) {
      String value = var.value;
      try {
        return Promises.resolvedPromise("0b" + Long.toBinaryString(new BigInteger(value, 10).longValue()));
      }
      catch (NumberFormatException e) {
        return Promises.resolvedPromise(value);
      }
    }
  };

  /**
   * Shows the value text exactly as Delve sent it.
   */
  static final DlvValueRenderer DECIMAL = new IntegerValueRenderer(GoBundle.message("go.debugger.renderers.decimal.name")) {
    @Override
    public @NotNull Promise<String> render(@NotNull DlvApi.Variable var) {
      return Promises.resolvedPromise(var.value);
    }
  };

  /**
   * Same low-64-bit conversion as BINARY, with upper-case digits: "255" gives 0xFF and "-1" gives
   * 0xFFFFFFFFFFFFFFFF.
   */
  static final DlvValueRenderer HEX = new IntegerValueRenderer(GoBundle.message("go.debugger.renderers.hex.name")) {
    @Override
    public @NotNull Promise<String> render(@NotNull DlvApi.Variable var) {
      String value = var.value;
      try {
        return Promises.resolvedPromise("0x" + StringUtil.toUpperCase(Long.toHexString(new BigInteger(value, 10).longValue())));
      }
      catch (NumberFormatException e) {
        return Promises.resolvedPromise(value);
      }
    }
  };

  /**
   * Fallback applicable to every value; the other renderers delegate to its render whenever a
   * value can't be decoded.
   */
  private static final DlvValueRenderer DEFAULT = new BaseDlvValueRenderer(GoBundle.message("go.debugger.renderers.default.renderer.name")) {
    @Override
    public boolean isApplicable(@Nullable DlvXValue value) {
      return true;
    }
  };

  /**
   * Decodes Go's time.Time from its wall, ext and loc fields. When the top bit of wall is set,
   * bits 30 to 62 hold seconds since 1885-01-01 UTC, the low 30 bits hold nanoseconds, and ext is
   * the monotonic reading in nanoseconds. Otherwise ext holds the seconds since year 1, and the
   * zone comes from loc.
   */
  private static final class DlvTimeValueRenderer implements DlvValueRenderer {
    private static final BigInteger NANOS_MASK = BigInteger.valueOf(0x3FFFFFFF); //1073741823
    /**
     * Both origins are read as UTC before the instant is moved to the display zone.
     */
    private static final LocalDateTime MONOTONIC_TIME_ORIGIN = LocalDateTime.of(1885, Month.JANUARY, 1, 0, 0);
    private static final LocalDateTime NON_MONOTONIC_TIME_ORIGIN = LocalDateTime.of(1, Month.JANUARY, 1, 0, 0);

    /**
     * Supplies the process, frame and goroutine used when loc's children must be loaded.
     */
    private final DlvXValue myValue;

    private DlvTimeValueRenderer(@NotNull DlvXValue value) {
      myValue = value;
    }

    @Override
    public @NotNull String getName() {
      return TIME_TIME;
    }

    @Override
    public @NotNull Promise<String> render(@NotNull DlvApi.Variable var) {
      DlvApi.Variable[] children = var.children;
      DlvApi.Variable wallVar = DlvUtil.getByName(children, "wall");
      DlvApi.Variable extVar = DlvUtil.getByName(children, "ext");
      DlvApi.Variable locVar = DlvUtil.getByName(children, "loc");
      // If any of the three fields is missing, for example because children weren't loaded, plain
      // rendering is used.
      if (wallVar == null || extVar == null || locVar == null) {
        return DEFAULT.render(var);
      }
      try {
        BigInteger wall = new BigInteger(wallVar.value);
        long ext = Long.valueOf(extVar.value);
        // The low 30 bits of wall are the nanoseconds in both encodings.
        long nanos = wall.and(NANOS_MASK).longValue();
        if (hasMonotonic(wall)) {
          // Clears the flag bit before shifting off the 30 nanosecond bits. Example: wall = 2^63 +
          // (10 << 30) + 500 gives 10 seconds and 500 nanos, so the time is 1885-01-01
          // 00:00:10.0000005 UTC.
          long seconds = wall.clearBit(Long.SIZE - 1).shiftRight(30).longValue();
          // This branch shows the time in the JVM's default zone rather than the value's loc, and
          // appends the monotonic reading as m=±seconds.nanoseconds.
          ZonedDateTime time = ZonedDateTime.of(MONOTONIC_TIME_ORIGIN, UTC)
            .plusSeconds(seconds)
            .plusNanos(nanos)
            .withZoneSameInstant(ZoneId.systemDefault());
          String nanoFormat = getNanoFormat(time.getNano());
          String timeString =
            time.format(DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss" + nanoFormat + " ZZZ 'm=" + formatMonotonicTime(ext) + "'"));
          return Promises.resolvedPromise(timeString);
        }
        else {
          // This branch needs the zone from loc, which may take a Delve request; when no zone can
          // be found it falls back to DEFAULT.
          return getZoneId(locVar)
            .thenAsync(zoneId -> {
              if (zoneId == null) {
                return DEFAULT.render(var);
              }
              ZonedDateTime time = ZonedDateTime.of(NON_MONOTONIC_TIME_ORIGIN, UTC)
                .plusSeconds(ext)
                .plusNanos(nanos)
                .withZoneSameInstant(zoneId);
              String nanoFormat = getNanoFormat(time.getNano());
              String timeString = time.format(DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss" + nanoFormat + " ZZZ"));
              return Promises.resolvedPromise(timeString);
            });
        }
      }
      catch (NumberFormatException | DateTimeException e) {
        // Malformed numbers, or dates that java.time can't represent, fall back to the plain
        // value.
        return DEFAULT.render(var);
      }
    }

    /**
     * Builds the fractional-second pattern with trailing zeros dropped: nanos 500000000 gives
     * ".S", 123456000 gives ".SSSSSS", and zero leaves the fraction out.
     */
    private static @NotNull String getNanoFormat(int nanos) {
      if (nanos == 0) return "";
      int digits = 9;
      while (nanos > 0 && nanos % 10 == 0) {
        digits--;
        nanos /= 10;
      }
      return "." + StringUtil.repeat("S", digits);
    }

    /**
     * Bit 63 flags the monotonic encoding. wall is held in a BigInteger because, as an unsigned
     * 64-bit value with this bit set, it exceeds long's range.
     */
    private static boolean hasMonotonic(@NotNull BigInteger wall) {
      return wall.testBit(Long.SIZE - 1);
    }

    /**
     * Splits the signed nanosecond count into whole seconds and a nine-digit remainder; ext =
     * -1500000000 gives "-1.500000000".
     */
    private static @NotNull @NonNls String formatMonotonicTime(long ext) {
      long absNanos = Math.abs(ext);
      long seconds = absNanos / TimeUnit.SECONDS.toNanos(1);
      long nanos = absNanos - seconds * TimeUnit.SECONDS.toNanos(1);
      return String.format("%+d.%09d", Long.signum(ext) * seconds, nanos);
    }

    /**
     * Expects loc to be a pointer whose only child is the Location; any other shape resolves to
     * null, so the caller falls back. Otherwise it reads the Location's name field, loading
     * children on demand.
     */
    private @NotNull Promise<ZoneId> getZoneId(@NotNull DlvApi.Variable locationPointer) {
      if (locationPointer.children.length != 1) {
        return Promises.resolvedPromise(null);
      }
      DlvApi.Variable location = locationPointer.children[0];
      // A zero address is a nil *Location, which Go treats as UTC.
      if (BigInteger.ZERO.equals(location.addr)) {
        return Promises.resolvedPromise(UTC);
      }
      return loadChildrenIfNeeded(myValue, location)
        .then(loaded -> {
          DlvApi.Variable nameField = DlvUtil.getByName(loaded.children, "name");
          if (nameField == null) return null;
          //noinspection SpellCheckingInspection
          @NonNls String name = nameField.value;
          // A few names map to fixed offsets or get a fixed-offset fallback, and "Local" becomes
          // the JVM's default zone. Every other name goes to ZoneId.of, and an unknown name
          // resolves to null.
          return switch (name) {
            case "Asia/Qyzylorda" -> tryGetZoneId(name, 5);
            case "Asia/Qostanay" -> tryGetZoneId(name, 6);
            case "Factory" -> ZoneId.of(ZoneOffset.ofHours(0).getId());
            case "HST" -> ZoneId.of(ZoneOffset.ofHours(-10).getId());
            case "MST" -> ZoneId.of(ZoneOffset.ofHours(-7).getId());
            case "EST" -> ZoneId.of(ZoneOffset.ofHours(-5).getId());
            case "ROC" -> ZoneId.of(ZoneOffset.ofHours(8).getId());
            case "Local" -> ZoneId.systemDefault();
            default -> {
              try {
                //noinspection SpellCheckingInspection
                yield ZoneId.of(name);
              }
              catch (DateTimeException e) {
                yield null;
              }
            }
          };
        });
    }
  }

  /**
   * Shows a time.Duration as its nanosecond count followed by a Go-style readable comment; for
   * example 90000000000 renders as 90000000000 with the comment 1m30s.
   */
  private static class DlvDurationValueRenderer implements DlvValueRenderer {
    @Override
    public @NotNull String getName() {
      return TIME_DURATION;
    }

    @Override
    public @Nullable Promise<XValuePresentation> getCustomPresentation(@NotNull XValueNode node, @NotNull DlvApi.Variable var) {
      return Promises.resolvedPromise(new XValuePresentation() {
        @Override
        public void renderValue(@NotNull XValueTextRenderer renderer) {
          // Delve may show well-known constants by name, with or without the number in
          // parentheses, so these are mapped back to nanoseconds first. A value that still doesn't
          // parse as a long is shown without the comment.
          String value = getNumericValue(var.value);
          renderer.renderNumericValue(value);
          try {
            long ns = Long.parseLong(value);
            renderer.renderSpecialSymbol(" ");
            renderer.renderComment(formatDuration(ns));
          }
          catch (NumberFormatException ignored) {
          }
        }

        @Override
        public String getType() {
          return TIME_DURATION;
        }
      });
    }

    private static String getNumericValue(@NotNull @NonNls String value) {
      return switch (value) {
        case "Nanosecond", "Nanosecond (1)" -> "1";
        case "Microsecond", "Microsecond (1000)" -> "1000";
        case "Millisecond", "Millisecond (1000000)" -> "1000000";
        case "Second", "Second (1000000000)" -> "1000000000";
        case "Minute", "Minute (60000000000)" -> "60000000000";
        case "Hour", "Hour (3600000000000)" -> "3600000000000";
        default -> value;
      };
    }

    /**
     * Below one second it uses a single ns, µs or ms unit with a trimmed fraction. From one second
     * up it builds h, m and s parts with a fractional second, leaving out zero hours and minutes.
     * Examples: 1500 gives 1.5µs and 3723500000000 gives 1h2m3.5s.
     */
    private static @NotNull @NonNls String formatDuration(long ns) {
      if (ns == 0) {
        return "0s";
      }

      String sign = ns < 0 ? "-" : "";
      ns = Math.abs(ns);

      if (ns < TimeUnit.MICROSECONDS.toNanos(1)) {
        return sign + ns + "ns";
      }
      if (ns < TimeUnit.MILLISECONDS.toNanos(1)) {
        long micros = TimeUnit.NANOSECONDS.toMicros(ns);
        return sign + micros + getFraction(ns, TimeUnit.MICROSECONDS.toNanos(1)) + "µs";
      }
      if (ns < TimeUnit.SECONDS.toNanos(1)) {
        long millis = TimeUnit.NANOSECONDS.toMillis(ns);
        return sign + millis + getFraction(ns, TimeUnit.MILLISECONDS.toNanos(1)) + "ms";
      }

      long seconds = TimeUnit.NANOSECONDS.toSeconds(ns);
      String result = seconds % 60 + getFraction(ns, TimeUnit.SECONDS.toNanos(1)) + "s";
      long minutes = seconds / 60;
      if (minutes > 0) {
        result = minutes % 60 + "m" + result;
      }
      long hours = minutes / 60;
      if (hours > 0) {
        result = hours + "h" + result;
      }
      return sign + result;
    }

    /**
     * Returns the remainder below precision as a decimal fraction with trailing zeros removed.
     * precision must be a power of ten, whose log10 gives the digit count. Example: value 1002000
     * with precision 1000000 leaves 2000, formatted as ".002000" and trimmed to ".002".
     */
    private static @NotNull String getFraction(long value, long precision) {
      long fraction = value - precision * (value / precision);
      if (fraction == 0) return "";
      String width = String.valueOf((int)Math.log10(precision));
      return StringUtil.trimTrailing(String.format(".%0" + width + "d", fraction), '0');
    }
  }

  private static class DlvIpValueRenderer implements DlvValueRenderer {
    /**
     * Matches two or more consecutive "0:" groups, which are candidates for "::" compression.
     */
    private static final Pattern ZERO_RUN = Pattern.compile("(0:){2,}");

    @Override
    public @NotNull String getName() {
      return NET_IP;
    }

    @Override
    public @Nullable Promise<XValuePresentation> getCustomPresentation(@NotNull XValueNode node, @NotNull DlvApi.Variable var) {
      return Promises.resolvedPromise(new XRegularValuePresentation(formatValidAddress(var), NET_IP));
    }

    /**
     * Bytes that can't be read render as empty text, and an empty slice renders as <nil>. Lengths
     * other than 4 or 16 render as ? followed by hex.
     */
    private static @NotNull String formatValidAddress(@NotNull DlvApi.Variable var) {
      byte[] bytes = DlvUtil.readBytes(var);
      if (bytes == null) return "";
      if (bytes.length == 0) {
        return NIL;
      }

      String result = formatValidAddress(bytes);
      return result != null ? result : formatInvalidAddress(bytes);
    }

    /**
     * Only 4- and 16-byte slices go to InetAddress. Java's IPv6 text is not compressed, so the
     * longest run of zero groups is replaced here. A run at the very start needs an extra colon;
     * for example "0:0:0:0:0:0:0:1" becomes ":1" and then "::1".
     */
    private static @Nullable String formatValidAddress(byte @NotNull [] bytes) {
      if (bytes.length == 4 || bytes.length == 16) {
        try {
          String address = InetAddress.getByAddress(bytes).getHostAddress();
          TextRange range = findLongestZeroRun(address);
          if (range == null) {
            return address;
          }
          return range.getStartOffset() == 0 ? ":" + range.replace(address, ":") : range.replace(address, ":");
        }
        catch (UnknownHostException ignored) {
        }
      }
      return null;
    }

    /**
     * A match that starts inside a group, such as the final 0 of "10", is moved past that group's
     * tail and dropped if only one zero group remains.
     */
    private static @Nullable TextRange findLongestZeroRun(@NotNull String s) {
      // The appended colon lets the last group match like the others. The final intersection clips
      // the run to the original text, so "1:0:0:0:0:0:0:0" becomes "1::".
      Matcher matcher = ZERO_RUN.matcher(s + ":");
      TextRange longestRun = null;
      while (matcher.find()) {
        int start = matcher.start();
        int end = matcher.end();
        if (start > 0 && s.charAt(matcher.start() - 1) != ':') {
          start += 2;
          if (end - start == 2) {
            continue;
          }
        }

        TextRange run = TextRange.create(start, end);
        // The comparison is strictly greater, so the first of equally long runs wins.
        if (longestRun == null || run.getLength() > longestRun.getLength()) {
          longestRun = run;
        }
      }
      return longestRun != null ? longestRun.intersection(TextRange.allOf(s)) : null;
    }

    private static @NotNull String formatInvalidAddress(byte[] bytes) {
      // Unexpected lengths show as ? plus the bytes in hex; for example bytes 1, 2, 3 give
      // ?010203.
      return "?" + StringUtil.toHexString(bytes);
    }
  }

  /**
   * Shows a mask's bytes in hex and, when the bits form a contiguous prefix, a /length comment;
   * bytes 255, 255, 255, 0 get /24.
   */
  private static class DlvIpMaskValueRenderer implements DlvValueRenderer {
    @Override
    public @NotNull String getName() {
      return NET_IPMASK;
    }

    @Override
    public @Nullable Promise<XValuePresentation> getCustomPresentation(@NotNull XValueNode node, @NotNull DlvApi.Variable var) {
      return Promises.resolvedPromise(new XValuePresentation() {
        @Override
        public void renderValue(@NotNull XValueTextRenderer renderer) {
          byte[] bytes = DlvUtil.readBytes(var);
          // Bytes that can't be read render nothing.
          if (bytes == null) return;
          if (bytes.length == 0) {
            renderer.renderValue(NIL);
          }
          else {
            renderer.renderNumericValue(StringUtil.toHexString(bytes));
            int maskLength = getSimpleMaskLength(bytes);
            if (maskLength != -1) {
              renderer.renderComment(" /" + maskLength);
            }
          }
        }
      });
    }

    /**
     * Counts leading one bits and returns -1 unless every later bit is zero. Each full 0xFF byte
     * adds 8. The first other byte is shifted left while its top bit is set, and any bits left in
     * it, or any nonzero later byte, reject the mask. Examples: 255, 255, 240, 0 gives 20, 255, 0,
     * 255, 0 gives -1, and an empty array gives 0.
     */
    private static int getSimpleMaskLength(byte[] bytes) {
      int result = 0;
      for (int i = 0; i < bytes.length; i++) {
        byte b = bytes[i];
        if (b == -1/*0xFF*/) {
          result += 8;
          continue;
        }
        for (; (b & 0x80) != 0; b <<= 1) {
          result++;
        }
        if (b != 0) {
          return -1;
        }
        for (int j = i + 1; j < bytes.length; j++) {
          if (bytes[j] != 0) {
            return -1;
          }
        }
        break;
      }
      return result;
    }
  }

  private static class DlvIpNetValueRenderer implements DlvValueRenderer {
    @Override
    public @NotNull String getName() {
      return NET_IPNET;
    }

    @Override
    public @Nullable Promise<XValuePresentation> getCustomPresentation(@NotNull XValueNode node, @NotNull DlvApi.Variable var) {
      return Promises.resolvedPromise(new XRegularValuePresentation(formatMask(var), NET_IPNET));
    }

    private static @NotNull String formatMask(@NotNull DlvApi.Variable var) {
      DlvApi.Variable[] children = var.children;
      DlvApi.Variable ipField = DlvUtil.getByName(children, "IP");
      DlvApi.Variable maskField = DlvUtil.getByName(children, "Mask");
      if (ipField != null && maskField != null) {
        byte[] ipBytes = DlvUtil.readBytes(ipField);
        byte[] maskBytes = DlvUtil.readBytes(maskField);
        if (ipBytes != null && maskBytes != null) {
          if (ipBytes.length == 0 && maskBytes.length == 0) {
            return NIL;
          }
          String ip = DlvIpValueRenderer.formatValidAddress(ipBytes);
          if (ip != null && (!ip.contains(":") || maskBytes.length == 16)) {
            if (!ip.contains(":") && maskBytes.length == 16) {
              // An IPv4 address paired with a 16-byte mask uses the mask's last four bytes.
              maskBytes = new byte[]{maskBytes[12], maskBytes[13], maskBytes[14], maskBytes[15]};
            }
            int maskLength = DlvIpMaskValueRenderer.getSimpleMaskLength(maskBytes);
            String mask = maskLength != -1 ? String.valueOf(maskLength) : StringUtil.toHexString(maskBytes);
            return ip + "/" + mask;
          }
          return "";
        }
        return "";
      }
      return "";
    }
  }

  private static final class DlvHttpRequestRenderer implements DlvValueRenderer {
    private final DlvXValue myValue;

    private DlvHttpRequestRenderer(@NotNull DlvXValue value) {
      myValue = value;
    }

    @Override
    public @NotNull String getName() {
      return NET_HTTP_REQUEST;
    }

    @Override
    public @Nullable Promise<XValuePresentation> getCustomPresentation(@NotNull XValueNode node, @NotNull DlvApi.Variable var) {
      String method = getStringValueByName(var.children, "Method");
      // Without a Method string, null leaves the node's ordinary presentation in place.
      if (StringUtil.isEmpty(method)) {
        return null;
      }

      DlvApi.Variable urlPointerVar = DlvUtil.getByName(var.children, "URL");
      // Only a pointer URL is followed, through its first child; otherwise null is returned, as
      // for a missing method.
      DlvApi.Variable urlVar = urlPointerVar != null && urlPointerVar.isPtr() ? urlPointerVar.children[0] : null;
      if (urlVar == null) {
        return null;
      }

      return loadChildrenIfNeeded(myValue, urlVar)
        .then(loaded -> {
          String path = getStringValueByName(loaded.children, "Path");
          String host = getStringValueByName(loaded.children, "Host");
          String scheme = getStringValueByName(loaded.children, "Scheme");
          String presentation;
          if (StringUtil.isNotEmpty(scheme) && StringUtil.isNotEmpty(host)) {
            presentation = String.format("%s %s://%s%s", method, scheme, host, path);
          }
          else if (StringUtil.isEmpty(path)) {
            presentation = method;
          }
          else {
            presentation = String.format("%s %s", method, path);
          }
          return new XRegularValuePresentation(presentation, NET_HTTP_REQUEST);
        });
    }

    private static @Nullable String getStringValueByName(DlvApi.Variable[] vars, @NotNull @NonNls String name) {
      DlvApi.Variable var = DlvUtil.getByName(vars, name);
      // Returns the field's text only for string-typed fields, and null for any other or missing
      // field.
      return var != null && var.isString() ? var.value : null;
    }
  }

  /**
   * Renders a value by imitating a string-returning method of its Go type. The method's single
   * return expression becomes a GoFmtSprintfEvaluator, which is applied to the loaded variable
   * through evaluator.eval. Plain-text rendering is delegated to the integer or default renderer
   * chosen when this renderer was created.
   */
  private static final class DlvStringerValueRenderer implements DlvValueRenderer {
    /**
     * Evaluators per debug session and then per Go type name. Session keys are weak, so a finished
     * session's entries can be collected. All access synchronizes on this map.
     */
    private static final Map<XDebugSession, Map<String, Ref<GoFmtSprintfEvaluator>>> ourEvaluatorCache = new WeakHashMap<>();

    private final Project myProject;
    private final DlvValueRenderer myDefaultRenderer;
    private final DlvXValue myValue;

    private DlvStringerValueRenderer(@NotNull Project project,
                                     @NotNull DlvValueRenderer defaultRenderer,
                                     @NotNull DlvXValue dlvXValue) {
      myProject = project;
      myDefaultRenderer = defaultRenderer;
      myValue = dlvXValue;
    }

    @Override
    public @NotNull String getName() {
      return STRINGER;
    }

    @Override
    public @NotNull Promise<String> render(@NotNull DlvApi.Variable var) {
      // Plain-text rendering is the wrapped renderer's, unaffected by any found method.
      return myDefaultRenderer.render(var);
    }

    @Override
    public @NotNull Promise<XValuePresentation> getCustomPresentation(@NotNull XValueNode node, @NotNull DlvApi.Variable var) {
      // The evaluator is found on a pooled thread. If the node was discarded while that ran, the
      // promise is rejected. With no evaluator, the value's ordinary presentation is used.
      return getFmtEvaluatorAsync(node)
        .thenAsync(evaluator -> {
          if (node.isObsolete()) {
            // The node is obsolete, so the result is dropped.
            return Promises.rejectedPromise();
          }

          if (evaluator == null) {
            return myValue.computeDefaultPresentation(this);
          }

          // Evaluate directly when the value needs no further loading; otherwise reload it with enough depth.
          int maxAccessorDepth = evaluator.getMaxDynamicArgumentAccessorsDepth();
          // Depth 0 means no field access. Depth 1 is enough when the value is empty or already
          // has children; with depth 1, len 3 and no children the value must still be reloaded.
          if (maxAccessorDepth == 0 || maxAccessorDepth == 1 && (var.len == 0 || var.children.length > 0)) {
            return evaluator.eval(myValue, var)
              .then(text -> text != null ? new XRegularValuePresentation(text, var.type) : null);
          }

          // Array values are not loaded, and recursion is the accessor depth capped at 3, so depth
          // 5 loads three levels.
          var config = new DlvRequest.DlvLoadConfig()
            .setMaxArrayValues(0)
            .setMaxVariableRecurse(Math.min(maxAccessorDepth, 3));
          // Re-evaluates the value's expression in its frame and goroutine with this config and
          // runs the evaluator on the reloaded copy. The presentation keeps the original type
          // name.
          return myValue.getProcess()
            .send(new DlvRequest.Eval(DlvXValue.evaluationExpression(var), myValue.myFrameId, myValue.myGoroutineId, config))
            .thenAsync(valueWithChildren -> evaluator.eval(myValue, valueWithChildren))
            .then(text -> text != null ? new XRegularValuePresentation(text, var.type) : null);
        });
    }

    /**
     * The search needs a read action and index lookups, so it runs on a pooled thread, which also
     * completes the returned promise.
     */
    private @NotNull Promise<GoFmtSprintfEvaluator> getFmtEvaluatorAsync(@NotNull XValueNode node) {
      AsyncPromise<GoFmtSprintfEvaluator> result = new AsyncPromise<>();

      ApplicationManager.getApplication().executeOnPooledThread(() -> result.setResult(getFmtEvaluator(node)));

      return result;
    }

    /**
     * An obsolete node returns null without touching the cache.
     */
    private @Nullable GoFmtSprintfEvaluator getFmtEvaluator(@NotNull XValueNode node) {
      if (node.isObsolete()) return null;

      // The lock is needed because evaluators are computed on pooled threads. Entries are keyed
      // weakly by session and then by Go type name. The Ref also caches a null result, so a type
      // with no usable method is not searched again in the same session; one found in dumb mode,
      // when indexes can't be searched, is not cached.
      synchronized (ourEvaluatorCache) {
        XDebugSession session = myValue.getProcess().getSession();
        String type = myValue.getVariable().type;
        Map<String, Ref<GoFmtSprintfEvaluator>> evaluators = ourEvaluatorCache.get(session);
        Ref<GoFmtSprintfEvaluator> evaluatorRef = evaluators != null ? evaluators.get(type) : null;
        if (evaluatorRef == null) {
          // The search runs under a read action while the cache lock is held, so concurrent
          // lookups for other types wait until it finishes.
          evaluatorRef = Ref.create(ReadAction.compute(() -> getFmtEvaluatorInner()));
          if (DumbService.getInstance(myProject).isDumb()) return evaluatorRef.get();
          evaluators = ourEvaluatorCache.computeIfAbsent(session, it -> new HashMap<>());
          evaluators.put(type, evaluatorRef);
        }
        return evaluatorRef.get();
      }
    }

    private @Nullable GoFmtSprintfEvaluator getFmtEvaluatorInner() {
      // Find the presentation method for this type.
      GoMethodDeclaration stringMethod = findStringMethod();

      // The method must consist of a single return statement with a single expression.
      GoBlock block = stringMethod != null ? stringMethod.getBlock() : null;
      // The traverser walks the whole body, so a method with several returns, or none, yields no
      // evaluator.
      List<PsiElement> returns = SyntaxTraverser.psiTraverser(block).filter(it -> it instanceof GoReturnStatement).toList();
      GoReturnStatement returnStatement = ObjectUtils.tryCast(ContainerUtil.getOnlyItem(returns), GoReturnStatement.class);
      GoExpression returnExpression = ContainerUtil.getOnlyItem(returnStatement != null ? returnStatement.getExpressionList() : null);

      if (returnExpression == null) {
        return null;
      }

      @NonNls String stringMethodName = stringMethod != null ? stringMethod.getName() : null;
      // Methods named debugString or DebugString switch on the evaluator's diagnostics flag.
      boolean printDiagnostics = "debugString".equals(stringMethodName) ||
                                 "DebugString".equals(stringMethodName);

      // An expression with a constant value, such as a string literal, becomes a static %s
      // argument and needs no receiver.
      Value value = returnExpression.getValue();
      if (value != null) {
        return new GoFmtSprintfEvaluator("%s", Collections.singletonList(new GoFmtSprintfArgumentStatic(value)), printDiagnostics);
      }

      GoReceiver receiver = stringMethod != null ? stringMethod.getReceiver() : null;
      String receiverName = receiver != null ? receiver.getName() : null;
      // Dynamic arguments are read through the receiver's name, so an unnamed or blank receiver
      // can't be evaluated.
      if (receiverName == null || "_".equals(receiverName)) {
        return null;
      }

      // A bare reference, such as s.name with receiver s, becomes a single dynamic %s argument
      // built from the receiver name and the expression text.
      if (returnExpression instanceof GoReferenceExpression) {
        return new GoFmtSprintfEvaluator("%s",
                                         Collections.singletonList(
                                           new GoFmtSprintfArgumentDynamic(returnExpression.getProject(),
                                                                           receiverName,
                                                                           returnExpression.getText(),
                                                                           false,
                                                                           false)),
                                         printDiagnostics);
      }

      if (returnExpression instanceof GoCallExpr) {
        GoCallExpr call = (GoCallExpr)returnExpression;
        // Only the standard fmt.Sprintf with a constant format string is imitated. Every remaining
        // argument must convert, or the whole method is rejected.
        if (GoStdlibUtil.isStdLibCall(call, "fmt", "Sprintf")) {
          List<@NotNull GoExpression> arguments = call.getArgumentList().getExpressionList();
          GoExpression formatArg = ContainerUtil.getFirstItem(arguments);
          String format = formatArg != null ? GoFmtStringUtil.getStringValue(formatArg) : null;
          if (format == null) {
            return null;
          }

          List<GoFmtSprintfArgument> args = getFmtArguments(receiverName, arguments.subList(1, arguments.size()));
          return args != null ? new GoFmtSprintfEvaluator(format, args, printDiagnostics) : null;
        }
      }

      return null;
    }

    /**
     * Maps each Sprintf argument to a static or dynamic evaluator argument, returning null as soon
     * as one isn't supported. For dynamic arguments the first boolean flag is set for *x, and the
     * second for &x or a reference whose type is a pointer.
     */
    @Nullable
    private static List<GoFmtSprintfArgument> getFmtArguments(@NotNull String receiverName, @NotNull List<GoExpression> arguments) {
      List<GoFmtSprintfArgument> args = new ArrayList<>();
      for (GoExpression arg : arguments) {
        GoFmtSprintfArgument fmtArg = null;

        Value value = arg.getValue();
        if (value != null) {
          fmtArg = new GoFmtSprintfArgumentStatic(value);
        }
        else if (arg instanceof GoReferenceExpression) {
          GoType type = arg.getGoType(null);
          fmtArg = new GoFmtSprintfArgumentDynamic(arg.getProject(), receiverName, arg.getText(), false, type instanceof GoPointerType);
        }
        else if (arg instanceof GoUnaryExpr) {
          GoUnaryExpr unaryExpr = (GoUnaryExpr)arg;

          if (unaryExpr.getMul() != null && unaryExpr.getExpression() instanceof GoReferenceExpression) {
            fmtArg = new GoFmtSprintfArgumentDynamic(arg.getProject(), receiverName, unaryExpr.getExpression().getText(), true, false);
          }
          else if (unaryExpr.getBitAnd() != null && unaryExpr.getExpression() instanceof GoReferenceExpression) {
            fmtArg = new GoFmtSprintfArgumentDynamic(arg.getProject(), receiverName, unaryExpr.getExpression().getText(), false, true);
          }
        }
        else if (arg instanceof GoCallExpr) {
          // A call is accepted only as a one-argument conversion to a type declared in the builtin
          // file whose spec is identical to the argument's underlying type. The conversion is then
          // dropped and the argument's text is used.
          GoCallExpr call = (GoCallExpr)arg;
          GoExpression callArgument = ContainerUtil.getOnlyItem(call.getArgumentList().getExpressionList());
          if (callArgument != null) {
            GoReferenceExpression callExpression = ObjectUtils.tryCast(call.getExpression(), GoReferenceExpression.class);
            GoTypeSpec typeConversionCall = ObjectUtils.tryCast(callExpression != null ? callExpression.resolve() : null, GoTypeSpec.class);
            if (typeConversionCall != null && GoPsiImplUtil.isBuiltinFile(typeConversionCall.getContainingFile())) {
              // Conversion to a builtin type whose underlying type is identical to the argument's.
              GoType type = callArgument.getGoType(null);
              if (type != null && GoTypeUtil.identical(type.getUnderlyingType(callArgument), typeConversionCall.getSpecType(), true, arg)) {
                fmtArg =
                  new GoFmtSprintfArgumentDynamic(arg.getProject(), receiverName, callArgument.getText(), false, type instanceof GoPointerType);
              }
            }
          }
        }

        if (fmtArg != null) {
          args.add(fmtArg);
        }
        else {
          return null;
        }
      }

      return args;
    }

    /**
     * Gets methods of the value's type from the method index. It then tries the comma-separated
     * names from the go.debugger.presentation.methods registry key in order and returns the first
     * method with that name, no parameters and a string result. Returns null in dumb mode, without
     * a module, or when no scope can be built.
     */
    private @Nullable GoMethodDeclaration findStringMethod() {
      com.intellij.openapi.module.Module module = DlvUtil.getModule(myValue.getProcess().getSession());
      if (DumbService.getInstance(myProject).isDumb() || module == null) {
        return null;
      }

      DlvType dlvType = DlvType.parse(myValue.getVariable().type);
      // Main-package types are searched in the process's main package scope; others use a GOPATH
      // resolve scope for the module.
      GlobalSearchScope scope = dlvType.isFromMainPackage() ? myValue.getProcess().getMainPackageScope()
                                                            : GoPathResolveScope.create(myProject, module, null);
      if (scope == null) {
        return null;
      }

      boolean vendoring = GoVendoringUtil.isVendoringEnabled(module);
      Collection<GoMethodDeclaration> methods = GoMethodIndex.find(getNameForMethodIndex(dlvType), myProject, scope, null);
      String methodNames = Registry.stringValue("go.debugger.presentation.methods");
      for (String methodName : StringUtil.split(methodNames, ",")) {
        methodName = methodName.trim();
        if (!methodName.isEmpty()) {
          for (GoMethodDeclaration method : methods) {
            if (!methodName.equals(method.getName())) {
              continue;
            }

            GoSignature signature = method.getSignature();
            if (signature == null) {
              continue;
            }

            int paramsCount = signature.getParameters().getParameterDeclarationList().size();
            if (paramsCount != 0) {
              continue;
            }

            GoType resultType = signature.getResultType();
            if (!GoTypeUtil.isString(resultType, method)) {
              continue;
            }

            // Main-package matches were already narrowed by the main package scope, so no import
            // path check is made.
            if (dlvType.isFromMainPackage()) {
              return method;
            }

            // For other types, the method's file must have the type's package import path, with
            // vendoring taken into account.
            if (!dlvType.getPackagePath().equals(method.getContainingFile().getImportPath(vendoring))) {
              continue;
            }

            return method;
          }
        }
      }
      return null;
    }

    /**
     * The index key is the package name, a dot and the type name, such as pkg.T, or just the type
     * name when the package name is empty.
     */
    private static @NotNull String getNameForMethodIndex(@NotNull DlvType dlvType) {
      String packageName = dlvType.getPackageName();
      return StringUtil.isEmpty(packageName) ? dlvType.getTypeName() : packageName + "." + dlvType.getTypeName();
    }
  }
}
