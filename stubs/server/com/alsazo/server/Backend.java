/*
 * Backend replacement for the app's server (cofig/web.java: /test/userapi/... and /test/api/...),
 * for runs and tests only. It listens on 127.0.0.1 (com.sun.net.httpserver), answers each path from
 * the handler registered for it, and serves the files it holds under /test/res/ (the answers name
 * that prefix as resourceServer). State lives in Store, seeded from data.json beside this file.
 * Start it with Backend.start(0) and point the app at it:
 * xtcs.setIpAddress(context, "127.0.0.1:" + backend.getPort()).
 */
package com.alsazo.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {

    /** One call: the method, the form and query parameters, and an uploaded file if any. */
    public static class Request {
        public String method;
        public final Map<String, String> params = new HashMap<>();
        public byte[] file;
        public String fileName;

        public String param(String name) {
            return params.get(name);
        }
    }

    /** Answers one path. A Refusal thrown here becomes {"code", "message"}. */
    public interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    /** A refusal: its code and message are the answer. */
    public static class Refusal extends Exception {
        final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final String RES = "/test/res/";

    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    public final Store store;

    private Backend(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort() + RES);
        AccountApi.register(this);
        CoachApi.register(this);
        OrderApi.register(this);
        SchoolApi.register(this);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a backend on 127.0.0.1 at the given port (0: any free one). */
    public static Backend start(int port) {
        try {
            Backend backend = new Backend(port);
            backend.server.start();
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last issued for that phone (null if none), for tests. */
    public String codeFor(String phone) {
        return store.codes.get(phone);
    }

    /** The payment service's notice that an order or a package order was paid (tests stand in for it). */
    public void paid(String orderid) throws Exception {
        synchronized (store) {
            OrderApi.paid(store, orderid);
        }
    }

    /** Registers the handler for a path, e.g. "/test/userapi/account/login". */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("code", "1").put("message", message);
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(RES)) {
                byte[] data = store.file(path.substring(RES.length()));
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                send(ex, 404, ("no such path: " + path).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
                return;
            }
            Request request = read(ex);
            JSONObject answer;
            try {
                synchronized (store) {
                    answer = handler.handle(request);
                }
            } catch (Refusal r) {
                answer = new JSONObject().put("code", r.code).put("message", r.getMessage());
            }
            send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            try {
                send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request read(HttpExchange ex) throws Exception {
        Request request = new Request();
        request.method = ex.getRequestMethod();
        decode(ex.getRequestURI().getRawQuery(), request.params);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        byte[] body = buf.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            decode(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void decode(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    // Keeps the part named "file": its bytes and its file name.
    private static void multipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
                continue;
            }
            String header = part.substring(0, head);
            int fn = header.indexOf("filename=\"");
            request.fileName = fn < 0 ? "file" : header.substring(fn + 10, header.indexOf('"', fn + 10));
            String data = part.substring(head + 4, part.length() - 2); // drops the CRLF before the delimiter
            request.file = data.getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
