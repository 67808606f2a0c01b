// Stand-in for the app's servers (www.gpssumo.com and open.mapquestapi.com), which can't be had
// here: a small HTTP server on the JDK that computes every answer from stubs/server/data.txt. It
// listens with plain http on ports 80 and 443 of 127.0.0.2, where stubs/server/hosts points the
// app's host names (-Djdk.net.hosts.file); the app's https requests reach it through a plain
// socket factory set in AQuery.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    /** Every request received, as "METHOD path?query Referer: referer". */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Each record is one kept line of data.txt split on "|": field 0 is the kind ("card", "mov",
     * "park", "pv", "route", "bus", "street") and the rest are that kind's fields. Only start
     * fills it; the handlers only read it.
     */
    private static final List<String[]> data = new ArrayList<String[]>();
    /**
     * Read and written only inside the synchronized start, so a second call returns before trying
     * to bind the same ports again.
     */
    private static boolean started;

    private StubServer() { }

    /** Starts the server once for the whole JVM. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        // Blank lines and lines starting with "#" are skipped. split takes a regex, so the pipe
        // must be escaped, and trailing empty fields are dropped: "a|b||" gives ["a", "b"].
        for (String line : Files.readAllLines(Paths.get("stubs/server/data.txt"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                data.add(line.split("\\|"));
            }
        }
        // Both ports serve plain HTTP through the same handler, so they answer alike.
        for (int port : new int[] {80, 443}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.2", port), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        // Set only after both servers are running; if reading the file or binding a port throws,
        // it stays false.
        started = true;
    }

    /**
     * Scans every record in file order, so the JSON arrays built from the result keep the order of
     * data.txt; a kind with no records gives an empty list.
     */
    private static List<String[]> records(String kind) {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] record : data) {
            if (record[0].equals(kind)) {
                found.add(record);
            }
        }
        return found;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        // Logged before dispatch, so unknown paths and failing requests are recorded too; a
        // missing Referer header is logged as "null", and the query stays undecoded.
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + " Referer: " + exchange.getRequestHeaders().getFirst("Referer"));
        String body;
        try {
            if (path.startsWith("/movimientos/get_movimientos/")) {
                // "/movimientos/get_movimientos/123".split("/") gives ["", "movimientos",
                // "get_movimientos", "123"], so index 3 is the card; without a card segment the
                // index throws and the answer is 404.
                body = movements(path.split("/")[3]);
            } else if (path.equals("/ajax/ebus_dev/park_serialize")) {
                body = places("park", "ad");
            } else if (path.equals("/ajax/ebus_dev/pv_serialize")) {
                body = places("pv", "direccion");
            } else if (path.equals("/ajax/ebus_dev/get/")) {
                // The form body is read whole; its "r" field names the line.
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = route(params(form).get("r"));
            } else if (path.equals("/nominatim/v1/reverse")) {
                Map<String, String> params = params(query);
                // A missing lat or lon makes parseDouble throw, which ends in 404.
                body = street(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lon")));
            } else {
                body = null;
            }
        } catch (RuntimeException | JSONException ex) {
            body = null;
        }
        byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer there is no body; only the 404 case reaches it, since
        // every handler gives a non-empty string.
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<String, String>();
        // "a=1&b" gives a→"1" and b→""; a repeated key keeps its last value. A request with no
        // query passes null here and throws, which leads to 404.
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    /** "0" unknown card, "1" disabled, "2" no movements, else the movements. */
    private static String movements(String card) throws JSONException {
        String[] found = null;
        for (String[] record : records("card")) {
            if (record[1].equals(card)) {
                // No break, so when a card appears twice the last record wins.
                found = record;
            }
        }
        if (found == null) {
            return "0";
        }
        if (found[2].equals("inhabilitada")) {
            return "1";
        }
        // A "mov" record is kind, card, then these eleven fields in this order, so it needs at
        // least thirteen fields or the loop throws.
        String[] keys = {"transaccion", "tipo", "fecha", "hora", "linea", "boleto", "cant_pasajes",
            "importe", "saldo", "saldo_viajes", "recorrido"};
        JSONArray movements = new JSONArray();
        for (String[] record : records("mov")) {
            if (record[1].equals(card)) {
                JSONObject movement = new JSONObject();
                for (int i = 0; i < keys.length; i++) {
                    // Every value goes in as a string, numbers included.
                    movement.put(keys[i], record[i + 2]);
                }
                movements.put(movement);
            }
        }
        return movements.length() == 0 ? "2" : movements.toString();
    }

    private static String places(String kind, String labelKey) throws JSONException {
        JSONArray places = new JSONArray();
        for (String[] record : records(kind)) {
            // lat and lon stay strings here, unlike the vehicles in route, which are parsed to
            // numbers.
            places.put(new JSONObject().put("lat", record[1]).put("lon", record[2]).put(labelKey, record[3]));
        }
        return places.toString();
    }

    /** The line's shapes, then its vehicles: [[[[shape],[shape]]],[{lat, lon, label}]]. */
    private static String route(String line) throws JSONException {
        StringBuilder shapes = new StringBuilder();
        for (String[] record : records("route")) {
            if (record[1].equals(line)) {
                for (int i = 2; i < record.length; i++) {
                    // Each field from index 2 on is one shape, copied raw between brackets:
                    // "route|5|1,2|3,4" gives "[1,2],[3,4]", and the result is
                    // "[[[[1,2],[3,4]]],[…]]".
                    shapes.append(i == 2 ? "[" : ",[").append(record[i]).append("]");
                }
            }
        }
        // A line with no route record gives null and so a 404, even if it has buses.
        if (shapes.length() == 0) {
            return null;
        }
        JSONArray vehicles = new JSONArray();
        for (String[] record : records("bus")) {
            if (record[1].equals(line)) {
                vehicles.put(new JSONObject().put("lat", Double.parseDouble(record[2]))
                        .put("lon", Double.parseDouble(record[3])).put("label", record[4]));
            }
        }
        return "[[[" + shapes + "]]," + vehicles + "]";
    }

    /** The nearest street of the data. */
    private static String street(double lat, double lon) throws JSONException {
        String[] nearest = null;
        // Starting at MAX_VALUE lets the first record always win the first comparison.
        double best = Double.MAX_VALUE;
        for (String[] record : records("street")) {
            // Plain distance in degrees, not along the earth's surface; because the test is
            // strict, a tie keeps the earlier record.
            double distance = Math.hypot(Double.parseDouble(record[1]) - lat, Double.parseDouble(record[2]) - lon);
            if (distance < best) {
                best = distance;
                nearest = record;
            }
        }
        // With no street records nearest stays null and this throws, giving 404.
        JSONObject address = new JSONObject().put("road", nearest[3]).put("house_number", nearest[4]);
        return new JSONObject().put("address", address).put("display_name", nearest[3] + " " + nearest[4]).toString();
    }
}
