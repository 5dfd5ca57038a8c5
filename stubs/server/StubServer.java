// Stand-in for the outside servers the app calls (written for this project): over plain HTTP on
// port 80 the IP location service (ipinfo.io, GET /json) and the weather service (api.example,
// POST /v3/weather/GetWeather); over HTTPS on port 443, with the key the build makes in
// target/stub-server.p12, the config service (m.service.example, POST /v3/service/getInfo) and the
// AppLovin ad server (a.applovin.com, GET /ad, and the trackers its ads name). A run points the
// four host names at the machine it runs on (see README).
//
//   java -cp target/classes server.StubServer [--port 80] [--data stubs/server]
//        [--country US] [--city newyork] [--sign MD5_HEX]
//        [--https-port 443] [--key target/stub-server.p12] [--key-password stubserver]
//
// config.json holds the settings the config service sends, weather.json the weather per city.
// --sign is the MD5 hex of the app's signing certificate text as the app computes it
// (SignatureHashUtil); the default is the MD5 of "", what an app without a signature computes.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static void main(String[] args) throws Exception {
        int port = 80;
        String data = "stubs/server";
        String country = "US";
        String city = "newyork";
        String sign = md5Hex("");
        int httpsPort = 443;
        String key = "target/stub-server.p12";
        String keyPassword = "stubserver";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--data": data = args[i + 1]; break;
                case "--country": country = args[i + 1]; break;
                case "--city": city = args[i + 1]; break;
                case "--sign": sign = args[i + 1]; break;
                case "--https-port": httpsPort = Integer.parseInt(args[i + 1]); break;
                case "--key": key = args[i + 1]; break;
                case "--key-password": keyPassword = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        start(port, new File(data), country, city);
        startHttpsServer(httpsPort, new File(key), keyPassword, new File(data), sign);
        System.out.println("stub server on port " + port + ", data " + data + "; config and ad servers on port " + httpsPort);
    }

    /**
     * Starts the location and weather server; stop it with stop(0).
     */
    public static HttpServer start(int port, final File dataDir, final String country, final String city)
            throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        // ipinfo.io's /json also gives fields such as region, loc, org and timezone, and it looks
        // up city and country from the caller's IP; here only ip comes from the caller, while city
        // and country are the fixed --city and --country values for every caller.
        server.createContext("/json", exchange -> {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            answer(exchange, 200, "{\"ip\":" + quote(ip) + ",\"city\":" + quote(city)
                    + ",\"country\":" + quote(country) + "}");
        });
        server.createContext("/v3/weather/GetWeather", exchange -> {
            String asked = stringValue(readBody(exchange), "city");
            String entry = asked == null ? null
                    : rawValue(readData(new File(dataDir, "weather.json")), cityKey(asked));
            if (entry == null) {
                answer(exchange, 404, "{\"code\":404,\"msg\":\"unknown city\"}");
            } else {
                answer(exchange, 200, entry);
            }
        });
        server.start();
        return server;
    }

    /**
     * Starts the config service's and the AppLovin ad server's stand-ins over HTTPS with the key in
     * the PKCS12 file keyStore; stop it with stop(0). POST /v3/service/getInfo answers the settings
     * in dataDir's config.json, encrypted with sign; GET /ad answers one native ad for its
     * placement, or 400 for none.
     */
    public static HttpsServer startHttpsServer(int port, File keyStore, String password, final File dataDir,
                                               final String sign) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/v3/service/getInfo", exchange -> {
            readBody(exchange);
            String settings = readData(new File(dataDir, "config.json"));
            answer(exchange, 200, "{\"code\":10000,\"msg\":\"success\",\"data\":\""
                    + encrypt(sign, settings) + "\"}");
        });
        server.createContext("/ad", exchange -> {
            String placement = queryValue(exchange.getRequestURI().getRawQuery(), "placement");
            if (placement == null || placement.isEmpty()) {
                answer(exchange, 400, "text/plain", "no placement");
            } else {
                answer(exchange, 200, "text/xml", nativeAd(placement));
            }
        });
        // the impression tracker and the click link of the ads above
        server.createContext("/track/", exchange -> answer(exchange, 200, "text/plain", ""));
        server.start();
        return server;
    }

    /** One native ad in the ad server's XML, its texts naming the network and the placement. */
    private static String nativeAd(String placement) throws IOException {
        String query = "?placement=" + URLEncoder.encode(placement, "UTF-8");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Ads><Ad>"
                + "<Text type=\"headline\">AppLovin native ad</Text>"
                + "<Text type=\"main\">AppLovin ad for placement "
                + placement.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</Text>"
                + "<Text type=\"cta\">Install</Text>"
                + "<Action>https://a.applovin.com/track/click" + query + "</Action>"
                + "<Tracker type=\"impression\">https://a.applovin.com/track/impression" + query + "</Tracker>"
                + "</Ad></Ads>";
    }

    /** The decoded value of name in a raw URL query, or null. */
    private static String queryValue(String query, String name) throws IOException {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    /**
     * The config service's encoding: AES (ECB, PKCS5 padding) keyed by the first 16 characters of
     * the MD5 hex, then Base64.
     */
    public static String encrypt(String md5Hex, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(md5Hex.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5Hex(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** "New York" and "newyork" name the same entry. */
    private static String cityKey(String city) {
        return city.replace(" ", "").toLowerCase(Locale.US);
    }

    /** A data file without its leading "//" comment lines. */
    private static String readData(File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().startsWith("//")) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString().trim();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        answer(exchange, status, "application/json", body);
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // ---- a small JSON reader: the raw text of a top-level member of an object

    /** The text of the top-level member key of the JSON object json, or null. */
    static String rawValue(String json, String key) {
        int[] pos = {skip(json, 0)};
        if (pos[0] >= json.length() || json.charAt(pos[0]) != '{') {
            return null;
        }
        pos[0]++;
        while (true) {
            pos[0] = skip(json, pos[0]);
            if (pos[0] >= json.length() || json.charAt(pos[0]) != '"') {
                return null;
            }
            int keyStart = pos[0];
            pos[0] = end(json, pos[0]);
            String name = unquote(json.substring(keyStart, pos[0]));
            pos[0] = skip(json, pos[0]) + 1; // the ':'
            int valueStart = skip(json, pos[0]);
            pos[0] = end(json, valueStart);
            if (name.equals(key)) {
                return json.substring(valueStart, pos[0]);
            }
            pos[0] = skip(json, pos[0]);
            if (pos[0] >= json.length() || json.charAt(pos[0]) != ',') {
                return null;
            }
            pos[0]++;
        }
    }

    /** The string member key of the JSON object json, or null. */
    static String stringValue(String json, String key) {
        String raw = rawValue(json, key);
        return raw != null && raw.startsWith("\"") ? unquote(raw) : null;
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    /** The index after the JSON value that starts at i. */
    private static int end(String s, int i) {
        char c = s.charAt(i);
        if (c == '"') {
            for (i++; s.charAt(i) != '"'; i++) {
                if (s.charAt(i) == '\\') {
                    i++;
                }
            }
            return i + 1;
        }
        if (c == '{' || c == '[') {
            int depth = 0;
            for (; ; i++) {
                c = s.charAt(i);
                if (c == '"') {
                    i = end(s, i) - 1;
                } else if (c == '{' || c == '[') {
                    depth++;
                } else if ((c == '}' || c == ']') && --depth == 0) {
                    return i + 1;
                }
            }
        }
        while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
            i++;
        }
        return i;
    }

    private static String unquote(String quoted) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < quoted.length() - 1; i++) {
            char c = quoted.charAt(i);
            if (c == '\\') {
                c = quoted.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(quoted.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
