// Stand-in for the host (IntelliJ Platform): HTTP GET to a file. There is no network here: the system property "idea.http.requests.base.url" (e.g. http://localhost:8080)
// sends each request to that base with the URL's path, and only hosts on this machine (loopback) are reached.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Unlike the platform's request builder, this one offers only saveToFile, with no connect or read
 * timeouts, user agent or other request settings.
 */
public final class HttpRequests {
  public static RequestBuilder request(String url) { return new RequestBuilder(url); }

  public static final class RequestBuilder {
    private final String myUrl;

    private RequestBuilder(String url) { myUrl = url; }

    public Path saveToFile(Path file, ProgressIndicator indicator) throws IOException {
      URI uri = URI.create(myUrl);
      String base = System.getProperty("idea.http.requests.base.url");
      if (base != null) uri = URI.create(base.replaceAll("/+$", "") + uri.getRawPath());
      String host = String.valueOf(uri.getHost());
      if (!host.equals("localhost") && !host.startsWith("127.") && !host.equals("[::1]")) throw new IOException("No network here, and " + uri + " is not on this machine");
      HttpURLConnection connection = (HttpURLConnection)uri.toURL().openConnection();
      try {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
        long length = connection.getContentLengthLong(), done = 0;
        Files.createDirectories(file.toAbsolutePath().getParent());
        Path part = file.resolveSibling(file.getFileName() + ".part");
        try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(part)) {
          byte[] buffer = new byte[65536];
          for (int n; (n = in.read(buffer)) > 0; done += n) {
            if (indicator != null) {
              indicator.checkCanceled();
              if (length > 0) indicator.setFraction((double)done / length);
            }
            out.write(buffer, 0, n);
          }
        }
        return Files.move(part, file, StandardCopyOption.REPLACE_EXISTING);
      }
      finally {
        connection.disconnect();
      }
    }
  }
}
