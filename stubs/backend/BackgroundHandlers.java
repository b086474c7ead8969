// Backend stand-in: the two background services the app reports to besides its REST server, served
// from the same loopback server: the hotfix patch service (under hotfix/) and the log collector
// (under logs/): patch checks, patch downloads and statistics, launch reports, log requests and the
// log and crash uploads, kept in memory.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

public final class BackgroundHandlers {
    private static final Map<BackendServer, BackgroundHandlers> BY_SERVER = new WeakHashMap<>();

    /** A patch published for one app version: its file and the MD5 the service announces. */
    public static final class Patch {
        public byte[] bytes;
        public final String md5;

        Patch(byte[] bytes, String md5) {
            this.bytes = bytes;
            this.md5 = md5;
        }
    }

    /** An upload to the log collector: its fields and the file it carried, if any. */
    public static final class Upload {
        public final Map<String, String> fields;
        public final byte[] file;

        Upload(Map<String, String> fields, byte[] file) {
            this.fields = fields;
            this.file = file;
        }
    }

    /** Patches by "app:version". */
    public final Map<String, Patch> patches = new HashMap<>();
    /** Each patch check (app, version) and each statistic (app, version, category, md5), in order. */
    public final List<Map<String, String>> patchChecks = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> patchStatistics = Collections.synchronizedList(new ArrayList<>());
    /** Launch reports and uploaded events (crashes, requested logs), in order. */
    public final List<Map<String, String>> launchReports = Collections.synchronizedList(new ArrayList<>());
    public final List<Upload> events = Collections.synchronizedList(new ArrayList<>());
    /** Logs the collector asks a user for on the next check: uid -> {event_code, event_date, trace_id}. */
    public final Map<String, List<Map<String, String>>> logRequests = new HashMap<>();

    private BackgroundHandlers() {
    }

    public static BackgroundHandlers of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    /** Publishes a patch for an app version; returns its MD5. */
    public synchronized String publishPatch(String app, int version, byte[] bytes) {
        Patch p = new Patch(bytes, md5(bytes));
        patches.put(app + ":" + version, p);
        return p.md5;
    }

    static void register(final BackendServer s) {
        final BackgroundHandlers h = new BackgroundHandlers();
        BY_SERVER.put(s, h);

        // The patch of the app version asking, if one is published.
        s.handle("hotfix/patch/fetch", r -> {
            if (r.param("app").isEmpty() || r.param("version").isEmpty()) {
                return fail(400, "app and version are required");
            }
            h.patchChecks.add(fields(r.params, "app", "version"));
            Patch p = h.patches.get(r.param("app") + ":" + r.param("version"));
            if (p == null) {
                Map<String, Object> none = new LinkedHashMap<>();
                none.put("code", BackendServer.CODE_OK);
                none.put("message", "no patch");
                return Json.write(none).getBytes(StandardCharsets.UTF_8);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("fileMd5", p.md5);
            d.put("downloadUrl", r.base + "/hotfix/patch/file?md5=" + p.md5);
            return ok(d);
        });

        s.handle("hotfix/patch/file", r -> {
            for (Patch p : h.patches.values()) {
                if (p.md5.equals(r.param("md5"))) return p.bytes;
            }
            return fail(404, "no such patch");
        });

        s.handle("hotfix/patch/statistic", r -> {
            h.patchStatistics.add(fields(r.params, "app", "version", "category", "md5"));
            return ok(null);
        });

        s.handle("logs/launch/report", r -> {
            if (r.param("uid").isEmpty() || r.param("project").isEmpty()) {
                return fail(400, "project and uid are required");
            }
            h.launchReports.add(new LinkedHashMap<>(r.params));
            return ok(null);
        });

        // The logs asked of this user since the last check, handed out once.
        s.handle("logs/postback/active", r -> {
            List<Map<String, String>> asked = h.logRequests.remove(r.param("uid"));
            return ok(asked == null ? new ArrayList<>() : asked);
        });

        s.handle("logs/event/report", r -> {
            if (r.param("event_code").isEmpty() || r.param("event_id").isEmpty()) {
                return fail(400, "event_code and event_id are required");
            }
            h.events.add(new Upload(new LinkedHashMap<>(r.params), r.files.get("trace_file")));
            return ok(null);
        });
    }

    private static Map<String, String> fields(Map<String, String> params, String... names) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String n : names) {
            m.put(n, params.getOrDefault(n, ""));
        }
        return m;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The members of a JSON object body as text (strings unquoted, nested values as written), for
     * the collector's JSON requests; what follows a malformed part is left out.
     */
    static Map<String, String> jsonFields(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        try {
            readObject(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim(), out);
        } catch (RuntimeException malformed) {
            // keeps the members read so far
        }
        return out;
    }

    private static void readObject(String s, Map<String, String> out) {
        int[] at = {s.indexOf('{') + 1};
        if (at[0] == 0) return;
        while (true) {
            skipSpace(s, at);
            if (at[0] >= s.length() || s.charAt(at[0]) == '}') return;
            if (s.charAt(at[0]) == ',') {
                at[0]++;
                continue;
            }
            String key = readString(s, at);
            skipSpace(s, at);
            at[0]++; // ':'
            skipSpace(s, at);
            String value;
            if (s.charAt(at[0]) == '"') {
                value = readString(s, at);
            } else {
                int start = at[0];
                int depth = 0;
                while (at[0] < s.length() && (depth > 0 || ",}".indexOf(s.charAt(at[0])) < 0)) {
                    char c = s.charAt(at[0]);
                    if (c == '"') {
                        readString(s, at);
                        continue;
                    }
                    if (c == '{' || c == '[') depth++;
                    if (c == '}' || c == ']') depth--;
                    at[0]++;
                }
                value = s.substring(start, at[0]).trim();
            }
            out.put(key, value);
        }
    }

    private static void skipSpace(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
    }

    private static String readString(String s, int[] at) {
        StringBuilder sb = new StringBuilder();
        at[0]++; // opening quote
        while (s.charAt(at[0]) != '"') {
            char c = s.charAt(at[0]++);
            if (c == '\\') {
                char e = s.charAt(at[0]++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16)); at[0] += 4; break;
                    default: sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
        at[0]++; // closing quote
        return sb.toString();
    }
}
