/*
 * Small working replacement for two outside servers that cannot be had here, listening on
 * 127.0.0.1:80 (http) and :443 (https), reached through the hosts file beside it:
 * - the station's server (www.station.example, station.example): events.php answers the events of
 *   events.json, participer.php records an address for an event, fetchParticipant.php answers the
 *   events an address registered for, mail.php keeps the message posted;
 * - the radio's track API (www.radioking.com): what plays follows playlist.json by the clock;
 *   track/ckoi answers the last tracks played, currenttrack.php the one playing now.
 * cover.png is the placeholder picture of every track and event.
 */
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationServer implements HttpHandler {

    static final String RADIO_ID = "3616";
    static final String COVER = "https://www.radioking.com/cover.png";

    /** e-mail address to the ids of the events it registered for */
    public static final Map<String, Set<String>> participants = Collections.synchronizedMap(new HashMap<String, Set<String>>());
    /** each message posted to mail.php, as its e-mail and message fields */
    public static final List<String[]> mails = Collections.synchronizedList(new ArrayList<String[]>());

    /** The clock that what plays follows; a test may hold it still or move it. */
    public static Clock clock = Clock.systemUTC();

    private static boolean started;

    /**
     * Starts both listeners once for the process. The HTTPS key is read from the PKCS12 file that
     * the system property station.keystore names (password changeit).
     */
    public static synchronized void start() throws Exception {
        if (started) return;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("station.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", new StationServer());
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        started = true;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery(), "UTF-8");
            if (path.equals("/cover.png")) {
                answer(exchange, 200, "image/png", read("cover.png"));
            } else if (path.equals("/events.php")) {
                answer(exchange, 200, new JSONObject().put("result", new JSONArray(new String(read("events.json"), StandardCharsets.UTF_8))).toString());
            } else if (path.equals("/participer.php") && query.containsKey("mail") && query.containsKey("idevent")) {
                synchronized (participants) {
                    if (!participants.containsKey(query.get("mail"))) participants.put(query.get("mail"), new LinkedHashSet<String>());
                    participants.get(query.get("mail")).add(query.get("idevent"));
                }
                answer(exchange, 200, "{\"result\":\"OK\"}");
            } else if (path.equals("/fetchParticipant.php") && query.containsKey("mail")) {
                Set<String> ids = participants.get(query.get("mail"));
                answer(exchange, 200, new JSONObject().put("result", ids == null ? "NO" : new JSONArray(ids)).toString());
            } else if (path.equals("/mail.php") && exchange.getRequestMethod().equals("POST")) {
                // HttpClient's UrlEncodedFormEntity encodes the form as ISO-8859-1
                Map<String, String> body = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1), "ISO-8859-1");
                mails.add(new String[]{body.get("email"), body.get("message")});
                answer(exchange, 200, "{\"result\":\"OK\"}");
            } else if (path.equals("/widgets/api/v1/radio/" + RADIO_ID + "/track/ckoi")) {
                int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
                answer(exchange, 200, lastTracks(limit).toString());
            } else if (path.equals("/widgets/currenttrack.php") && RADIO_ID.equals(query.get("radio"))) {
                answer(exchange, 200, lastTracks(1).get(0).toString());
            } else {
                answer(exchange, 404, "Not found");
            }
        } catch (JSONException e) {
            answer(exchange, 500, e.toString());
        }
    }

    /**
     * The playlist plays in a loop from the epoch, each track for its duration in seconds: the
     * newest first, its started_at the moment it began.
     */
    static JSONArray lastTracks(int count) throws IOException, JSONException {
        JSONArray playlist = new JSONArray(new String(read("playlist.json"), StandardCharsets.UTF_8));
        long loop = 0;
        for (int i = 0; i < playlist.length(); i++) loop += playlist.getJSONObject(i).getLong("duration") * 1000;
        long now = clock.millis();
        long start = now - now % loop;
        int index = 0;
        while (start + playlist.getJSONObject(index).getLong("duration") * 1000 <= now) {
            start += playlist.getJSONObject(index).getLong("duration") * 1000;
            index++;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        JSONArray tracks = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONObject track = playlist.getJSONObject(index);
            tracks.put(new JSONObject()
                    .put("title", track.getString("title"))
                    .put("artist", track.getString("artist"))
                    .put("cover", COVER)
                    .put("started_at", format.format(new Date(start))));
            index = (index + playlist.length() - 1) % playlist.length();
            start -= playlist.getJSONObject(index).getLong("duration") * 1000;
        }
        return tracks;
    }

    private static Map<String, String> form(String text, String charset) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) return fields;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) continue;
            fields.put(URLDecoder.decode(pair.substring(0, equals), charset), URLDecoder.decode(pair.substring(equals + 1), charset));
        }
        return fields;
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = StationServer.class.getResourceAsStream(name)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        answer(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
