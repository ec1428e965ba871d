/*
 * Each request goes out as one JSON object carrying the method name, the params inside an array,
 * and a new id. The request and its promise are recorded as pending before anything is written. A
 * daemon reader thread parses Delve's answers one object at a time and settles the promise with
 * the matching id. When reading stops for any reason, every promise still pending fails and the
 * close callback runs. Callers share one writer and one pending map with the reader thread.
 */
package com.selradex.dlv;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.selradex.dlv.protocol.DlvRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends requests to Delve over its socket (JSON-RPC 1.0: a stream of JSON objects, no framing) and matches the
 * answers by id, so that several requests can be in flight. A request that Delve answers with an error is rejected
 * with an exception whose message is Delve's error text.
 */
public final class DlvCommandProcessor {
  /**
   * The request is kept with its promise, so that its own decoder turns the raw result into the
   * type the caller asked for.
   */
  private record Pending(DlvRequest<?> request, AsyncPromise<Object> promise) {}

  private final Writer myWriter;
  private final AtomicInteger myNextId = new AtomicInteger();
  /**
   * A concurrent map, because send adds entries on the callers' threads while the reader thread
   * removes them.
   */
  private final Map<Integer, Pending> myPending = new ConcurrentHashMap<>();

  /**
   * @param onClose runs once the socket is closed, by either side
   */
  DlvCommandProcessor(@NotNull Socket socket, @NotNull Runnable onClose) throws IOException {
    myWriter = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    JsonReader reader = new JsonReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    // Lenient mode lets the reader take one top-level object after another from a stream with no
    // separators.
    reader.setLenient(true);
    Thread thread = new Thread(() -> {
      try {
        while (true) {
          // The loop has no normal exit: it ends when parsing throws, as at the end of the stream
          // or on a closed socket.
          receive(JsonParser.parseReader(reader).getAsJsonObject());
        }
      }
      catch (RuntimeException e) {
        DlvVm.LOG.debug("Delve connection closed: " + e.getMessage());
      }
      myPending.values().forEach(p -> p.promise().setError("Delve connection closed"));
      myPending.clear();
      onClose.run();
    }, "Delve reader " + socket.getRemoteSocketAddress());
    thread.setDaemon(true);
    thread.start();
  }

  private void receive(@NotNull JsonObject response) {
    // Removing the entry means an answer settles its promise at most once; an answer with an
    // unknown id is dropped.
    Pending pending = myPending.remove(response.get("id").getAsInt());
    if (pending == null) return;
    JsonElement error = response.get("error");
    if (error != null && !error.isJsonNull()) {
      pending.promise().setError(error.getAsString());
      return;
    }
    Object result;
    try {
      // A decoding failure rejects only this request; the reader thread carries on with the next
      // answer.
      result = pending.request().decode(response.get("result"));
    }
    catch (RuntimeException e) {
      pending.promise().setError(e);
      return;
    }
    pending.promise().setResult(result);
  }

  @SuppressWarnings("unchecked")
  public <T> @NotNull Promise<T> send(@NotNull DlvRequest<T> request) {
    // The ids start at 1 and rise with each request.
    int id = myNextId.incrementAndGet();
    AsyncPromise<Object> promise = new AsyncPromise<>();
    String params = request.getBuffer().getText();
    // The buffer's text is taken and the buffer released here, so the request's buffer must not be
    // used after send.
    request.getBuffer().release();
    // Registered before writing, so an answer that arrives before write returns still finds its
    // promise.
    myPending.put(id, new Pending(request, promise));
    if (DlvVm.LOG.isDebugEnabled()) DlvVm.LOG.debug("-> " + request.getMethodName() + " " + params);
    try {
      // Writes are serialised on the writer, so two concurrent sends cannot interleave their bytes
      // on the stream.
      synchronized (myWriter) {
        myWriter.write("{\"method\":\"" + request.getMethodName() + "\",\"params\":[" + params + "],\"id\":" + id + "}");
        myWriter.flush();
      }
    }
    catch (IOException e) {
      myPending.remove(id);
      promise.setError(e);
    }
    // The unchecked cast holds because the promise receives only what this request's decoder
    // returns, which is T.
    return (Promise<T>)promise;
  }
}
