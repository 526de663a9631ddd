/*
 * Stand-in for the notice server www.almanac-host.example (outside code that can't be had here).
 * It serves the notice file stubs/servers/UWXNMNYY.hdh (Big5 text: the notice lines, ended by
 * a blank line, as open_advfile reads them) at /UWXNMNYY.hdh, where open_advfile fetches it;
 * any other path gets 404.
 * Run from the project directory, as root (port 80):
 *   java -Djdk.net.hosts.file=stubs/servers/hosts stubs/servers/NoticeServer.java [notice file]
 * It listens on the address that stubs/servers/hosts gives www.almanac-host.example and prints
 * one line once it does.
 */
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class NoticeServer {
    public static void main(String[] args) throws Exception {
        Path file = Path.of(args.length > 0 ? args[0] : "stubs/servers/UWXNMNYY.hdh");
        InetAddress addr = InetAddress.getByName("www.almanac-host.example");
        HttpServer server = HttpServer.create(new InetSocketAddress(addr, 80), 16);
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().getPath().equals("/UWXNMNYY.hdh") ? Files.readAllBytes(file) : null;
            System.out.println(ex.getRequestURI() + (body != null ? " -> " + body.length + " bytes" : " -> 404"));
            ex.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            try (OutputStream os = ex.getResponseBody()) {
                if (body != null) os.write(body);
            }
        });
        server.start();
        System.out.println("NoticeServer: http://www.almanac-host.example/UWXNMNYY.hdh on " + addr.getHostAddress() + ":80");
    }
}
