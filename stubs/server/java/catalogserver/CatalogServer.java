// Stand-in for the catalog server: a WordPress-style posts endpoint plus the images and mod files
// its posts link to; {host} in a post becomes the request's own host.
package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class CatalogServer {

    static final Path DATA = Paths.get("stubs/server/data");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CatalogServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Catalog server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.endsWith("/posts")) {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : (raw == null ? "" : raw).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            // per_page is used as given with no upper bound in this stub, unlike WordPress, which
            // rejects values above 100 with a 400 error.
            int perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            List<String> posts = new ArrayList<>();
            // Posts come back in include-list order whatever orderby says, unlike WordPress, which
            // sorts by date unless orderby=include is sent.
            for (String id : query.getOrDefault("include", "").split(",")) {
                Path file = DATA.resolve("posts").resolve(id.trim() + ".json");
                if (posts.size() < perPage && Files.exists(file)) {
                    posts.add(Files.readString(file).trim().replace("{host}", host));
                }
            }
            body = ("[" + String.join(",", posts) + "]").getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        } else if (path.startsWith("/images/") || path.startsWith("/files/")) {
            Path file = DATA.resolve(path.substring(1, path.indexOf('/', 1))).resolve(name);
            if (Files.exists(file)) {
                body = Files.readAllBytes(file);
                type = name.endsWith(".png") ? "image/png" : type;
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }
}
