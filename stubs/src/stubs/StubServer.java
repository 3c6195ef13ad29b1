package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the servers the SDK calls, which can't be reached here: the SDK service (resources
 * zip, configuration, feed, article pictures, pixels, ad pages), the event bucket, the search
 * suggestions and the search trends. It answers on 127.0.0.1:80 and, for the https trends host,
 * on 127.0.0.1:443; the hosts file stubs/hosts (-Djdk.net.hosts.file) points the SDK's host names
 * here, so the SDK's URLs stay as written. Every answer is made from the files in stubs/data (or
 * the system property stub.data), and what the SDK sends is kept for a run or a test to read back.
 */
public class StubServer {

    private static StubServer running;

    private final File data;
    private HttpServer http;
    private HttpsServer https;

    /** The bodies POSTed to the event bucket, in arrival order. */
    public final List<String> eventBodies = Collections.synchronizedList(new ArrayList<String>());
    /** The ids of the article pixels requested, one per request. */
    public final List<String> pixelIds = Collections.synchronizedList(new ArrayList<String>());
    /** Every request as "host path?query", in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private StubServer(File data) {
        this.data = data;
    }

    /** Starts the stub once; later calls return the running one. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            System.setProperty("java.awt.headless", "true");
            StubServer stub = new StubServer(new File(System.getProperty("stub.data", "stubs/data")));
            stub.listen();
            running = stub;
        }
        return running;
    }

    /** Stops the running stub, so that the SDK finds its servers down. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub servers listening on 127.0.0.1:80 and :443");
    }

    private void listen() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.start();

        String keystore = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parseQuery(query);
        byte[] body = exchange.getRequestBody().readAllBytes();
        requests.add(exchange.getRequestHeaders().getFirst("Host") + " " + path + (query == null ? "" : "?" + query));
        try {
            if (path.equals("/resources/SdkResources.zip")) {
                reply(exchange, 200, "application/zip", resourcesZip());
            } else if (path.equals("/configuration")) {
                reply(exchange, 200, "application/json", read("configuration.json"));
            } else if (path.equals("/feed")) {
                reply(exchange, 200, "application/json", feed(params.get("cat"), new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/image")) {
                reply(exchange, 200, "image/png", picture(params.get("id"), Integer.parseInt(params.get("w")),
                        Integer.parseInt(params.get("h"))));
            } else if (path.equals("/pixel")) {
                pixelIds.add(params.get("id"));
                reply(exchange, 200, "text/plain", new byte[0]);
            } else if (path.equals("/EventServices.asmx/RegisterEventBucket")) {
                eventBodies.add(new String(body, StandardCharsets.UTF_8));
                reply(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/complete/search")) {
                reply(exchange, 200, "text/xml", suggestions(params.get("q")));
            } else if (path.equals("/trends/hottrends/atom/feed")) {
                reply(exchange, 200, "application/rss+xml", trends());
            } else if (path.startsWith("/ads/")) {
                File page = new File(data, "ads/" + new File(path).getName());
                if (page.length() == 0) {
                    reply(exchange, 204, null, null);
                } else {
                    reply(exchange, 200, "text/html", Files.readAllBytes(page.toPath()));
                }
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private byte[] read(String name) throws IOException {
        return Files.readAllBytes(new File(data, name).toPath());
    }

    /** fonts/ from the machine's DejaVu fonts under the names of fonts.txt, and the icons. */
    private byte[] resourcesZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String line : Files.readAllLines(new File(data, "fonts.txt").toPath())) {
                String[] names = line.split("=");
                if (names.length == 2) {
                    addEntry(zip, "fonts/" + names[0], new File("/usr/share/fonts/truetype/dejavu", names[1]));
                }
            }
            for (String folder : new String[] {"categories", "other"}) {
                File[] icons = new File(data, "resources/" + folder).listFiles();
                Arrays.sort(icons);
                for (File icon : icons) {
                    addEntry(zip, folder + "/" + icon.getName(), icon);
                }
            }
        }
        return bytes.toByteArray();
    }

    private static void addEntry(ZipOutputStream zip, String name, File file) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(Files.readAllBytes(file.toPath()));
        zip.closeEntry();
    }

    /**
     * The screens of articles.json, each keeping only the articles of the asked categories; the
     * SDK posts its stored cookies as the body, and gets them back with this visit counted.
     */
    private synchronized byte[] feed(String cat, String cookies) throws Exception {
        List<String> asked = Arrays.asList(cat == null ? new String[0] : cat.split(","));
        JSONArray screens = new JSONObject(new String(read("articles.json"), StandardCharsets.UTF_8)).getJSONArray("Screens");
        JSONArray result = new JSONArray();
        for (int i = 0; i < screens.length(); i++) {
            JSONObject screen = screens.getJSONObject(i);
            JSONArray articles = screen.getJSONArray("Articles");
            JSONArray kept = new JSONArray();
            for (int j = 0; j < articles.length(); j++) {
                if (asked.contains(String.valueOf(articles.getJSONObject(j).getInt("CategoryId")))) {
                    kept.put(articles.getJSONObject(j));
                }
            }
            if (kept.length() > 0) {
                result.put(new JSONObject(screen.toString()).put("Articles", kept));
            }
        }
        String visits = cookies.startsWith("visits=") ? cookies.substring(7) : "0";
        return new JSONObject().put("Cookies", "visits=" + (Integer.parseInt(visits) + 1))
                .put("Screens", result).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A picture of the asked size: a colour of the article's own with a lighter band. */
    private static byte[] picture(String id, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = Color.getHSBColor((Math.abs(String.valueOf(id).hashCode()) % 360) / 360f, 0.6f, 0.7f);
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.setColor(color.brighter());
        g.fillRect(0, height / 3, width, height / 3);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private byte[] suggestions(String q) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        for (String word : Files.readAllLines(new File(data, "suggestions.txt").toPath())) {
            if (q != null && word.length() > 0 && word.toLowerCase().startsWith(q.toLowerCase())) {
                xml.append("<CompleteSuggestion><suggestion data=\"").append(escape(word)).append("\"/></CompleteSuggestion>");
            }
        }
        return xml.append("</toplevel>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] trends() throws IOException {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Hot Searches</title>");
        for (String title : Files.readAllLines(new File(data, "trends.txt").toPath())) {
            if (title.length() > 0) {
                rss.append("<item><title>").append(escape(title)).append("</title></item>");
            }
        }
        return rss.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
