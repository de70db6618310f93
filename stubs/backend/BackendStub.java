package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the product's JSON API server (the backend behind service/http/base/BaseHttpService,
 * the API beans, and the image/resource prefix of ApplicationContext), which cannot be had.
 * A plain HTTP/1.1 server on 127.0.0.1 that answers each request with what the run or test put
 * into it for that path, and keeps every request it got.
 *
 * <p>An answer key is {@code "[METHOD ]path[?name=value&...]"}: a request matches when its path is
 * equal, its method is equal (if the key names one) and each name=value of the key is among the
 * request's query or form parameters. The matching key with the most parts wins. No match gives
 * 404 with a small JSON body. Every response closes its connection ("Connection: close").
 *
 * <pre>
 *   BackendStub stub = BackendStub.start();          // free port; start(18080) for a given one
 *   stub.answer("/reg?m=province", "{...}");          // 200, application/json
 *   stub.answer("POST /auth?m=register", 500, "{...}");
 *   ... System.setProperty("backend.url", stub.url()) before the app classes load ...
 *   BackendStub.Request r = stub.takeRequest("/auth?m=register");   // waits up to 5 s
 *   r.param("mobile");
 *   stub.stop();
 * </pre>
 * From a shell: {@code java -cp CLASSES backend.BackendStub [port] [answers.json]}, where
 * answers.json is one JSON object of key -> body (an object/array value is sent as its JSON text,
 * a string value as the string).
 */
public class BackendStub {

    /** One request as received. Header names are lower case. */
    public static class Request {
        public final String method;
        public final String path;
        /** Raw query string without "?", "" when none. */
        public final String query;
        public final Map<String, String> headers;
        public final byte[] bodyBytes;

        Request(String method, String path, String query, Map<String, String> headers, byte[] bodyBytes) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.bodyBytes = bodyBytes;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** Body as UTF-8 text; multipart bodies are kept as they came. */
        public String body() {
            return new String(bodyBytes, StandardCharsets.UTF_8);
        }

        public Map<String, String> queryParams() {
            return parseParams(query);
        }

        /** The body parsed as application/x-www-form-urlencoded. */
        public Map<String, String> form() {
            return parseParams(body());
        }

