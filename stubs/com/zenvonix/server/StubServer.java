/*
 * Each request runs through serve. GET image/N returns the N-th stored upload with its type, or
 * 404 when there is none. Any other path has its body parsed into params, or into files with their
 * types when it is multipart/form-data, and answer picks the reply by exact path; an unknown path
 * gives null, which becomes an HTTP 404. A JSONException while answering becomes status 400 inside
 * an HTTP 200 reply. State lives in plain maps and lists: user ids are users.size()+1 and topic
 * ids topics.size()+1. Topics stay in list order by a strictly rising change_ts, because
 * topic/reply renews the timestamp and moves the topic to the end. This lets topic/list and
 * topic/more page newest first, PAGE_SIZE at a time. start must run before url(), stop or any
 * image upload, since storeImage builds its addresses from url().
 */
package com.zenvonix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server, which can't be had: a small in-memory HTTP server on 127.0.0.1,
 * on a port chosen at start, answering the API the network requests use. Every answer is JSON
 * {"status": code, "data": ...} computed from what was sent before: accounts, measurement records,
 * topics with replies, uploaded images (served back by GET at the address returned) and feedback.
 * The comparison table is the server's own data. Requests are handled one at a time.
 */
public class StubServer {
    private static final int PAGE_SIZE = 10;

    private HttpServer server;

    private final Map<Long, JSONObject> users = new HashMap<Long, JSONObject>();
    private final Map<Long, String> passwords = new HashMap<Long, String>();
    private final Map<String, Long> platformAccounts = new HashMap<String, Long>();
    private final Map<Long, String> tokens = new HashMap<Long, String>();
    private final Set<Long> signedIn = new HashSet<Long>();
    private final Map<Long, JSONArray> records = new HashMap<Long, JSONArray>();
    private final List<JSONObject> topics = new ArrayList<JSONObject>();
    private final Map<Integer, JSONArray> replies = new HashMap<Integer, JSONArray>();
    private final List<byte[]> images = new ArrayList<byte[]>();
    private final List<String> imageTypes = new ArrayList<String>();
    /** Feedback texts in the order received. */
    public final List<String> feedback = new ArrayList<String>();
    private long lastChangeTs = 0;

