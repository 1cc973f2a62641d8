/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 and a free
 * port that answers the app API under /api/ (envelope {"result": ..., "errors": [...]}) and, under
 * /graph/, the Graph part that the Facebook stand-in signs in with and reads albums and photos
 * from, with the pictures of people and photos as plain one-colour PNGs. Its state lives in
 * memory (State), seeded from /stub-data.json on the class path.
 */
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubBackend {

    private static final Pattern PICTURE = Pattern.compile("/graph/(?:photo/([^/]+)\\.png|([^/]+)/picture)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    private final State state;

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        try (InputStream in = StubBackend.class.getResourceAsStream("/stub-data.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            state = new State(seed, gson, baseUrl());
        }
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/api/", exchange -> handle(exchange, false));
        server.createContext("/graph/", exchange -> {
            if (!picture(exchange)) {
                handle(exchange, true);
            }
        });
        server.start();
    }

    public static StubBackend start() throws IOException {
        return new StubBackend(0);
    }

    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public State state() {
        return state;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange, boolean graph) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            synchronized (state) {
                reply = graph ? graph(exchange.getRequestMethod(), path.substring("/graph/".length()), query, body)
                        : api(exchange.getRequestMethod(), path.substring("/api/".length()), query,
                                exchange.getRequestHeaders().getFirst("X-Auth-Token"), body);
            }
        } catch (State.Failure failure) {
            status = failure.status;
            // Every Graph error is given type OAuthException and has no numeric code, whatever its
            // cause. The Graph API sets the type and a code by the kind of error.
            reply = graph ? graphError(failure.getMessage()) : errors(failure.getMessage());
        } catch (RuntimeException e) {
            status = graph ? 400 : 422;
            reply = graph ? graphError(e.toString()) : errors(e.toString());
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /**
     * Answers GET graph/{facebook_uid}/picture and graph/photo/{id}.png with a small PNG of one
     * colour, its hue computed from the id, so that people and photos tell apart; false for any
     * other request.
     */
    private static boolean picture(HttpExchange exchange) throws IOException {
        // Every GET on {id}/picture or photo/{id}.png gets a 96-by-96 PNG of one colour whose hue
        // comes from the hash of the id. No access token is asked for, and query parameters such
        // as type, width or height are ignored. The Graph API instead answers {id}/picture with a
        // redirect to the person's real picture in the requested size.
        Matcher matcher = PICTURE.matcher(exchange.getRequestURI().getPath().replaceAll("/+", "/"));
        if (!exchange.getRequestMethod().equals("GET") || !matcher.matches()) {
            return false;
        }
        String id = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
        int rgb = Color.HSBtoRGB((float) (id.hashCode() * 0.618033988749895 % 1), 0.6f, 0.85f);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream stream = exchange.getResponseBody()) {
            png.writeTo(stream);
        }
        return true;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static JsonObject errors(String message) {
        JsonObject reply = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(message);
        reply.add("errors", errors);
        return reply;
    }

    private static JsonObject graphError(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", "OAuthException");
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }

    private static JsonObject result(JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    private static JsonObject count(String key, int value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static JsonObject object(String body) {
        JsonElement element = body.isEmpty() ? null : JsonParser.parseString(body);
        if (element == null || !element.isJsonObject()) {
            throw new State.Failure(422, "a JSON object is expected");
        }
        return element.getAsJsonObject();
    }

    private static String text(JsonObject body, String key) {
        JsonElement element = body.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private JsonObject graph(String method, String path, Map<String, String> query, String body) {
        // This handler reads only user_id, from the posted form or else from the query, and passes
        // it on for a token. It checks no client id, client secret, redirect URI or code, whereas
        // the Graph OAuth endpoint exchanges those for an access token.
        if (method.equals("POST") && path.equals("oauth/access_token")) {
            Map<String, String> form = parseForm(body);
            String uid = form.containsKey("user_id") ? form.get("user_id") : query.get("user_id");
            JsonObject reply = new JsonObject();
            reply.addProperty("access_token", state.issueFacebookToken(uid));
            reply.addProperty("user_id", uid);
            return reply;
        }
        String[] parts = path.split("/");
        // Albums and photos come back as a bare data array with no paging object. A client
        // following next or cursor links therefore never gets a further page, unlike Graph edge
        // lists, which carry paging.
        if (method.equals("GET") && parts.length == 2 && parts[1].equals("albums")) {
            return data(state.albums(query.get("access_token"), parts[0]));
        }
        if (method.equals("GET") && parts.length == 2 && parts[1].equals("photos")) {
            return data(state.photos(query.get("access_token"), parts[0]));
        }
        throw new State.Failure(404, "Unsupported request " + method + " " + path);
    }

    private static JsonObject data(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** The app API; path is what follows /api/, with its slashes collapsed. */
    private JsonObject api(String method, String path, Map<String, String> query, String authToken, String body) {
        String route = path.replaceFirst("^v1/", "").replaceFirst("\\.json$", "");
        if (method.equals("POST") && route.equals("auth/facebook")) {
            String token = state.signIn(text(object(body), "access_token"));
            if (token == null) {
                return errors("invalid facebook token");
            }
            JsonObject auth = new JsonObject();
            auth.addProperty("authentication_token", token);
            return result(auth);
        }
        State.Person me = state.personByAuthToken(authToken);
        if (me == null) {
            throw new State.Failure(401, "unauthorized");
        }
        switch (method + " " + route) {
            case "GET users/me":
                return result(state.profileView(me, null));
            case "PUT users/me":
                return result(state.updateProfile(me, object(body)));
            case "GET users/matching":
                int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
                int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 18;
                return result(state.matching(me, page, limit));
            case "GET matches/confirmed":
                return result(state.confirmedMatches(me));
            case "GET matches/counters":
                return result(count("recent", state.unreadMatches(me)));
            case "GET conversations":
                return result(state.conversationsOf(me));
            case "POST conversations":
                List<String> memberIds = new ArrayList<>();
                JsonElement ids = object(body).get("member_ids");
                if (ids != null && ids.isJsonArray()) {
                    for (JsonElement id : ids.getAsJsonArray()) {
                        memberIds.add(id.getAsString());
                    }
                }
                return result(state.conversationView(state.createConversation(me, memberIds), me, true));
            case "GET locations/all":
                return result(state.municipalities(query.get("q")));
            case "GET universities":
                return result(state.universities());
            case "POST fb/friends":
                String friendsUid = state.facebookUidOfPostedToken(text(object(body), "access_token"));
                me.friendsPosted = true;
                return result(count("friends", state.readFacebookFriends(me, friendsUid)));
            case "POST fb/interests":
                String interestsUid = state.facebookUidOfPostedToken(text(object(body), "access_token"));
                me.interestsPosted = true;
                return result(count("interests", state.readFacebookInterests(me, interestsUid)));
            case "POST devices":
                state.registerDevice(me, object(body));
                return new JsonObject();
            default:
        }
        String[] parts = route.split("/");
        String id = parts.length > 1 ? parts[1] : "";
        if (parts.length > 1) {
            parts[1] = "*";
        }
        switch (method + " " + String.join("/", parts)) {
            case "GET users/*":
                return result(state.profileView(state.other(id), me));
            case "POST users/*/like":
                State.Match match = state.like(me, state.other(id));
                return match == null ? new JsonObject() : result(state.matchView(match, me));
            case "POST users/*/dislike":
                State.Match removed = state.dislike(me, state.other(id));
                return removed == null ? new JsonObject() : result(state.matchView(removed, me));
            case "POST matches/*/read":
                state.readMatch(me, id);
                return result(count("recent", state.unreadMatches(me)));
            case "GET conversations/*":
                State.Conversation conversation = state.conversation(me, id);
                conversation.unread.put(me, 0);
                return result(state.conversationView(conversation, me, true));
            case "POST conversations/*/post":
                state.post(me, state.conversation(me, id), text(object(body), "text"));
                return new JsonObject();
            case "POST conversations/*/archive":
                state.conversation(me, id).archived.add(me);
                return new JsonObject();
            case "GET locations/*/districts":
                return result(state.districtsOf(id));
            default:
                throw new State.Failure(404, "not found: " + method + " " + path);
        }
    }
}
