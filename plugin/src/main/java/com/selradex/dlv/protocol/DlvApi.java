/*
 * Declares the Java shapes that Gson fills from Delve's replies, together with the shared Gson
 * instance that reads them and encodes request parameters. Fields match JSON keys by their own
 * names or by @SerializedName. Variable arrays go through a custom adapter that turns JSON null
 * into an empty array, so children, locals and arguments can be iterated without null checks.
 */
package com.selradex.dlv.protocol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * The data of Delve's JSON-RPC API v2, as Delve writes it. Only the fields the debugger reads are declared.
 */
@SuppressWarnings("unused")
public final class DlvApi {
  // Delve writes a nil slice of children as null; the debugger reads children as an array, so null becomes empty.
  static final Gson GSON = new GsonBuilder().registerTypeAdapter(Variable[].class, new TypeAdapter<Variable[]>() {
    @Override
    public void write(JsonWriter out, Variable[] value) throws IOException {
      out.nullValue();
    }

    @Override
    public Variable[] read(JsonReader in) throws IOException {
      List<Variable> list = new ArrayList<>();
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      }
      else {
        in.beginArray();
        while (in.hasNext()) list.add(GSON.fromJson(in, Variable.class));
        in.endArray();
      }
      return list.toArray(new Variable[0]);
    }
  }).create();

  private DlvApi() {
  }

  public static class DebuggerState {
    @SerializedName("Running") public boolean running;
    @SerializedName("Recording") public boolean recording;
    public boolean exited;
    public int exitStatus;
    public Thread currentThread;
    public Goroutine currentGoroutine;
    /** Set by the debugger, not by Delve: an error that came with this stop. */
    public transient String err;
  }

  public static class Thread {
    public int id;
    public String file;
    public int line;
    public Function function;
    public long goroutineID;
    public Breakpoint breakpoint;
  }

  public static class Function {
    public String name;
  }

  public static class Location {
    public long pc;
    public String file;
    public int line;
    public Function function;
    /** Set for stack frames only. */
    @SerializedName("Locals") public Variable[] locals = new Variable[0];
    @SerializedName("Arguments") public Variable[] arguments = new Variable[0];
  }

  public static class Breakpoint {
    /**
     * A negative id is one of the ways DlvErrorBreakpointType recognizes Delve's own error
     * breakpoints.
     */
    public int id;
    public String name;
    public String file;
    public int line;
  }

  public static class Goroutine {
    public long id;
    public Location currentLoc;
    public Location userCurrentLoc;
    public Location goStatementLoc;
    public int threadID;
  }

  public static class ListGoroutinesOut {
    /**
     * One page of goroutines; Nextg holds the start value for the next ListGoroutines call.
     */
    public List<Goroutine> Goroutines = new ArrayList<>();
    public int Nextg;
  }

  public static class Recorded {
    public boolean Recorded;
    public String TraceDirectory;
  }

  public static class GetVersion {
    public String DelveVersion;
    public int APIVersion;
    public String Backend;
    public String TargetGoVersion;
    public String MinSupportedVersionOfGo;
    public String MaxSupportedVersionOfGo;
  }

  public static class Variable {
    // reflect.Kind values
    private static final int INT = 2, UINTPTR = 12, PTR = 22, STRING = 24;

    public String name;
    /**
     * These defaults stand when Delve omits a field: zero address, empty value and no children.
     */
    public BigInteger addr = BigInteger.ZERO;
    public String type;
    public String realType;
    /**
     * A reflect.Kind number, which the helpers below and GoFmtSprintfEvaluator compare against.
     */
    public int kind;
    public String value = "";
    public long len;
    public long cap;
    public Variable[] children = new Variable[0];
    public String unreadable;

    public boolean isInteger() {
      // Kinds 2 through 12 cover Go's signed and unsigned integer types and uintptr.
      return kind >= INT && kind <= UINTPTR;
    }

    public boolean isPtr() {
      return kind == PTR;
    }

    public boolean isString() {
      return kind == STRING;
    }
  }
}
