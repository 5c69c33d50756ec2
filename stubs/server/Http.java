// Backend replacement (stubs/server): HTTP and HTTPS transport — request fields (query, form, multipart), pictures, the share page.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Http {
    /** Pictures are handed out under this prefix (37 characters, as OptoDataDetail3Activity cuts it off). */
    static final String IMAGES = "http://www.imagehost.example/uploads/";

    /** One request: query, form and multipart text fields merged; file parts stored, by part name → URL. */
    static final class Req {
        final String path;
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, String> files = new LinkedHashMap<>();

        Req(String path) {
            this.path = path;
        }

        String f(String k) {
            String v = fields.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return fields.containsKey(k);
        }
    }

    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private int uploads;
    private final BiFunction<String, Req, Rec> api;

    Http(BiFunction<String, Req, Rec> api) {
        this.api = api;
    }

    void start(String ip, int httpPort, int httpsPort, String keyStore, String pass) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, pass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, httpPort), 50);
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
        System.out.println("listening on " + ip + ":" + httpPort + " (http) and :" + httpsPort + " (https)");
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        try {
            if (path.startsWith("/uploads/")) {
                byte[] b = picture(path.substring(9));
                send(x, b == null ? 404 : 200, b == null ? "text/plain" : type(path), b == null ? new byte[0] : b);
            } else if (path.startsWith("/weixin/login/share")) {
                send(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>验光师注册</title>"
                        + "</head><body><h1>一键注册，便捷抢单，快速收钱</h1><p>下载验光师客户端，注册后即可接单。</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                Req q = read(x, path);
                Rec out = api.apply(path, q);
                System.out.println(x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Host") + path + " " + q.fields
                        + (q.files.isEmpty() ? "" : " files " + q.files) + " -> " + out.s("succeed") + " " + out.s("error_desc"));
                send(x, 200, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            Rec err = new Rec().set("succeed", "0").set("error_desc", "服务器错误: " + t);
            send(x, 200, "application/json; charset=utf-8", Json.write(err).getBytes(StandardCharsets.UTF_8));
        } finally {
            System.out.flush();
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }

    private Req read(HttpExchange x, String path) throws IOException {
        Req q = new Req(path);
        form(x.getRequestURI().getRawQuery(), q.fields);
        byte[] body = x.getRequestBody().readAllBytes();
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (ct != null && ct.toLowerCase().startsWith("multipart/") && m.find()) multipart(body, m.group(1), q);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), q.fields);
        return q;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // Every occurrence of --boundary counts as a delimiter here, while RFC 2046 counts it only
        // at the start of a line. Each part's content is taken to end two bytes, the CRLF, before
        // the next delimiter.
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (name != null && file == null) q.fields.put(name, new String(content, StandardCharsets.UTF_8));
            else if (name != null && content.length > 0) q.files.put(name, store(file, content));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        // Only quoted values such as name="a" are found, though Content-Disposition also allows
        // unquoted token values. A part whose name is unquoted is dropped, and one whose filename
        // is unquoted is kept as a text field.
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Keeps an uploaded picture for the run and gives the URL it is served at. */
    private synchronized String store(String fileName, byte[] content) {
        Matcher m = Pattern.compile("\\.(png|jpe?g|gif|webp|bmp)$", Pattern.CASE_INSENSITIVE).matcher(fileName);
        String name = "u" + (++uploads) + (m.find() ? m.group().toLowerCase() : ".png");
        pictures.put(name, content);
        return IMAGES + name;
    }

    private byte[] picture(String name) {
        byte[] b = pictures.get(name);
        if (b == null && name.startsWith("seed/")) pictures.put(name, b = png(name.hashCode()));
        return b;
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : p.endsWith(".gif") ? "image/gif"
                : p.endsWith(".webp") ? "image/webp" : p.endsWith(".bmp") ? "image/bmp" : "image/png";
    }

    /** A 48x48 PNG of one solid colour taken from the seed (each sample picture gets its own colour). */
    static byte[] png(int seed) {
        int n = 48;
        byte[] raw = new byte[n * (1 + 3 * n)];
        for (int y = 0; y < n; y++)
            for (int x = 0; x < n; x++)
                for (int c = 0; c < 3; c++) raw[y * (1 + 3 * n) + 1 + 3 * x + c] = (byte) (64 + ((seed >> (8 * c)) & 0x7f));
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(o, "IDAT", idat);
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        crc.update(t);
        crc.update(data);
        o.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        o.writeBytes(t);
        o.writeBytes(data);
        o.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
