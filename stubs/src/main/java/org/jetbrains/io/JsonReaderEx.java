// Stand-in for the host (IntelliJ Platform): a JSON pull reader over text (gson's JsonReader; errors as JsonParseException).
package org.jetbrains.io;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;

/**
 * Wraps gson's JsonReader over a String copy of the text and rethrows its IOException or
 * IllegalStateException as JsonParseException, whereas the platform's class parses the
 * CharSequence itself.
 */
public final class JsonReaderEx implements Closeable {
  private interface Read<T> { T get() throws IOException; }

  private final JsonReader myReader;

  public JsonReaderEx(@NotNull CharSequence text) {
    myReader = new JsonReader(new StringReader(text.toString()));
  }

  private <T> T read(Read<T> r) {
    try {
      return r.get();
    }
    catch (IOException | IllegalStateException e) {
      throw new JsonParseException(e.getMessage(), e);
    }
  }

  public void setLenient(boolean lenient) { myReader.setLenient(lenient); }

  public JsonToken peek() { return read(myReader::peek); }

  public void beginObject() { read(() -> { myReader.beginObject(); return null; }); }

  public void endObject() { read(() -> { myReader.endObject(); return null; }); }

  public boolean hasNext() { return read(myReader::hasNext); }

  public @Nullable String nextNameOrNull() { return read(() -> myReader.peek() == JsonToken.NAME ? myReader.nextName() : null); }

  public String nextString() { return read(myReader::nextString); }

  public boolean nextBoolean() { return read(myReader::nextBoolean); }

  public void skipValue() { read(() -> { myReader.skipValue(); return null; }); }

  @Override
  public void close() {
    read(() -> { myReader.close(); return null; });
  }
}
