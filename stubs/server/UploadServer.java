// Stand-in for the app's upload server, which this project does not have: it stores each upload
// and serves it back. Run it as `java stubs/server/UploadServer.java [port]` (default 8089).
//   POST /upload?name=NAME  body: the file's bytes
//     -> {"snstitle": NAME, "snsmessage": "NAME (N bytes)", "url": "http://HOST/file?id=ID"}
//   GET /file?id=ID         -> the stored bytes
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path store = Files.createTempDirectory("uploads");
        AtomicInteger count = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload", exchange -> {
            String name = query(exchange, "name");
            if (!"POST".equals(exchange.getRequestMethod()) || name == null) {
                answer(exchange, 400, "text/plain", "POST /upload?name=NAME".getBytes());
                return;
            }
            byte[] data = exchange.getRequestBody().readAllBytes();
            String id = count.incrementAndGet() + "";
            Files.write(store.resolve(id), data);
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/file?id=" + id;
            String json = "{\"snstitle\":" + quote(name) + ",\"snsmessage\":"
                    + quote(name + " (" + data.length + " bytes)") + ",\"url\":" + quote(url) + "}";
            answer(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/file", exchange -> {
            String id = query(exchange, "id");
            Path file = id == null || !id.matches("\\d+") ? null : store.resolve(id);
            if (file == null || !Files.exists(file)) {
                answer(exchange, 404, "text/plain", "no such file".getBytes());
            } else {
                answer(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
            }
        });
        server.start();
        System.out.println("UploadServer listening on port " + port + ", storing in " + store);
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
