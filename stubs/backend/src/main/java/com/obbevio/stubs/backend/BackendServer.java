/*
 * Stand-in for the app's own backend: the real service is not served here. A small working HTTP
 * server (JDK HttpServer + Gson) on loopback that answers every route the app calls under both
 * base URLs (/v1 and /v2), plus the AWS SQS SendMessage call of the report queue (/sqs/...) and
 * the Mixpanel library's track, engage and decide endpoints (/mixpanel/...).
 * The work itself is done by Backend on the seed data in seed.json (a class path resource beside
 * this class); all state is kept in memory and starts fresh on every start.
 */
package com.obbevio.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Starts and stops the backend stand-in. From tests: {@code BackendServer.start(8089)} ...
 * {@code BackendServer.stop()}; standalone: {@code java ... com.obbevio.stubs.backend.BackendServer [port]}
 * (or -Dbackend.port=N).
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static HttpServer sServer;
    private static ExecutorService sExecutor;
    private static Backend sBackend;
    private static boolean sLog;

    private BackendServer() {
    }

    /**
     * Starts a fresh server (seed data reloaded, nothing kept from a previous run) on the loopback
     * address. A server already running is stopped first.
     */
    public static synchronized void start(int port) {
        stop();
        Backend backend = new Backend(Catalog.load());
        HttpServer server;
        try {
            // This server binds only to the loopback address and speaks plain HTTP, so its /sqs
            // and /mixpanel routes answer only callers on the same machine, unlike the public SQS
            // and Mixpanel services, which are remote HTTPS hosts.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on port " + port, e);
        }
        server.createContext("/", new Dispatcher(backend));
        sExecutor = Executors.newFixedThreadPool(8, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "backend-stand-in");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(sExecutor);
        server.start();
        sServer = server;
        sBackend = backend;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sExecutor.shutdownNow();
            sServer = null;
            sExecutor = null;
            sBackend = null;
        }
    }

    /**
     * The running server's state (accounts, kept leads, events, messages), or null when stopped.
     */
    public static synchronized Backend getBackend() {
        return sBackend;
    }

    public static void main(String[] args) {
        int port = Integer.getInteger("backend.port", DEFAULT_PORT);
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        }
        sLog = true;
        start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + port
                + " (/v1, /v2, /sqs, /mixpanel). Seed user: ana@ofertas.example / ana12345");
    }

    private static class Dispatcher implements HttpHandler {
        private final Backend mBackend;
        private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

        Dispatcher(Backend backend) {
            mBackend = backend;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String method = exchange.getRequestMethod().toUpperCase();
            String rawPath = exchange.getRequestURI().getRawPath();
            int status;
            try {
                String body = new String(readAll(exchange.getRequestBody()), UTF8);
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                List<String> segments = segments(rawPath);
                if (!segments.isEmpty() && segments.get(0).equals("sqs")) {
                    String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                    if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                        query.putAll(parseForm(body));
                    }
                    Backend.SqsReply reply = mBackend.handleSqs(method, rawPath, query);
                    status = reply.status;
                    send(exchange, status, "text/xml", reply.xml);
                } else if (!segments.isEmpty() && segments.get(0).equals("mixpanel")) {
                    Backend.Reply reply = mBackend.handleMixpanel(method, segments, parseForm(body));
                    status = reply.status;
                    send(exchange, status, "text/plain", reply.body + "\n");
                } else {
                    String token = exchange.getRequestHeaders().getFirst("x-auth-token");
                    Backend.Reply reply = mBackend.handle(
                            new Backend.Request(method, segments, query, token, body));
                    status = reply.status;
                    send(exchange, status, "application/json; charset=UTF-8", mGson.toJson(reply.body));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                send(exchange, status, "application/json; charset=UTF-8",
                        "{\"errors\":[\"Error interno del servidor\"]}");
            } finally {
                exchange.close();
            }
            if (sLog) {
                System.out.println(method + " " + exchange.getRequestURI() + " -> " + status);
            }
        }

        private static void send(HttpExchange exchange, int status, String contentType, String text)
                throws IOException {
            byte[] bytes = text.getBytes(UTF8);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static List<String> segments(String rawPath) {
        List<String> segments = new ArrayList<>();
        for (String part : rawPath.split("/")) {
            if (!part.isEmpty()) {
                segments.add(decode(part.replace("+", "%2B")));
            }
        }
        return segments;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(key), decode(value));
        }
        return values;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

}
