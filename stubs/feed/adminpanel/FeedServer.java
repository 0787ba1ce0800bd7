// Stand-in for the publisher's admin panel that serves the promoted-apps feed: answers
// /Adminpanel/CategoryJson.php?adz with feed.json and /Adminpanel/image/<name> with the PNG of
// that name, both from this folder, on 127.0.0.1. Anything else gets 404. The app reaches it
// through the JVM's http.proxyHost and http.proxyPort settings, whatever the feed's host.
package adminpanel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class FeedServer {
    static final File FOLDER = new File("stubs/feed/adminpanel");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                String path = uri.getPath();
                File file = null;
                String type = null;
                if (path.equals("/Adminpanel/CategoryJson.php") && "adz".equals(uri.getQuery())) {
                    file = new File(FOLDER, "feed.json");
                    type = "application/json";
                } else if (path.startsWith("/Adminpanel/image/")) {
                    String name = path.substring("/Adminpanel/image/".length());
                    if (name.matches("[A-Za-z0-9_-]+\\.png")) {
                        file = new File(FOLDER, name);
                        type = "image/png";
                    }
                }
                if (file == null || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("feed stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
