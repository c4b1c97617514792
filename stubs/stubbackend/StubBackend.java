/*
 * Stand-in for the app's servers, which cannot be reached here: the news site's REST API (WordPress
 * posts, media and pages, plus the site's bookmark, feedback, sign-in, live-channel and video-list
 * endpoints), the podcast API (client-credentials token, collections, shows, episodes) and the
 * YouTube playlist-items API. One HTTP server on 127.0.0.1 answers all of them from the JSON files
 * in stubs/stubbackend/data (read relative to the working directory, the project root), keeps
 * bookmarks, feedback and issued tokens in memory, and serves a plain PNG for every image URL and a
 * silent WAV for every episode URL its data names ("{base}" in the data is its own address).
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
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubBackend {

    // The APIs write empty members as null (e.g. links.next on the last page).
    private static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static String base;
    private static JsonArray posts, media, accounts, channels;
    private static JsonObject pages, playlists, podcasts;
    // user id -> post id -> bookmark entry, in the order saved
    private static final Map<String, Map<String, JsonObject>> bookmarks = new HashMap<>();
    private static final Set<String> tokens = new HashSet<>();
    private static final List<JsonObject> feedback = new ArrayList<>();

    /** Starts the server on 127.0.0.1 (port 0: a free one) unless it runs; returns its port. */
    public static synchronized int start(int port) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                // The data is read once; a restart keeps bookmarks and tokens.
                if (posts == null) {
                    load("http://127.0.0.1:" + server.getAddress().getPort() + "/");
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StubBackend::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend on http://127.0.0.1:" + port + "/");
    }

    private static void load(String address) throws IOException {
        base = address;
        posts = read("posts.json").getAsJsonArray();
        media = read("media.json").getAsJsonArray();
        accounts = read("accounts.json").getAsJsonArray();
        channels = read("channels.json").getAsJsonArray();
        pages = read("pages.json").getAsJsonObject();
        playlists = read("playlists.json").getAsJsonObject();
        podcasts = read("podcasts.json").getAsJsonObject();
    }

    private static JsonElement read(String name) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/stubbackend/data", name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base));
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST")) {
            q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        try {
            route(ex, path, q);
        } catch (IllegalArgumentException e) {
            send(ex, 400, message("Invalid parameter"));
        }
    }

    private static void route(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Matcher m;
        if (path.equals("/wp-json/wp/v2/posts")) {
            posts(ex, q);
        } else if ((m = match("/wp-json/wp/v2/posts/(\\d+)", path)) != null) {
            JsonObject post = find(posts, "id", m.group(1));
            send(ex, post != null ? 200 : 404, post != null ? post : message("Invalid post ID."));
        } else if ((m = match("/wp-json/wp/v2/media/(\\d+)", path)) != null) {
            JsonObject item = find(media, "id", m.group(1));
            send(ex, item != null ? 200 : 404, item != null ? item : message("Invalid post ID."));
        } else if ((m = match("/wp-json/wp/v2/pages/([\\w-]+)", path)) != null) {
            JsonElement page = pages.get(m.group(1));
            send(ex, page != null ? 200 : 404, page != null ? page : message("Invalid page."));
        } else if ((m = match("/wp-json/bookmarks/v1/(list|save|remove)", path)) != null) {
            bookmarks(ex, m.group(1), q);
        } else if (path.equals("/wp-json/feedback/v1/send")) {
            feedback(ex, q);
        } else if (path.equals("/wp-json/accounts/v1/signin")) {
            signIn(ex, q);
        } else if (path.equals("/wp-json/livetv/v1/channels")) {
            send(ex, 200, channels);
        } else if (path.equals("/wp-json/videos/v1/playlists")) {
            send(ex, 200, playlists.get("playlists"));
        } else if (path.equals("/oauth/token")) {
            token(ex, q);
        } else if (path.startsWith("/v1/")) {
            podcast(ex, path, q);
        } else if (path.equals("/youtube/v3/playlistItems")) {
            playlistItems(ex, q);
        } else if (path.startsWith("/images/") && path.endsWith(".png")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            sendBytes(ex, 200, png(path));
        } else if (path.startsWith("/audio/") && path.endsWith(".wav")) {
            ex.getResponseHeaders().set("Content-Type", "audio/wav");
            sendBytes(ex, 200, silentWav());
        } else {
            send(ex, 404, message("No route was found matching the URL and request method."));
        }
    }

    /** WordPress post list: filtered by categories (any of a comma list) and slug, newest first, paged. */
    private static void posts(HttpExchange ex, Map<String, String> q) throws IOException {
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "10"));
        if (page < 1 || perPage < 1 || perPage > 100) {
            send(ex, 400, message("Invalid page or per_page."));
            return;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : posts) {
            JsonObject post = element.getAsJsonObject();
            if (q.containsKey("categories") && !inCategories(post, q.get("categories").split(","))) {
                continue;
            }
            // WordPress reads slug as a list of one or more slugs. Here the whole value must equal
            // a post's slug, so "a,b" matches no post.
            if (q.containsKey("slug") && !post.get("slug").getAsString().equals(q.get("slug"))) {
                continue;
            }
            found.add(post);
        }
        found.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        // WordPress answers 400 (rest_post_invalid_page_number) for a page past the last when any
        // posts match. Here slice gives an empty array instead. No X-WP-Total or X-WP-TotalPages
        // headers are sent.
        send(ex, 200, slice(found, (page - 1) * perPage, perPage));
    }

    private static boolean inCategories(JsonObject post, String[] wanted) {
        for (JsonElement category : post.getAsJsonArray("categories")) {
            for (String id : wanted) {
                if (category.getAsString().equals(id.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void bookmarks(HttpExchange ex, String action, Map<String, String> q) throws IOException {
        String user = q.getOrDefault("user_id", "");
        if (!user.matches("\\d+")) {
            send(ex, 400, message("user_id is required"));
            return;
        }
        Map<String, JsonObject> saved = bookmarks.computeIfAbsent(user, k -> new LinkedHashMap<>());
        JsonArray out = new JsonArray();
        if (action.equals("list")) {
            saved.values().forEach(out::add);
        } else if (action.equals("save")) {
            JsonObject post = find(posts, "id", q.getOrDefault("post_id", ""));
            if (post == null) {
                send(ex, 404, message("Invalid post ID."));
                return;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", post.get("id").getAsString());
            entry.addProperty("title", post.getAsJsonObject("title").get("rendered").getAsString());
            entry.addProperty("permalink", post.get("link").getAsString());
            JsonObject image = find(media, "id", post.get("featured_media").getAsString());
            // "false" is how the site says a post has no image.
            entry.addProperty("image", image != null ? image.get("source_url").getAsString() : "false");
            entry.addProperty("excerpt", post.getAsJsonObject("excerpt").get("rendered").getAsString());
            saved.put(entry.get("id").getAsString(), entry);
            out.add(entry);
        } else {
            JsonObject removed = saved.remove(q.getOrDefault("post_id", ""));
            if (removed != null) {
                JsonObject entry = new JsonObject();
                entry.add("id", removed.get("id"));
                out.add(entry);
            }
        }
        send(ex, 200, out);
    }

    private static void feedback(HttpExchange ex, Map<String, String> q) throws IOException {
        String name = q.getOrDefault("name", "").trim();
        String email = q.getOrDefault("email", "").trim();
        String text = q.getOrDefault("message", "").trim();
        String error = name.isEmpty() ? "Please enter your name"
                : !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Please enter a valid e-mail address"
                : text.isEmpty() ? "Please enter a message"
                : text.length() > 140 ? "The message can have at most 140 characters" : null;
        if (error == null) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", name);
            entry.addProperty("email", email);
            entry.addProperty("message", text);
            feedback.add(entry);
        }
        JsonObject answer = message(error != null ? error : "Thank you, your feedback has been sent");
        answer.addProperty("status", String.valueOf(error == null));
        send(ex, 200, answer);
    }

    private static void signIn(HttpExchange ex, Map<String, String> q) throws IOException {
        String email = q.getOrDefault("email", "").trim();
        String password = q.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) {
            send(ex, 400, message("E-mail and password are required"));
            return;
        }
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("email").getAsString().equalsIgnoreCase(email) && account.get("password").getAsString().equals(password)) {
                JsonObject user = new JsonObject();
                user.add("id", account.get("id"));
                user.add("email", account.get("email"));
                user.add("name", account.get("name"));
                send(ex, 200, user);
                return;
            }
        }
        send(ex, 401, message("Invalid e-mail or password"));
    }

    private static void token(HttpExchange ex, Map<String, String> q) throws IOException {
        // A real OAuth server checks client_id and client_secret. Here any non-empty pair gets a
        // token. Tokens stay valid until the process ends, whatever expires_in says.
        if (!q.getOrDefault("grant_type", "").equals("client_credentials")
                || q.getOrDefault("client_id", "").isEmpty() || q.getOrDefault("client_secret", "").isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_client");
            send(ex, 400, error);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("access_token", token);
        answer.addProperty("expires_in", 31536000);
        send(ex, 200, answer);
    }

    /** Podcast API: every call needs "Authorization: Bearer <issued token>". */
    private static void podcast(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
            send(ex, 401, message("Unauthenticated."));
            return;
        }
        Matcher m;
        JsonObject answer = new JsonObject();
        if (path.equals("/v1/collections")) {
            answer.add("data", podcasts.get("collections"));
        } else if ((m = match("/v1/collections/(\\d+)/shows", path)) != null) {
            if (find(podcasts.getAsJsonArray("collections"), "id", m.group(1)) == null) {
                send(ex, 404, message("Collection not found."));
                return;
            }
            List<JsonObject> shows = filter(podcasts.getAsJsonArray("shows"), "collection", m.group(1));
            answer.add("data", slice(shows, 0, shows.size()));
        } else if ((m = match("/v1/shows/(\\d+)/episodes", path)) != null) {
            if (find(podcasts.getAsJsonArray("shows"), "id", m.group(1)) == null) {
                send(ex, 404, message("Show not found."));
                return;
            }
            int page = Integer.parseInt(q.getOrDefault("page", "1"));
            int perPage = Integer.parseInt(q.getOrDefault("per_page", "10"));
            if (page < 1 || perPage < 1) {
                send(ex, 400, message("Invalid page."));
                return;
            }
            List<JsonObject> episodes = filter(podcasts.getAsJsonArray("episodes"), "show", m.group(1));
            answer.add("data", slice(episodes, (page - 1) * perPage, perPage));
            JsonObject links = new JsonObject();
            links.addProperty("next", page * perPage < episodes.size()
                    ? base + "v1/shows/" + m.group(1) + "/episodes?page=" + (page + 1) : null);
            answer.add("links", links);
        } else {
            send(ex, 404, message("Not found."));
            return;
        }
        send(ex, 200, answer);
    }

    /** YouTube playlistItems: needs a key, pages with an opaque nextPageToken. */
    private static void playlistItems(HttpExchange ex, Map<String, String> q) throws IOException {
        // The YouTube API checks the key and answers 400 when part is missing. Here any non-empty
        // key is accepted and part is ignored.
        if (q.getOrDefault("key", "").isEmpty()) {
            send(ex, 403, youtubeError(403, "The request is missing a valid API key."));
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : playlists.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            if (item.getAsJsonObject("snippet").get("playlistId").getAsString().equals(q.get("playlistId"))) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            send(ex, 404, youtubeError(404, "The playlist identified with the request's playlistId parameter cannot be found."));
            return;
        }
        int max = Integer.parseInt(q.getOrDefault("maxResults", "5"));
        int offset = 0;
        if (q.containsKey("pageToken")) {
            // YouTube page tokens are opaque server values. Here a token is the base64url text of
            // "offset:N" (e.g. "offset:5" after five items), so a client can build one.
            String token = new String(Base64.getUrlDecoder().decode(q.get("pageToken")), StandardCharsets.UTF_8);
            if (!token.startsWith("offset:")) {
                send(ex, 400, youtubeError(400, "The request specifies an invalid page token."));
                return;
            }
            offset = Integer.parseInt(token.substring(7));
        }
        if (max < 0 || max > 50 || offset < 0) {
            send(ex, 400, youtubeError(400, "Invalid value."));
            return;
        }
        JsonObject answer = new JsonObject();
        // A YouTube list response also carries etag, pageInfo and prevPageToken. Only kind,
        // nextPageToken and items are sent here.
        answer.addProperty("kind", "youtube#playlistItemListResponse");
        if (offset + max < items.size()) {
            answer.addProperty("nextPageToken", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(("offset:" + (offset + max)).getBytes(StandardCharsets.UTF_8)));
        }
        answer.add("items", slice(items, offset, max));
        send(ex, 200, answer);
    }

    /**
     * YouTube error bodies also carry an errors list and a status. Here they hold only message and
     * code.
     */
    private static JsonObject youtubeError(int code, String text) {
        JsonObject error = message(text);
        error.addProperty("code", code);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    /** A plain placeholder picture, one colour per name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.75f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Five seconds of silence: 8 kHz, 16-bit mono PCM (80044 bytes, the enclosures' length). */
    private static byte[] silentWav() {
        int data = 8000 * 2 * 5;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return wav.array();
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        List<JsonObject> found = filter(array, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> filter(JsonArray array, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** Up to count entries from offset; past the end an empty array. */
    private static JsonArray slice(List<JsonObject> list, int offset, int count) {
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + count); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /**
     * WordPress error bodies also carry code and data.status. Errors built here hold only message.
     */
    private static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("message", text);
        return object;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        sendBytes(ex, code, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
