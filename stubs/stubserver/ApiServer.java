// Stand-in for the CalmeRio backend API server (which can't be had): a small working in-memory
// replacement on the JDK HTTP server. Serves /2/... (main), /1/... (V1 routes), the help centre
// under /hc/api/v2/, 3-D Secure pages under /3ds/ and profile photos under /photo/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class ApiServer {

    public static final int DEFAULT_PORT = 8723;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** All state; handlers run one at a time under its lock. */
    public final State state;
    /** When set, every /2 and /1 request is answered with HTTP 503. */
    public volatile boolean maintenance;
    public final int port;

    private final HttpServer server;
    /** Where clients connect; each connection is relayed to the JDK server (see relay). */
    private final ServerSocket front;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** An error answer: HTTP status plus the message the client reads from data.error. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        String location;

        static Reply json(int status, Object value) {
            Reply r = new Reply();
            r.status = status;
            r.body = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply ok(Object data) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", "success");
            m.put("code", 200);
            m.put("data", data);
            return json(200, m);
        }

        static Reply fail(int status, String message) {
            return json(status, State.obj("result", "error", "code", status, "data", State.obj("error", message)));
        }

        static Reply text(int status, String type, String text) {
            Reply r = new Reply();
            r.status = status;
            r.type = type;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply redirect(String location) {
            Reply r = text(302, "text/html; charset=utf-8", "<a href=\"" + location + "\">continue</a>");
            r.location = location;
            return r;
        }
    }

    /** One request: query and JSON body fields are read through the same accessors. */
    static class Req {
        String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw = new byte[0];
        String contentType = "";
        String host;
        State st;

        String str(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement e = body.get(name);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String name) {
            String v = str(name);
            if (State.empty(v)) {
                throw new ApiError(400, "missing-" + name);
            }
            return v.trim();
        }

        double num(String name) {
            try {
                return Double.parseDouble(need(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "invalid-" + name);
            }
        }

        boolean bool(String name) {
            String v = str(name);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        /** The session's user; 403 invalid-session when the token is missing or unknown. */
        State.User user() {
            String token = str("token");
            String id = token == null ? null : st.sessions.get(token);
            State.User u = id == null ? null : st.users.get(id);
            if (u == null) {
                throw new ApiError(403, "invalid-session");
            }
            st.refresh(u);
            return u;
        }

        /** A user whose account is open (status full). */
        State.User fullUser() {
            State.User u = user();
            if (!"full".equals(u.status)) {
                throw new ApiError(400, "account-not-open");
            }
            return u;
        }

        String origin() {
            return "http://" + host;
        }
    }

    public ApiServer(int port) throws IOException {
        this.state = new State();
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.port = front.getLocalPort();
        state.origin = "http://127.0.0.1:" + this.port;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        AccountRoutes.register(this);
        MoneyRoutes.register(this);
    }

    /** Starts a server on that port (0 picks a free one). */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.server.start();
            s.executor.execute(s::accept);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server on port " + port, e);
        }
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** Clears users, sessions and codes and leaves maintenance mode. */
    public void reset() {
        synchronized (state) {
            state.reset();
            maintenance = false;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/2/";
    }

    public String helpCentreUrl() {
        return "http://127.0.0.1:" + port + "/hc/api/v2/";
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiServer s = start(port);
        System.out.println(s.baseUrl());
        System.out.println("help centre: " + s.helpCentreUrl());
    }

    // ---------------------------------------------------------------- front door

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                try {
                    executor.execute(() -> relay(client));
                } catch (RejectedExecutionException stopping) {
                    // Accepted as the server stops: closed at once, so the client is not left waiting.
                    client.close();
                    return;
                }
            } catch (IOException closed) {
                return;
            }
        }
    }

    /**
     * The JDK server answers 400 to a request line that java.net.URI refuses, such as the "{" of
     * the JSON that signup/kycquery carries in its query (OkHttp leaves it as is). One request per
     * connection: its request line is percent-encoded where needed, "Connection: close" is set,
     * and the rest is piped through both ways.
     */
    private void relay(Socket client) {
        try (Socket c = client; Socket back = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            OutputStream toBack = back.getOutputStream();
            StringBuilder head = new StringBuilder(strict(readLine(in))).append("\r\n");
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (!line.regionMatches(true, 0, "Connection:", 0, 11)) {
                    head.append(line).append("\r\n");
                }
            }
            toBack.write(head.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            toBack.flush();
            executor.execute(() -> pipe(in, toBack));
            pipe(back.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    private static String strict(String requestLine) {
        StringBuilder sb = new StringBuilder();
        for (char ch : requestLine.toCharArray()) {
            boolean ok = ch == ' ' || ch == '%' || (ch > ' ' && ch < 127 && "{}|\\^`\"<>[]".indexOf(ch) < 0);
            sb.append(ok ? String.valueOf(ch) : String.format("%%%02X", (int) ch));
        }
        return sb.toString();
    }

    private static void pipe(InputStream from, OutputStream to) {
        byte[] buf = new byte[8192];
        try {
            for (int n = from.read(buf); n >= 0; n = from.read(buf)) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- routing

    void on(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    void get(String path, Handler h) {
        on("GET", path, h);
    }

    void post(String path, Handler h) {
        on("POST", path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            reply = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "technical-error");
        }
        if (reply.location != null) {
            ex.getResponseHeaders().set("Location", reply.location);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.st = state;
        r.method = "HEAD".equals(ex.getRequestMethod()) ? "GET" : ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) {
            r.host = "127.0.0.1:" + port;
        }
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                r.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            r.raw = buf.toByteArray();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = ct == null ? "" : ct;
        if (r.raw.length > 0 && !r.contentType.startsWith("multipart/")) {
            String text = new String(r.raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    r.body = new JsonParser().parse(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    r.body = null;
                }
            } else if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        r.body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        }
        return r;
    }

    private Reply dispatch(Req r) {
        String p = r.path;
        if (p.startsWith("/hc/api/v2/")) {
            synchronized (state) {
                return HelpCentre.serve(state, r);
            }
        }
        boolean api = p.startsWith("/2/") || p.startsWith("/1/");
        if (api && maintenance) {
            return Reply.fail(503, "maintenance");
        }
        if (r.body == null) {
            return Reply.fail(400, "invalid-json");
        }
        Handler h = routes.get(r.method + " " + p);
        if (h == null && p.startsWith("/1/")) {
            h = routes.get(r.method + " /2/" + p.substring(3));
        }
        if (h == null && (p.startsWith("/3ds/") || p.startsWith("/photo/"))) {
            h = routes.get("ANY " + p.substring(0, p.indexOf('/', 1) + 1));
        }
        if (h == null) {
            return Reply.fail(404, "not-found");
        }
        synchronized (state) {
            try {
                return h.handle(r);
            } catch (ApiError e) {
                return Reply.fail(e.status, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                return Reply.fail(500, "technical-error");
            }
        }
    }

    // ---------------------------------------------------------------- multipart

    /**
     * Parts of a multipart/form-data body by field name. The closing delimiter ends the body;
     * anything after it is ignored.
     */
    static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = r.contentType.substring(b + 9).replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = r.raw;
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int next = indexOf(data, delim, start);
            int end = next < 0 ? data.length : next;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int headEnd = indexOf(data, sep, start);
            if (headEnd < 0 || headEnd > end) {
                pos = next;
                continue;
            }
            String head = new String(data, start, headEnd - start, StandardCharsets.ISO_8859_1);
            int bodyStart = headEnd + 4;
            int bodyEnd = end;
            if (bodyEnd - 2 >= bodyStart && data[bodyEnd - 2] == '\r' && data[bodyEnd - 1] == '\n') {
                bodyEnd -= 2;
            }
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] content = new byte[bodyEnd - bodyStart];
                System.arraycopy(data, bodyStart, content, 0, content.length);
                parts.put(name, content);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
