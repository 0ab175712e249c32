/*
 * Stands in for the app's feed, proxy and vote backends (site-one..four.example, wallpaper-backend.example
 * with its /tu/ proxy, api.tumblr.com, vote-backend.example), which are not reachable here. start() serves
 * them all in this JVM on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS), by Host header and path; the
 * names reach it through -Djdk.net.hosts.file=stubs/backend/hosts. System properties it reads:
 * backend.posts (the posts, default stubs/backend/posts.json, read on every request), backend.votes (votes
 * kept between runs, default target/votes.json), backend.keystore (TLS key, default target/backend.jks,
 * password "backend", made by resources.sh; it is also the JVM's javax.net.ssl.trustStore).
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.conscrypt.Conscrypt;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend implements HttpHandler {
    /** One entry of the posts file; image is the placeholder's colour, e.g. "#c0392b". */
    static final class Post {
        long id, time;
        int views;
        String caption, filetype, image;
    }

    private final String scheme;

    private Backend(String scheme) {
        this.scheme = scheme;
    }

    /** Starts both servers once per JVM (the flag is a system property, so it holds across class loaders). */
    public static void start() {
        if (System.getProperties().putIfAbsent("backend.started", "true") == null) {
            FutureTask<Void> serve = new FutureTask<>(Backend::serve);
            Thread t = new Thread(serve); // a daemon, so the servers' dispatcher threads are daemons too
            t.setDaemon(true);
            t.start();
            try {
                serve.get();
            } catch (Exception e) {
                System.getProperties().remove("backend.started");
                throw new IllegalStateException("backend did not start", e);
            }
        }
    }

    private static Void serve() throws Exception {
        char[] pw = "backend".toCharArray();
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.jks"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider()); // the JDK's TLS fails under Robolectric
        tls.init(kmf.getKeyManagers(), null, null);
        Executor pool = Executors.newCachedThreadPool(r -> {
            Thread d = new Thread(r, "backend");
            d.setDaemon(true);
            return d;
        });
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
            s.createContext("/", new Backend(s == https ? "https://" : "http://"));
            s.setExecutor(pool);
            s.start();
        }
        return null;
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        try {
            String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = x.getRequestURI().getPath();
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) {
                image(x, path);
            } else if (host.equals("vote-backend.example")) {
                votes(x, path, form(new String(read(x.getRequestBody()), UTF_8)));
            } else if (host.equals("wallpaper-backend.example") && path.equals("/tu/")) {
                relay(x, q.get("t"));
            } else {
                feed(x, host, path, q);
            }
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty("statusCode", 0);
            o.addProperty("error", e.toString());
            json(x, e instanceof FileNotFoundException ? 404 : e instanceof IllegalArgumentException ? 400 : 500, o);
        } finally {
            x.close();
        }
    }

    private void feed(HttpExchange x, String host, String path, Map<String, String> q) throws IOException {
        List<Post> posts = posts();
        String kind = null, blog = null;
        boolean newestFirst = false;
        int start = number(q.get("start"), 0), num = number(q.get("num"), 20);
        if (host.matches("site-(two|three|four)\\.example") && path.equals("/api/read/json")) {
            kind = "read"; // the old read API: newest first unless chrono=1
            newestFirst = !"1".equals(q.get("chrono"));
        } else if ((host.equals("site-one.example") && path.matches("/api/v2/?") || host.equals("wallpaper-backend.example")
                && path.equals("/api")) && ("get".equals(q.get("method")) || "totalposts".equals(q.get("method")))) {
            kind = host.startsWith("site") ? "one" : "wall"; // offsets count from the oldest post
            num = "get".equals(q.get("method")) ? num : 0;
        } else if (host.equals("api.tumblr.com") && path.matches("/v2/blog/[^/]+/posts(/link)?")) {
            kind = "link";
            blog = path.split("/")[3];
            newestFirst = true;
            start = number(q.get("offset"), 0);
            num = number(q.get("limit"), 20);
        }
        if (kind == null) {
            throw new FileNotFoundException("no such page: " + host + path);
        }
        if (newestFirst) {
            Collections.reverse(posts);
        }
        JsonArray page = new JsonArray();
        for (Post p : posts.subList(Math.min(start, posts.size()), Math.min(start + num, posts.size()))) {
            page.add(post(p, kind, scheme + host, blog));
        }
        JsonObject o = new JsonObject(), r = new JsonObject();
        o.addProperty(kind.equals("link") ? "total_posts" : "posts-total", posts.size());
        o.add("posts", page);
        // The tumblr API also puts a meta object, with the status and message, beside response;
        // this stub answers with response alone.
        r.add("response", o); // the tumblr API's envelope
        json(x, 200, kind.equals("link") ? r : o);
    }

    private static JsonObject post(Post p, String kind, String base, String blog) {
        JsonObject o = new JsonObject();
        String img = base + "/img/" + p.id + "_", ext = "." + p.filetype;
        String slug = p.caption.replaceAll("<[^>]*>|&\\w+;", " ").toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        o.addProperty("id", p.id);
        if (kind.equals("link")) {
            o.addProperty("title", p.caption);
            o.addProperty("publisher", blog);
            o.addProperty("timestamp", p.time);
            o.addProperty("link_image", img + 500 + ext);
            o.addProperty("url", "https://" + blog + "/post/" + p.id + "/" + slug);
        } else if (kind.equals("wall")) {
            o.addProperty("full", img + 1280 + ext);
            o.addProperty("thumb", img + 250 + ext);
        } else {
            o.addProperty("photo-caption", p.caption);
            o.addProperty("unix-timestamp", p.time);
            o.addProperty("url-with-slug", base + "/post/" + p.id + "/" + slug);
            for (int w : new int[] {250, 500, 1280}) {
                o.addProperty("photo-url-" + w, img + w + ext);
            }
        }
        if (kind.equals("one") || kind.equals("wall")) {
            o.addProperty("views", p.views);
            o.addProperty("filetype", p.filetype);
        }
        return o;
    }

    /** /img/<id>_<width>.<filetype>: a solid image in the post's colour, 4:3. */
    private static void image(HttpExchange x, String path) throws IOException {
        Matcher m = Pattern.compile("/img/(\\d+)_(\\d{1,4})\\.(\\w+)").matcher(path);
        for (Post p : m.matches() ? posts() : new ArrayList<Post>()) {
            if (String.valueOf(p.id).equals(m.group(1)) && p.filetype.equals(m.group(3))) {
                int w = Math.max(16, Math.min(1280, Integer.parseInt(m.group(2))));
                BufferedImage img = new BufferedImage(w, w * 3 / 4, BufferedImage.TYPE_INT_RGB);
                Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), Integer.decode(p.image));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (ImageIO.write(img, p.filetype, out)) {
                    send(x, 200, "image/" + p.filetype.replace("jpg", "jpeg"), out.toByteArray());
                    return;
                }
            }
        }
        throw new FileNotFoundException("no such image: " + path);
    }

    /** /tu/?t=<url>: fetches the URL (GET) and answers with its status, type and body. */
    private static void relay(HttpExchange x, String target) throws IOException {
        if (target == null || !target.matches("https?://.+")) {
            throw new IllegalArgumentException("t must be an http(s) URL");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        send(x, code, c.getContentType(), in == null ? new byte[0] : read(in));
    }

    /** POST / stores one vote; POST /getallvotesforuser lists the user's votes. Kept per appid and userid. */
    private static synchronized void votes(HttpExchange x, String path, Map<String, String> f) throws IOException {
        Path file = Paths.get(System.getProperty("backend.votes", "target/votes.json"));
        JsonObject all = Files.exists(file) ? JsonParser.parseString(text(file)).getAsJsonObject() : new JsonObject();
        String user = id(f, "appid") + "/" + id(f, "userid");
        JsonObject mine = all.has(user) ? all.getAsJsonObject(user) : new JsonObject(), o = new JsonObject();
        if (path.equals("/")) {
            String cast = f.getOrDefault("votecast", "").trim();
            if (!cast.matches("-?1")) {
                throw new IllegalArgumentException("votecast must be 1 or -1");
            }
            mine.addProperty(id(f, "imageid"), Integer.parseInt(cast));
            all.add(user, mine);
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.write(file, all.toString().getBytes(UTF_8));
            o.addProperty("statusCode", 1);
        } else if (path.equals("/getallvotesforuser")) {
            JsonObject d = new JsonObject();
            for (String image : mine.keySet()) {
                JsonObject v = new JsonObject();
                v.addProperty("p", mine.get(image).getAsInt() > 0 ? "1" : "0");
                v.addProperty("n", mine.get(image).getAsInt() < 0 ? "1" : "0");
                d.add(image, v);
            }
            o.add("d", d);
        } else {
            throw new FileNotFoundException("no such call: " + path);
        }
        json(x, 200, o);
    }

    /** The posts file, oldest first. */
    private static List<Post> posts() throws IOException {
        Post[] a = new Gson().fromJson(text(Paths.get(System.getProperty("backend.posts", "stubs/backend/posts.json"))), Post[].class);
        List<Post> l = new ArrayList<>(Arrays.asList(a));
        l.sort(Comparator.comparingLong(p -> p.time));
        return l;
    }

    /** The leading integer of a parameter ("99 " and "99+" read as 99), at least 0. */
    private static int number(String s, int absent) {
        Matcher m = Pattern.compile("\\s*(-?\\d{1,9})").matcher(s == null ? "" : s);
        return s == null ? absent : m.lookingAt() ? Math.max(0, Integer.parseInt(m.group(1))) : 0;
    }

    private static String id(Map<String, String> f, String key) {
        String v = f.getOrDefault(key, "").trim();
        if (!v.matches("\\d{1,19}")) {
            throw new IllegalArgumentException(key + " must be a number");
        }
        return v;
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String text(Path file) throws IOException {
        return new String(Files.readAllBytes(file), UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void json(HttpExchange x, int code, JsonObject o) throws IOException {
        send(x, code, "application/json; charset=utf-8", o.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            x.getResponseHeaders().set("Content-Type", type);
        }
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
    }
}
