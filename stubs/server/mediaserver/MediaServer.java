/*
 * Stand-in for the lesson media host, which can't be had: a small HTTP file server that serves
 * the files of a folder by the request's path (e.g. /nhk/en/en1.mp3 -> <folder>/nhk/en/en1.mp3),
 * with Content-Length, and 404 for what is not there. It binds 127.0.0.1 only.
 * The app's links stay as it builds them: runs and tests point the JVM at this server with its
 * proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=PORT); a proxied request carries the
 * whole link, of which only the path is used.
 * Start: java stubs/server/mediaserver/MediaServer.java <folder> [port]
 */
package mediaserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MediaServer {

    private final HttpServer server;

    /** Serves root on 127.0.0.1:port (0: a free port) until stop(). */
    public MediaServer(File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MediaServer server = new MediaServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + server.getPort());
    }
}