        /** A query parameter, else a form parameter of a form-encoded body, else null. */
        public String param(String name) {
            String value = queryParams().get(name);
            if (value == null && String.valueOf(header("content-type")).startsWith("application/x-www-form-urlencoded")) {
                value = form().get(name);
            }
            return value;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    private static class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final ServerSocket serverSocket;
    private final Map<String, Answer> answers = new LinkedHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<Request> untaken = new ArrayList<>();
    private final List<Socket> open = Collections.synchronizedList(new ArrayList<Socket>());
    private volatile boolean log;

    private BackendStub(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "BackendStub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts on a free port of 127.0.0.1. */
    public static BackendStub start() throws IOException {
        return new BackendStub(0);
    }

    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** "http://127.0.0.1:PORT", without a trailing slash (the app's paths start with "/"). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void answer(String key, String json) {
        answer(key, 200, json);
    }

    public void answer(String key, int status, String json) {
        answer(key, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void answer(String key, int status, String contentType, byte[] body) {
        answers.put(key, new Answer(status, contentType, body));
    }

    /** Adds the answers of a JSON file holding one object of key -> body. */
    public void load(File file) throws IOException {
        String s = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        int i = skipSpace(s, 0);
        if (s.charAt(i) != '{') {
            throw new IOException(file + ": expected a JSON object");
        }
        i = skipSpace(s, i + 1);
        while (s.charAt(i) != '}') {
            int keyEnd = skipValue(s, i);
            String key = unquote(s.substring(i, keyEnd));
            i = skipSpace(s, keyEnd);
            if (s.charAt(i) != ':') {
                throw new IOException(file + ": expected ':' at " + i);
            }
            i = skipSpace(s, i + 1);
            int end = skipValue(s, i);
            String raw = s.substring(i, end);
            answer(key, raw.startsWith("\"") ? unquote(raw) : raw);
            i = skipSpace(s, end);
            if (s.charAt(i) == ',') {
                i = skipSpace(s, i + 1);
            }
        }
    }

    /** Every request received so far, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The newest request matching the key, or null. */
    public synchronized Request lastRequest(String key) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (score(key, requests.get(i)) >= 0) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** The oldest request matching the key not taken before, waiting up to 5 s for it; else null. */
    public synchronized Request takeRequest(String key) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            for (Request r : untaken) {
                if (score(key, r) >= 0) {
                    untaken.remove(r);
                    return r;
                }
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (open) {
            for (Socket socket : open) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                open.add(socket);
                Thread worker = new Thread(() -> serve(socket), "BackendStub-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String target = parts[1];
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String query = q < 0 ? "" : target.substring(q + 1);
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                for (int size = chunkSize(readLine(in)); size > 0; size = chunkSize(readLine(in))) {
                    buffer.write(readFully(in, size));
                    readLine(in);
                }
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    // trailers
                }
                body = buffer.toByteArray();
            } else if (headers.containsKey("content-length")) {
                body = readFully(in, Integer.parseInt(headers.get("content-length")));
            } else {
                body = new byte[0];
            }
            Request request = new Request(parts[0], path, query, headers, body);
            Answer answer = record(request);
            String reason = answer.status == 200 ? "OK" : answer.status == 404 ? "Not Found" : "Status";
            String head = "HTTP/1.1 " + answer.status + " " + reason + "\r\n"
                    + "Content-Type: " + answer.contentType + "\r\n"
                    + "Content-Length: " + answer.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(request.method)) {
                out.write(answer.body);
            }
            out.flush();
            if (log) {
                System.out.println(request + " -> " + answer.status);
            }
            socket.shutdownOutput();
        } catch (IOException | RuntimeException e) {
            if (log) {
                System.out.println("BackendStub: " + e);
            }
        } finally {
            open.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized Answer record(Request request) {
        requests.add(request);
        untaken.add(request);
        notifyAll();
        Answer best = null;
        int bestScore = -1;
        for (Map.Entry<String, Answer> entry : answers.entrySet()) {
            int score = score(entry.getKey(), request);
            if (score > bestScore) {
                best = entry.getValue();
                bestScore = score;
            }
        }
        if (best == null) {
            String error = "{\"code\":404,\"message\":\"no answer for " + request.method + " " + request.path + "\"}";
            best = new Answer(404, "application/json;charset=UTF-8", error.getBytes(StandardCharsets.UTF_8));
        }
        return best;
    }

    /** -1 when the key does not match the request, else the number of parts the key names. */
    private static int score(String key, Request request) {
        int score = 0;
        int space = key.indexOf(' ');
        if (space > 0) {
            if (!key.substring(0, space).equalsIgnoreCase(request.method)) {
                return -1;
            }
            key = key.substring(space + 1);
            score++;
        }
        int q = key.indexOf('?');
        if (!(q < 0 ? key : key.substring(0, q)).equals(request.path)) {
            return -1;
        }
        if (q >= 0) {
            for (Map.Entry<String, String> entry : parseParams(key.substring(q + 1)).entrySet()) {
                if (!entry.getValue().equals(request.param(entry.getKey()))) {
                    return -1;
                }
                score++;
            }
        }
        return score;
    }

    static Map<String, String> parseParams(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static int chunkSize(String line) {
        if (line == null) {
            return 0;
        }
        int semi = line.indexOf(';');
        return Integer.parseInt((semi < 0 ? line : line.substring(0, semi)).trim(), 16);
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int done = 0;
        while (done < length) {
            int n = in.read(data, done, length - done);
            if (n < 0) {
                throw new IOException("body ended after " + done + " of " + length + " bytes");
            }
            done += n;
        }
        return data;
    }

    private static int skipSpace(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    /** End index of the JSON value starting at i. */
    private static int skipValue(String s, int i) {
        int depth = 0;
        boolean inString = false;
        for (int j = i; j < s.length(); j++) {
            char c = s.charAt(j);
            if (inString) {
                if (c == '\\') {
                    j++;
                } else if (c == '"') {
                    inString = false;
                    if (depth == 0) {
                        return j + 1;
                    }
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (depth == 0) {
                    return j;
                }
                if (--depth == 0) {
                    return j + 1;
                }
            } else if (depth == 0 && (c == ',' || Character.isWhitespace(c))) {
                return j;
            }
        }
        return s.length();
    }

    private static String unquote(String quoted) {
        StringBuilder sb = new StringBuilder();
        for (int j = 1; j < quoted.length() - 1; j++) {
            char c = quoted.charAt(j);
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            c = quoted.charAt(++j);
            switch (c) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    sb.append((char) Integer.parseInt(quoted.substring(j + 1, j + 5), 16));
                    j += 4;
                    break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Usage: BackendStub [port, default 18080] [answers.json]. Runs until killed. */
    public static void main(String[] args) throws Exception {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        stub.log = true;
        if (args.length > 1) {
            stub.load(new File(args[1]));
        }
        System.out.println("BackendStub listening on " + stub.url());
        Thread.currentThread().join();
    }
}
