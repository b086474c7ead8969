// Backend stand-in: the app's REST server (JDK HttpServer on 127.0.0.1, free port, in-memory state)
// answering the endpoints the app calls, in the app's response shapes.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Holds a registry of handlers by path; each answers from the request and the server state. Later
 * work adds its endpoints with {@link #handle(String, Handler)}.
 */
public class BackendServer {
    /** The code the app reads as success. */
    public static final int CODE_OK = 200;

    /** IM app the app initialises and the group every logged-in user joins (host configuration). */
    public int imSdkAppId = 1400000001;
    public String imBigGroupId = "live_big_group";

    public final Users users = new Users();

    /** The splash cover; an empty image means none. */
    public final Map<String, Object> bootImg = new LinkedHashMap<>();

    /** The newest app version the version check answers (code = version code as text). */
    public final Map<String, Object> latestVersion = new LinkedHashMap<>();

    /** Feature switches by position; an unknown position is off. */
    public final Map<String, Boolean> switches = new HashMap<>();

    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer server;
    private String baseUrl;

    public BackendServer() {
        bootImg.put("image", "");
        bootImg.put("href", "");
        bootImg.put("title", "");
        bootImg.put("last_referer", "");
        latestVersion.put("code", "1");
        latestVersion.put("update_type", "2");
        latestVersion.put("url", "");
        AppHandlers.register(this);
        UserHandlers.register(this);
        MainHandlers.register(this);
        AnchorHandlers.register(this);
        ProfileHandlers.register(this);
        SettingHandlers.register(this);
        WalletHandlers.register(this);
        ShareHandlers.register(this);
        DiscoverHandlers.register(this);
        MomentHandlers.register(this);
        VideoMomentHandlers.register(this);
        AlbumHandlers.register(this);
        BackgroundHandlers.register(this);
        LiveHandlers.register(this);
        FanGroupHandlers.register(this);
        FamilyHandlers.register(this);
        ChatHandlers.register(this);
        GroupChatHandlers.register(this);
        GuildHandlers.register(this);
        AnchorLiveHandlers.register(this);
        GiftHandlers.register(this);
        PkHandlers.register(this);
        LinkMicHandlers.register(this);
        EndLiveHandlers.register(this);
        MailHandlers.register(this);
        ShellHandlers.register(this);
        MultiRoomHandlers.register(this);
        GameHandlers.register(this);
        HotRankHandlers.register(this);
        RoomDataHandlers.register(this);
        PinganHandlers.register(this);
        XuanxiuHandlers.register(this);
    }

    /**
     * Answers a request: the data of a reply, a {@link Reply} built by ok/fail/list, or raw bytes (a file).
     */
    public interface Handler {
        Object answer(Request request);
    }

    /** A request as the handlers see it: path, parameters of query and form body, headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        /** Files of a multipart body by field name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** Base URL of this server as the client addressed it, no trailing slash. */
        public final String base;

        Request(String method, String path, Map<String, String> params, Map<String, String> headers, String base) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.base = base;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** Header by name, case-insensitive. */
        public String header(String name) {
            String v = headers.get(name.toLowerCase());
            return v == null ? "" : v;
        }
    }

    /** A whole answer body. */
    public static class Reply {
        final Map<String, Object> body;

        private Reply(Map<String, Object> body) {
            this.body = body;
        }
    }

    /** CommonParseModel {code, message, data}. */
    public static Reply ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", CODE_OK);
        m.put("message", "");
        m.put("data", data);
        return new Reply(m);
    }

    public static Reply fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", null);
        return new Reply(m);
    }

    /** CommonListResult {code, message, data, countNum, npi}: npi is the next page index, -1 at the end. */
    public static Reply list(List<?> data, int countNum, int npi) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", CODE_OK);
        m.put("message", "");
        m.put("data", data);
        m.put("countNum", countNum);
        m.put("npi", npi);
        return new Reply(m);
    }

    /** Adds or replaces the handler of a path ("q101/bootimg" and "/q101/bootimg" are the same). */
    public synchronized void handle(String path, Handler handler) {
        handlers.put(trim(path), handler);
    }

    /** Starts on a free loopback port and returns the base URL, e.g. http://127.0.0.1:40123/ */
    public synchronized String start() {
        // A new server has a new IM service: no logins, groups or messages left from an earlier run.
        com.tencent.imsdk.TIMLoopback.reset();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::exchange);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** The lock is let go before the server stops, so a request being answered can finish. */
    public void stop() {
        HttpServer stopping;
        synchronized (this) {
            stopping = server;
            server = null;
        }
        if (stopping != null) stopping.stop(0);
    }

    public String baseUrl() {
        return baseUrl;
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            Request request = read(ex);
            Handler handler;
            synchronized (this) {
                handler = handlers.get(trim(request.path));
            }
            if (handler == null) {
                status = 404;
                body = fail(404, "no handler for " + request.path).body;
            } else {
                Object answer;
                synchronized (this) {
                    answer = handler.answer(request);
                }
                body = answer instanceof Reply ? ((Reply) answer).body : answer instanceof byte[] ? answer : ok(answer).body;
            }
        } catch (RuntimeException e) {
            status = 500;
            body = fail(500, String.valueOf(e)).body;
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body : Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Request read(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        InputStream in = "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
        String body = readAll(in);
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
        }
        if (type != null && type.startsWith("application/json")) params.putAll(BackgroundHandlers.jsonFields(body));
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        String host = headers.get("host");
        String base = host != null ? "http://" + host : baseUrl.substring(0, baseUrl.length() - 1);
        Request request = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), params, headers, base);
        request.files.putAll(files);
        return request;
    }

    /** Fields of a multipart body into params, file parts (those with a filename) into files. */
    private static void parseMultipart(String body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            String data = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                // A field sent more than once (photo[], video[]) keeps each part: "video[]", "video[]#1", ...
                files.put(files.containsKey(name.group(1)) ? name.group(1) + "#" + files.size() : name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // bytes kept one to one (a multipart body carries files); form fields are %-encoded ASCII
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static String trim(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }
}
