/*
 * Stand-in for the app's cloud sync server (appdata / sync / cloud-backup hosts), which cannot be
 * reached here. A small HTTP server on loopback that answers what the app posts:
 *   /login, /logout    {name, token}        -> {"status":true,"data":{"name","email"}} for a token
 *                                              listed in <dir>/accounts.json, else {"status":false}
 *   /upload            {token, app, data}   -> keeps data per (token, app) under <dir>/data
 *   /download          {token, app}         -> {"data": <what was uploaded>} ("null" when none)
 *   /change            {token, app}         -> {"change": <the "change" inside the uploaded data>}
 * Start: java -cp <android-all jar, for org.json> stubs/sync-server/src/syncserver/SyncServer.java <port> [<dir>]
 * (the README gives the whole command).
 * The app reaches it when the JVM property tasker.sync.url is http://127.0.0.1:<port>.
 */
package syncserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.json.JSONObject;

public final class SyncServer {
  private SyncServer() {}

  public static HttpServer start(int port, Path dir) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      String answer;
      try {
        JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        answer = answer(exchange.getRequestURI().getPath(), request, dir).toString();
      } catch (Exception e) {
        answer = "{\"status\":false}";
      }
      byte[] body = answer.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return server;
  }

  private static JSONObject answer(String path, JSONObject request, Path dir) throws Exception {
    String token = request.optString("token");
    switch (path) {
      case "/login":
      case "/logout": {
        Path accounts = dir.resolve("accounts.json");
        JSONObject known = Files.exists(accounts) ? new JSONObject(Files.readString(accounts)) : new JSONObject();
        if (!known.has(token)) {
          return new JSONObject().put("status", false);
        }
        return new JSONObject().put("status", true).put("data", known.getJSONObject(token));
      }
      case "/upload":
        Files.createDirectories(store(dir, token, "").getParent());
        Files.writeString(store(dir, token, request.getString("app")), request.getString("data"));
        return new JSONObject().put("status", true);
      case "/download":
        return new JSONObject().put("data", stored(dir, token, request.getString("app")));
      case "/change": {
        String data = stored(dir, token, request.getString("app"));
        return new JSONObject().put("change", data.equals("null") ? 0 : new JSONObject(data).optLong("change"));
      }
      default:
        return new JSONObject().put("status", false);
    }
  }

  private static Path store(Path dir, String token, String app) {
    return dir.resolve("data").resolve(URLEncoder.encode(token, StandardCharsets.UTF_8))
        .resolve(URLEncoder.encode(app, StandardCharsets.UTF_8) + ".json");
  }

  private static String stored(Path dir, String token, String app) throws Exception {
    Path file = store(dir, token, app);
    return Files.exists(file) ? Files.readString(file) : "null";
  }

  public static void main(String[] args) throws IOException {
    int port = Integer.parseInt(args[0]);
    start(port, Path.of(args.length > 1 ? args[1] : "sync-data"));
    System.out.println("sync server on http://127.0.0.1:" + port);
  }
}
