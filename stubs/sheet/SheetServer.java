/*
 * Stand-in for the spreadsheet service that HomeSuggestionExit.MoreAppTask asks for the more-apps
 * sheet; it is not that service. It keeps the sheet in sheet.csv beside this file (columns A to
 * F: id, visible, priority, name, package, icon), answers GET /tq?tq=<query> for queries of the
 * form "select * [where COL = VALUE] [order by COL [asc|desc]]" with the matching rows as JSON
 * inside a setResponse(...) callback, and serves the icons the sheet names from icons/.
 *
 * Run: java stubs/sheet/SheetServer.java [port]   (default 8090, loopback only)
 */
package stubs.sheet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each /tq request reads sheet.csv afresh, keeps and sorts its data rows by the parsed query, and
 * writes the header row as column labels A, B, C and so on, then each row's cells as booleans,
 * numbers or strings judged by their text, with icons/ paths turned into URLs on this server.
 */
public class SheetServer {
    /**
     * Only one equality filter and one sort column are understood here, unlike the real query
     * language, which also takes column lists, limits and more; any other query gets HTTP 400 from
     * this stub.
     */
    private static final Pattern QUERY = Pattern.compile(
            "select\\s+\\*(?:\\s+where\\s+([A-Z])\\s*=\\s*(\\S+))?(?:\\s+order\\s+by\\s+([A-Z])(?:\\s+(asc|desc))?)?\\s*",
            Pattern.CASE_INSENSITIVE);

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get("stubs/sheet"), args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("More-apps sheet stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves the sheet in dir on the loopback address; port 0 picks a free port. */
    public static HttpServer start(Path dir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tq", exchange -> {
            String raw = exchange.getRequestURI().getRawQuery();
            String tq = "select *";
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (pair.startsWith("tq=")) {
                    tq = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
                }
            }
            Matcher matcher = QUERY.matcher(tq);
            if (!matcher.matches()) {
                send(exchange, 400, "text/plain", ("Unsupported query: " + tq).getBytes(StandardCharsets.UTF_8));
                return;
            }
            List<String> lines = Files.readAllLines(dir.resolve("sheet.csv"), StandardCharsets.UTF_8);
            List<String[]> rows = new ArrayList<>();
            for (String line : lines.subList(1, lines.size())) {
                String[] cells = line.split(",", -1);
                if (matcher.group(1) == null || cells[column(matcher.group(1))].equalsIgnoreCase(matcher.group(2))) {
                    rows.add(cells);
                }
            }
            if (matcher.group(3) != null) {
                int col = column(matcher.group(3));
                Comparator<String[]> order = Comparator.comparing(cells -> cells[col], SheetServer::compareCells);
                rows.sort("desc".equalsIgnoreCase(matcher.group(4)) ? order.reversed() : order);
            }
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            StringBuilder json = new StringBuilder("setResponse({\"status\":\"ok\",\"table\":{\"cols\":[");
            String[] header = lines.get(0).split(",", -1);
            for (int i = 0; i < header.length; i++) {
                json.append(i > 0 ? "," : "").append("{\"id\":\"").append((char) ('A' + i))
                        .append("\",\"label\":").append(quote(header[i])).append('}');
            }
            json.append("],\"rows\":[");
            for (int r = 0; r < rows.size(); r++) {
                json.append(r > 0 ? "," : "").append("{\"c\":[");
                String[] cells = rows.get(r);
                for (int i = 0; i < cells.length; i++) {
                    String value = cells[i];
                    if (value.matches("(?i)true|false")) {
                        value = value.toLowerCase();
                    } else if (value.startsWith("icons/")) {
                        value = quote(host + value);
                    } else if (!value.matches("-?\\d+(\\.\\d+)?")) {
                        value = quote(value);
                    }
                    json.append(i > 0 ? "," : "").append("{\"v\":").append(value).append('}');
                }
                json.append("]}");
            }
            json.append("]}});");
            send(exchange, 200, "application/javascript", json.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icons/", exchange -> {
            Path icon = dir.resolve("icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(icon)) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static int column(String letter) {
        return Character.toUpperCase(letter.charAt(0)) - 'A';
    }

    private static int compareCells(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