    /** Starts listening on a free port of 127.0.0.1. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** The base address, ending with "/", to put in the server_url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        if (path.startsWith("image/") && "GET".equals(exchange.getRequestMethod())) {
            int n = parseInt(path.substring("image/".length()), -1);
            if (n >= 0 && n < images.size()) {
                send(exchange, 200, imageTypes.get(n), images.get(n));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        Map<String, String> fileTypes = new HashMap<String, String>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files,
                    fileTypes);
        } else {
            parseForm(new String(body, "UTF-8"), params);
        }
        JSONObject reply;
        try {
            reply = answer(path, params, files, fileTypes);
        } catch (JSONException e) {
            reply = result(400, null);
        }
        if (reply == null) {
            send(exchange, 404, "application/json", result(404, null).toString().getBytes("UTF-8"));
        } else {
            send(exchange, 200, "application/json", reply.toString().getBytes("UTF-8"));
        }
    }

    /** Returns null for an unknown path. */
    private JSONObject answer(String path, Map<String, String> p, Map<String, byte[]> files,
            Map<String, String> fileTypes) throws JSONException {
        if (path.equals("user/signup")) {
            String email = p.get("email");
            if (empty(email) || empty(p.get("password"))) return result(400, null);
            if (findByEmail(email) != null) return result(402, null);
            JSONObject user = newUser(email, "", "N", "");
            passwords.put(user.getLong("id"), p.get("password"));
            signedIn.add(user.getLong("id"));
            return result(200, user);
        } else if (path.equals("user/login")) {
            JSONObject user = findByEmail(p.get("email"));
            if (user == null) return result(404, null);
            if (!passwords.get(user.getLong("id")).equals(p.get("password"))) return result(402, null);
            signedIn.add(user.getLong("id"));
            return result(200, user);
        } else if (path.equals("user/openlogin")) {
            JSONObject entity = new JSONObject(p.containsKey("entity") ? p.get("entity") : "{}");
            if (empty(entity.optString("site")) || empty(entity.optString("id"))) return result(400, null);
            String key = entity.optString("site") + ":" + entity.optString("id");
            JSONObject user = users.get(platformAccounts.get(key));
            if (user == null) {
                user = newUser("", entity.optString("username"), entity.optString("gender", "n").toUpperCase(),
                        entity.optString("avatar"));
                platformAccounts.put(key, user.getLong("id"));
            }
            tokens.put(user.getLong("id"), p.get("token"));
            signedIn.add(user.getLong("id"));
            return result(200, user);
        } else if (path.equals("user/update")) {
            JSONObject user = users.get(parseLong(p.get("id")));
            if (user == null) return result(400, null);
            for (String key : new String[] {"username", "gender"}) {
                if (p.containsKey(key)) user.put(key, p.get(key));
            }
            user.put("age", parseInt(p.get("age"), user.getInt("age")));
            if (files.containsKey("avatar")) {
                user.put("avatar", storeImage(files.get("avatar"), fileTypes.get("avatar")));
            }
            return result(200, user);
        } else if (path.equals("user/signout")) {
            return result(signedIn.remove(parseLong(p.get("id"))) ? 200 : 400, null);
        } else if (path.equals("data/upload")) {
            if (!users.containsKey(parseLong(p.get("userid")))) return result(404, null);
            JSONArray stored = records.get(parseLong(p.get("userid")));
            JSONArray sent = new JSONArray(p.get("records"));
            if (stored == null) {
                stored = new JSONArray();
                records.put(parseLong(p.get("userid")), stored);
            }
            for (int i = 0; i < sent.length(); i++) {
                stored.put(sent.getJSONObject(i));
            }
            return result(200, sent.length());
        } else if (path.equals("data/download")) {
            if (!users.containsKey(parseLong(p.get("userid")))) return result(404, null);
            JSONArray stored = records.get(parseLong(p.get("userid")));
            JSONArray data = new JSONArray();
            int count = stored == null ? 0 : stored.length();
            int number = parseInt(p.get("number"), 0);
            for (int i = (number > 0 && number < count) ? count - number : 0; i < count; i++) {
                data.put(stored.get(i));
            }
            return result(200, data);
        } else if (path.equals("data/table")) {
            return result(200, new JSONObject("{\"water\":{\"-40\":20,\"40-55\":50,\"55-\":30},"
                    + "\"oil\":{\"20\":25,\"30\":50,\"50\":25}}"));
        } else if (path.equals("topic/list") || path.equals("topic/more")) {
            long before = path.equals("topic/more") ? parseLong(p.get("change_ts")) : Long.MAX_VALUE;
            String userId = p.get("userid");
            JSONArray data = new JSONArray();
            for (int i = topics.size() - 1; i >= 0 && data.length() < PAGE_SIZE; i--) {
                JSONObject topic = topics.get(i);
                if (topic.getLong("change_ts") < before
                        && (empty(userId) || userId.equals(topic.getString("userid")))) {
                    data.put(publicTopic(topic));
                }
            }
            return result(200, data);
        } else if (path.equals("topic/get")) {
            JSONObject topic = findTopic(p.get("id"));
            if (topic == null) return result(404, null);
            topic.put("view_count", topic.getInt("view_count") + 1);
            return result(200, publicTopic(topic).put("replies", replies.get(topic.getInt("id"))));
        } else if (path.equals("topic/create")) {
            if (!users.containsKey(parseLong(p.get("userid")))) return result(404, null);
            JSONObject topic = new JSONObject();
            topic.put("id", topics.size() + 1);
            topic.put("userid", p.get("userid"));
            topic.put("type", parseInt(p.get("type"), 0));
            topic.put("title", p.get("title"));
            topic.put("content", p.containsKey("content") ? p.get("content") : "");
            topic.put("create_at", now());
            topic.put("change_ts", nextChangeTs());
            topic.put("view_count", 0);
            topic.put("reply_count", 0);
            topics.add(topic);
            replies.put(topic.getInt("id"), new JSONArray());
            return result(200, publicTopic(topic));
        } else if (path.equals("topic/reply")) {
            JSONObject topic = findTopic(p.get("topicid"));
            JSONObject user = users.get(parseLong(p.get("userid")));
            if (topic == null || user == null) return result(404, null);
            int count = topic.getInt("reply_count") + 1;
            JSONObject reply = new JSONObject();
            reply.put("id", count);
            reply.put("type", parseInt(p.get("type"), 0));
            reply.put("content", p.get("content"));
            reply.put("floor", String.valueOf(count));
            reply.put("create_at", now());
            reply.put("user", author(user));
            replies.get(topic.getInt("id")).put(reply);
            topic.put("reply_count", count);
            // Moving the topic to the latest change keeps paging by change_ts in list order.
            topics.remove(topic);
            topic.put("change_ts", nextChangeTs());
            topics.add(topic);
            return result(200, reply);
        } else if (path.equals("image/upload")) {
            if (!files.containsKey("file")) return result(400, null);
            return result(200, storeImage(files.get("file"), fileTypes.get("file")));
        } else if (path.equals("feedback")) {
            feedback.add(p.get("content"));
            return result(200, feedback.size());
        }
        return null;
    }

