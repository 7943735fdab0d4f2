// Shared plumbing of the HTTP stand-ins (NasStandIn, CloudStandIn, GeoIpStandIn), not a stand-in
// itself: a small HTTP/1.1 server on 127.0.0.1, and on other loopback addresses it is told. Not
// com.sun.net.httpserver, which refuses the raw '{' '}' the app sends in query values (tunnel
// metadata is JSON).
package com.zendavel.stubs;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class HttpStandIn {
    private static final Gson GSON = new Gson();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket server;
    private List<HttpStandIn> all;
    private final Map<String, ServerSocket> extra = new ConcurrentHashMap<>();

    /** The path prefixes this stand-in answers. */
    protected abstract String[] contexts();

    protected abstract Reply answer(Request request) throws IOException;

    /** Starts this and the others given on one server at 127.0.0.1, a free port; their paths differ. */
    public HttpStandIn start(HttpStandIn... others) throws IOException {
        all = new ArrayList<>(Arrays.asList(others));
        all.add(0, this);
        ServerSocket socket = accept(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
        for (HttpStandIn standIn : all) standIn.server = socket;
        return this;
    }

    /** Answers at this loopback address too, on the same port and from the same state, until unlisten. */
    protected void listen(String address) throws IOException {
        extra.put(address, accept(new ServerSocket(getPort(), 50, InetAddress.getByName(address))));
    }

    protected void unlisten(String address) throws IOException {
        ServerSocket socket = extra.remove(address);
        if (socket != null) socket.close();
    }

    private ServerSocket accept(final ServerSocket socket) {
        final List<HttpStandIn> standIns = all;
        POOL.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    POOL.execute(() -> serve(client, standIns));
                } catch (IOException closed) {
                    return;
                }
            }
        });
        return socket;
    }

    public void stop() throws IOException {
        server.close();
        for (String address : new ArrayList<>(extra.keySet())) unlisten(address);
    }

    public String getHost() {
        return server.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** "http://127.0.0.1:PORT": the value for -Dqvpn.services.url. */
    public String getBaseUrl() {
        return "http://" + getHost() + ":" + getPort();
    }

    private static void serve(Socket client, List<HttpStandIn> standIns) {
        try (Socket socket = client) {
            Request request = new Request(socket);
            Reply reply = new Reply(404, "text/plain", new byte[0]);
            for (HttpStandIn standIn : standIns) {
                for (String context : standIn.contexts()) {
                    try {
                        if (request.path.startsWith(context)) reply = standIn.answer(request);
                    } catch (RuntimeException e) {
                        reply = new Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + reply.type
                    + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n"
                    + (reply.fileName == null ? "" : "Content-Disposition: attachment; filename=\"" + reply.fileName + "\"\r\n")
                    + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** One request: its query, form and multipart fields by name, and its uploaded files. */
    protected static class Request {
        private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        final String method;
        final String path;
        final String remoteAddress;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> files = new HashMap<>();

        Request(Socket socket) throws IOException {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] line = readLine(in).split(" ");
            method = line[0];
            int query = line[1].indexOf('?');
            path = query < 0 ? line[1] : line[1].substring(0, query);
            remoteAddress = socket.getInetAddress().getHostAddress();
            if (query >= 0) parseForm(line[1].substring(query + 1));
            Map<String, String> headers = new HashMap<>();
            for (String header; !(header = readLine(in)).isEmpty(); ) {
                int colon = header.indexOf(':');
                // A header sent twice keeps only its last value here, whereas HTTP lets repeated
                // list-valued fields be joined with commas into one value.
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            // The body length comes only from Content-Length, so a request sent with
            // Transfer-Encoding: chunked is read as having an empty body, unlike an HTTP/1.1
            // server, which must decode chunked request bodies.
            byte[] bytes = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
            for (int read = 0, n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0; ) read += n;
            String body = new String(bytes, StandardCharsets.ISO_8859_1);
            String type = headers.get("content-type");
            if (type == null) return;
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(body);
            if (type.startsWith("multipart/form-data")) {
                for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                    int split = part.indexOf("\r\n\r\n");
                    Matcher m = PART.matcher(split < 0 ? "" : part.substring(0, split));
                    if (!m.find()) continue;
                    String value = new String(part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    (m.group(3) != null ? files : params).put(m.group(1), value);
                }
            }
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != '\n'; ) {
                if (c < 0) throw new IOException("end of stream");
                if (c != '\r') line.write(c);
            }
            return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
        }

        String get(String name) {
            return params.get(name);
        }
    }

    protected static class Reply {
        final int status;
        final String type;
        final byte[] body;
        String fileName;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    protected static Reply json(Object value) {
        return new Reply(200, "application/json", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** A failure as the app's interceptor reads it: {"error":code}. */
    protected static Reply error(Object code) {
        return json(map("error", code));
    }

    protected static Reply xml(String body) {
        return new Reply(200, "text/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }

    protected static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** An ordered JSON object from key, value pairs. */
    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** An XML element around XML already built. */
    protected static String tag(String name, String inner) {
        return "<" + name + ">" + inner + "</" + name + ">";
    }

    /** One XML element per name, value pair, the values escaped. */
    protected static String el(Object... namesAndValues) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String value = String.valueOf(namesAndValues[i + 1]).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            sb.append('<').append(namesAndValues[i]).append('>').append(value).append("</").append(namesAndValues[i]).append('>');
        }
        return sb.toString();
    }
}
