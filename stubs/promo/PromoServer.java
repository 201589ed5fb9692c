/*
 * Stand-in for the promo server, which cannot be had here: a small HTTP server on this machine
 * (127.0.0.1, a free port) that serves the files of a folder by their names, whatever folder the
 * address names, and 404 for a file the folder lacks. Point the app at it with the system
 * property promo.host set to getHost().
 */
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class PromoServer implements HttpHandler {
  private final File folder;
  private final HttpServer server;

  private PromoServer(File folder) throws IOException {
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this);
    server.start();
  }

  public static PromoServer start(File folder) throws IOException {
    return new PromoServer(folder);
  }

  public String getHost() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
    if (!file.isFile()) {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    byte[] body = Files.readAllBytes(file.toPath());
    exchange.sendResponseHeaders(200, body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }
}
