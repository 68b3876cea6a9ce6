/*
 * Stand-in for the app's servers on the network: an HTTP proxy on 127.0.0.1
 * (the port of http.proxyPort, set in the pom) that answers every request
 * itself, whatever its host. Plain requests come with absolute URIs; https
 * ones come as CONNECT host:443, after which it terminates TLS with the key
 * store of javax.net.ssl.keyStore (made by the build for the https hosts).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class BackendServer {

    private static ServerSocket server;
    private static volatile Backend backend;
    private static volatile SupportService support;

    /** Starts the server once, and loads the data anew for each caller. */
    public static synchronized Backend start() throws IOException {
        backend = new Backend(Paths.get("stubs/backend/backend-data.txt"));
        support = new SupportService(backend);
        if (server == null) {
            server = new ServerSocket(Integer.getInteger("http.proxyPort"), 50,
                    InetAddress.getLoopbackAddress());
            Thread acceptor = new Thread(BackendServer::accept, "backend stand-in");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return backend;
    }

    private static void accept() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread worker = new Thread(() -> serve(socket), "backend request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket socket) {
        try (Socket plain = socket) {
            String head = readHead(plain.getInputStream());
            if (!head.startsWith("CONNECT ")) {
                answer(head, plain.getInputStream(), plain.getOutputStream());
                return;
            }
            OutputStream out = plain.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try (SSLSocket tls = (SSLSocket) SSLContext.getDefault().getSocketFactory()
                    .createSocket(plain, null, plain.getPort(), false)) {
                tls.setUseClientMode(false);
                answer(readHead(tls.getInputStream()), tls.getInputStream(), tls.getOutputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads up to the blank line after the headers, byte by byte. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            head.write(c);
            if (head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString(StandardCharsets.UTF_8);
    }

    private static String readBody(String head, InputStream in) throws IOException {
        int length = 0;
        for (String header : head.split("\r\n")) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        return new String(in.readNBytes(length), StandardCharsets.UTF_8);
    }

    private static void answer(String head, InputStream in, OutputStream out) throws Exception {
        // A space may come raw: the method is the first word, the version the last.
        String line = head.substring(0, head.indexOf("\r\n"));
        String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
        if (target.contains("://")) {
            target = target.substring(target.indexOf('/', target.indexOf("://") + 3));
        }
        int mark = target.indexOf('?');
        String path = (mark < 0 ? target : target.substring(0, mark)).toLowerCase(Locale.ROOT);
        String page = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.as[pm]x$", "");
        String query = mark < 0 ? "" : target.substring(mark + 1);
        String reply = page.equals("rsupportservice") ? support.call(readBody(head, in))
                : backend.page(page, query.substring(query.indexOf('=') + 1));
        byte[] body = (reply == null ? "Not Found" : reply).getBytes(StandardCharsets.UTF_8);
        String status = reply == null ? "404 Not Found" : "200 OK";
        String type = page.equals("rsupportservice") ? "text/xml" : "text/html";
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}
