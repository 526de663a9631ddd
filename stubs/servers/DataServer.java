/*
 * Stand-in for the app's data server http://files.lunar.example/~owner (outside code that can't be
 * had here). It answers the URLs that the native DateToURL builds for years before 1900,
 * "<base>/<m|y|h><signed year>-<MM>.gif" (m month, y year, h hour data), with the packed data that
 * the build's generator makes for that period: "lunargen month Y M", "lunargen year Y" or
 * "lunargen hour Y M". Anything else, or a generator failure, gets 404.
 * Run from the project directory, as root (port 80), after a build made target/native/lunargen:
 *   java -Djdk.net.hosts.file=stubs/servers/hosts stubs/servers/DataServer.java [lunargen path]
 * It listens on the address that stubs/servers/hosts gives files.lunar.example and prints one
 * line once it does.
 */
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataServer {
    public static void main(String[] args) throws Exception {
        String gen = args.length > 0 ? args[0] : "target/native/lunargen";
        Pattern name = Pattern.compile(".*/([myh])([+-]\\d+)-(\\d+)\\.gif");
        InetAddress addr = InetAddress.getByName("files.lunar.example");
        HttpServer server = HttpServer.create(new InetSocketAddress(addr, 80), 16);
        server.createContext("/", ex -> {
            byte[] body = new byte[0];
            Matcher m = name.matcher(ex.getRequestURI().getPath());
            if (m.matches()) {
                String kind = m.group(1).equals("m") ? "month" : m.group(1).equals("y") ? "year" : "hour";
                String y = String.valueOf(Integer.parseInt(m.group(2)));
                String mon = String.valueOf(Integer.parseInt(m.group(3)));
                ProcessBuilder pb = kind.equals("year") ? new ProcessBuilder(gen, kind, y)
                        : new ProcessBuilder(gen, kind, y, mon);
                Process p = pb.redirectError(ProcessBuilder.Redirect.INHERIT).start();
                body = p.getInputStream().readAllBytes();
                try {
                    if (p.waitFor() != 0) body = new byte[0];
                } catch (InterruptedException e) {
                    body = new byte[0];
                }
            }
            System.out.println(ex.getRequestURI() + " -> " + body.length + " bytes");
            ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        System.out.println("DataServer: http://files.lunar.example/ on " + addr.getHostAddress() + ":80");
    }
}
