/*
 * Each subclass fixes one RPC method. Its constructor encodes the parameters to JSON text right
 * away and records the type to decode, and optionally the reply field that holds the result.
 * getMethodName and the buffer supply what goes to Delve, and decode turns the reply's result
 * element into T. The buffer's text can be released, after which getText returns null.
 */
package com.selradex.dlv.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One call of Delve's JSON-RPC API v2: the method, its encoded parameters, and how its result is read.
 *
 * @param <T> the result, read from one field of Delve's reply (or the whole reply)
 */
public abstract class DlvRequest<T> {
  /**
   * Type tokens keep the element types that Gson cannot learn from a raw List class.
   */
  private static final Type LOCATIONS = new TypeToken<List<DlvApi.Location>>() {}.getType();
  private static final Type BREAKPOINTS = new TypeToken<List<DlvApi.Breakpoint>>() {}.getType();
  private static final Type STRINGS = new TypeToken<List<String>>() {}.getType();
  /** Frames come with their arguments and locals loaded one level deep. */
  private static final DlvLoadConfig FRAME_LOAD_CONFIG = new DlvLoadConfig();
  /**
   * Stacktrace asks Delve for at most this many frames.
   */
  private static final int STACK_DEPTH = 50;

  private final String myMethod;
  private final Buffer myBuffer;
  private final Type myResultType;
  private final String myResultField;

  private DlvRequest(@NotNull String method, @NotNull JsonObject params, @NotNull Type resultType, @Nullable String resultField) {
    myMethod = method;
    // The parameters become text here, so later changes to a config object passed in do not alter
    // this request.
    myBuffer = new Buffer(params.toString());
    myResultType = resultType;
    myResultField = resultField;
  }

  /** The encoded parameters, released once written or dropped. */
  public static final class Buffer {
    /**
     * Volatile so that a release made on one thread is seen by another thread reading the text;
     * null means released.
     */
    private volatile String myText;

    private Buffer(String text) {
      myText = text;
    }

    public @Nullable String getText() {
      return myText;
    }

    public void release() {
      myText = null;
    }
  }

  public @NotNull String getMethodName() {
    return "RPCServer." + myMethod;
  }

  public @NotNull Buffer getBuffer() {
    return myBuffer;
  }

  public T decode(@Nullable JsonElement result) {
    // A Void request, a missing result and JSON null all decode to null. Otherwise the named
    // field, or the whole result when no field is named, is read; State reads result.State into
    // DebuggerState.
    if (myResultType == Void.class || result == null || result.isJsonNull()) return null;
    return DlvApi.GSON.fromJson(myResultField != null ? result.getAsJsonObject().get(myResultField) : result, myResultType);
  }

  private static JsonObject params(Object... keysAndValues) {
    JsonObject o = new JsonObject();
    // Arguments come as key and value pairs, each value converted by GSON; a null value becomes
    // JSON null, which is how Eval sends a null config.
    for (int i = 0; i < keysAndValues.length; i += 2) o.add((String)keysAndValues[i], DlvApi.GSON.toJsonTree(keysAndValues[i + 1]));
    return o;
  }

  private static JsonObject scope(long goroutineId, int frame) {
    return params("GoroutineID", goroutineId, "Frame", frame, "DeferredCall", 0);
  }

  /** What Delve loads of a variable; the defaults are Delve's own. */
  public static final class DlvLoadConfig {
    /**
     * The capitalized field names are written as-is, as the keys of the Cfg object Delve receives.
     */
    public boolean FollowPointers = true;
    public int MaxVariableRecurse = 1;
    public int MaxStringLen = 64;
    public int MaxArrayValues = 64;
    /**
     * -1 reads every struct field.
     */
    public int MaxStructFields = -1;

    /**
     * The setters return this for chaining, as in new DlvLoadConfig().setMaxArrayValues(100).
     */
    public DlvLoadConfig setMaxArrayValues(int maxArrayValues) {
      MaxArrayValues = maxArrayValues;
      return this;
    }

    public DlvLoadConfig setMaxVariableRecurse(int maxVariableRecurse) {
      MaxVariableRecurse = maxVariableRecurse;
      return this;
    }
  }

  public static final class State extends DlvRequest<DlvApi.DebuggerState> {
    public State() {
      this(false);
    }

    /** A blocking State waits until a running target stops. */
    public State(boolean nonBlocking) {
      super("State", params("NonBlocking", nonBlocking), DlvApi.DebuggerState.class, "State");
    }
  }