    private JSONObject newUser(String email, String username, String gender, String avatar)
            throws JSONException {
        JSONObject user = new JSONObject();
        user.put("id", (long) users.size() + 1);
        user.put("username", username);
        user.put("email", email);
        user.put("gender", gender);
        user.put("status", "normal");
        user.put("age", 0);
        user.put("avatar", avatar);
        users.put(user.getLong("id"), user);
        return user;
    }

    private JSONObject findByEmail(String email) {
        for (JSONObject user : users.values()) {
            if (!empty(email) && email.equalsIgnoreCase(user.optString("email"))) return user;
        }
        return null;
    }

    private JSONObject findTopic(String id) throws JSONException {
        for (JSONObject topic : topics) {
            if (String.valueOf(topic.getInt("id")).equals(id)) return topic;
        }
        return null;
    }

    /** A topic as the app reads it: counts as text and the author's current name and avatar. */
    private JSONObject publicTopic(JSONObject topic) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"id", "type", "title", "content", "create_at"}) {
            out.put(key, topic.opt(key));
        }
        out.put("change_ts", String.valueOf(topic.getLong("change_ts")));
        out.put("view_count", String.valueOf(topic.getInt("view_count")));
        out.put("reply_count", String.valueOf(topic.getInt("reply_count")));
        out.put("user", author(users.get(parseLong(topic.getString("userid")))));
        return out;
    }

    private JSONObject author(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.getLong("id")).put("username", user.getString("username"))
                .put("avatar", user.getString("avatar"));
    }

    private String storeImage(byte[] bytes, String type) {
        images.add(bytes);
        imageTypes.add(type == null ? "application/octet-stream" : type);
        return url() + "image/" + (images.size() - 1);
    }

    /** Change timestamps in milliseconds, strictly increasing so that paging never skips a topic. */
    private long nextChangeTs() {
        lastChangeTs = Math.max(System.currentTimeMillis(), lastChangeTs + 1);
        return lastChangeTs;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject result(int status, Object data) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("status", status);
            if (data != null) reply.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void parseForm(String body, Map<String, String> params) throws UnsupportedEncodingException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /**
     * Splits a multipart/form-data body at its boundary lines: parts with a filename go to files
     * (with their Content-Type), the others to params as UTF-8 text.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, byte[]> files, Map<String, String> fileTypes) throws UnsupportedEncodingException {
        byte[] delimiter = ("\r\n--" + boundary).getBytes("ISO-8859-1");
        byte[] headEnd = "\r\n\r\n".getBytes("ISO-8859-1");
        // The first boundary line has no CRLF before it; search from a virtual CRLF.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(data, delimiter, partStart);
            int headerEnd = indexOf(data, headEnd, partStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(data, partStart, headerEnd - partStart, "UTF-8");
            byte[] content = new byte[next - headerEnd - 4];
            System.arraycopy(data, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name=\"");
            String type = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (headerValue(headers, "filename=\"") != null) {
                files.put(name, content);
                fileTypes.put(name, type);
            } else if (name != null) {
                params.put(name, new String(content, "UTF-8"));
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String prefix) {
        int at = headers.indexOf(prefix);
        if (prefix.equals("name=\"")) {
            // Skip the "name=" inside "filename=".
            while (at > 0 && headers.charAt(at - 1) != ' ' && headers.charAt(at - 1) != ';') {
                at = headers.indexOf(prefix, at + 1);
            }
        }
        if (at < 0) return null;
        int from = at + prefix.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
