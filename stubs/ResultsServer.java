// Stand-in for the results servers that the app fetches its draw files from, which can't be had
// here. JDK only: run as `java stubs/ResultsServer.java DIR`. It listens on port 80 of 127.0.0.1
// (stubs/hosts points the app's hosts there) and answers GET and POST from the files in DIR:
//   /resultados/js/premiosID.xml                          -> DIR/premiosID.xml
//   /php_pw/especiales-once.xml                           -> DIR/especiales-once.xml
//   /php_pw/xmlConexion_JA.php?...&tipojuego=T&fecha=F    -> DIR/T_F.xml
// and 404 otherwise.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request, whatever its method, has its body read and dropped, then fileFor maps the path and
 * raw query to a file in DIR; a missing or non-regular file gives 404, otherwise its bytes go back
 * as UTF-8 XML. Repeated tipojuego or fecha parameters keep the last value.
 */
public class ResultsServer {
    private static final Pattern PREMIOS = Pattern.compile("/resultados/js/(premios\\w+\\.xml)");
    private static final Pattern CONEXION = Pattern.compile("/php_pw/xmlConexion_JA\\.php");
    private static final Pattern PARAM = Pattern.compile("(?:^|&)(tipojuego|fecha)=([\\w-]+)");

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> answer(exchange, dir));
        server.start();
        System.out.println("ResultsServer: serving " + dir.toAbsolutePath() + " on 127.0.0.1:80");
    }

    static void answer(HttpExchange exchange, Path dir) throws IOException {
        exchange.getRequestBody().readAllBytes();
        Path file = fileFor(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), dir);
        if (file == null || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static Path fileFor(String path, String query, Path dir) {
        Matcher premios = PREMIOS.matcher(path);
        if (premios.matches()) {
            return dir.resolve(premios.group(1));
        }
        if (path.equals("/php_pw/especiales-once.xml")) {
            return dir.resolve("especiales-once.xml");
        }
        if (CONEXION.matcher(path).matches() && query != null) {
            String tipo = null, fecha = null;
            Matcher param = PARAM.matcher(query);
            while (param.find()) {
                if (param.group(1).equals("tipojuego")) {
                    tipo = param.group(2);
                } else {
                    fecha = param.group(2);
                }
            }
            if (tipo != null && fecha != null) {
                return dir.resolve(tipo + "_" + fecha + ".xml");
            }
        }
        return null;
    }
}