  /** continue, next, step, stepOut, halt, rewind: answered when the target stops again. */
  public static final class Command extends DlvRequest<DlvApi.DebuggerState> {
    public Command(@NotNull String name) {
      super("Command", params("name", name), DlvApi.DebuggerState.class, "State");
    }
  }

  public static final class GetVersion extends DlvRequest<DlvApi.GetVersion> {
    public GetVersion() {
      super("GetVersion", params(), DlvApi.GetVersion.class, null);
    }
  }

  public static final class Recorded extends DlvRequest<DlvApi.Recorded> {
    public Recorded() {
      super("Recorded", params(), DlvApi.Recorded.class, null);
    }
  }

  public static final class IsMulticlient extends DlvRequest<Boolean> {
    public IsMulticlient() {
      super("IsMulticlient", params(), Boolean.class, "IsMulticlient");
    }
  }

  public static final class AttachedToExistingProcess extends DlvRequest<Boolean> {
    public AttachedToExistingProcess() {
      super("AttachedToExistingProcess", params(), Boolean.class, "Answer");
    }
  }

  public static final class FindLocation extends DlvRequest<List<DlvApi.Location>> {
    public FindLocation(@NotNull String location) {
      super("FindLocation", params("Scope", scope(-1, 0), "Loc", location), LOCATIONS, "Locations");
    }
  }

  public static final class ListSources extends DlvRequest<List<String>> {
    public ListSources() {
      // An empty filter leaves the source list unfiltered.
      super("ListSources", params("Filter", ""), STRINGS, "Sources");
    }
  }

  public static final class CreateBreakpoint extends DlvRequest<DlvApi.Breakpoint> {
    /** The line is 1-based; a null or empty condition makes an unconditional breakpoint. */
    public CreateBreakpoint(@NotNull String file, int line, @Nullable String condition) {
      // The key casing differs per field, lower-case file and line against capitalized Cond, and
      // the request sends both cases as written.
      super("CreateBreakpoint", params("Breakpoint", params("file", file, "line", line, "Cond", condition != null ? condition : "")),
            DlvApi.Breakpoint.class, "Breakpoint");
    }
  }

  public static final class ClearBreakpoint extends DlvRequest<DlvApi.Breakpoint> {
    public ClearBreakpoint(int id) {
      super("ClearBreakpoint", params("Id", id), DlvApi.Breakpoint.class, "Breakpoint");
    }
  }

  public static final class ListBreakpoints extends DlvRequest<List<DlvApi.Breakpoint>> {
    public ListBreakpoints() {
      super("ListBreakpoints", params("All", false), BREAKPOINTS, "Breakpoints");
    }
  }

  public static final class Detach extends DlvRequest<Object> {
    public Detach(boolean kill) {
      // Kill chooses whether Delve also ends the target process or leaves it running.
      super("Detach", params("Kill", kill), Object.class, null);
    }
  }

  public static final class Stacktrace extends DlvRequest<List<DlvApi.Location>> {
    public Stacktrace(long goroutineId) {
      // Full asks for each frame's arguments and locals, loaded with FRAME_LOAD_CONFIG.
      super("Stacktrace", params("Id", goroutineId, "Depth", STACK_DEPTH, "Full", true, "Cfg", FRAME_LOAD_CONFIG), LOCATIONS, "Locations");
    }
  }

  public static final class ListGoroutines extends DlvRequest<DlvApi.ListGoroutinesOut> {
    public ListGoroutines(int start, int count) {
      // The whole reply is decoded, so both the goroutines and Nextg reach the caller for paging.
      super("ListGoroutines", params("Start", start, "Count", count), DlvApi.ListGoroutinesOut.class, null);
    }
  }

  public static final class StopRecording extends DlvRequest<Void> {
    public StopRecording() {
      super("StopRecording", params(), Void.class, null);
    }
  }

  public static final class Eval extends DlvRequest<DlvApi.Variable> {
    public Eval(@NotNull String expression, int frame, long goroutineId) {
      this(expression, frame, goroutineId, null);
    }

    /** A null config is Delve's default load config. */
    public Eval(@NotNull String expression, int frame, long goroutineId, @Nullable DlvLoadConfig config) {
      // The goroutine and frame in the scope decide whose variables the expression can see.
      super("Eval", params("Scope", scope(goroutineId, frame), "Expr", expression, "Cfg", config), DlvApi.Variable.class, "Variable");
    }
  }
}
