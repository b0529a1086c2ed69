package com.sromku.server.replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's server, which cannot be reached: the 1.1 API of api.app.example and
 * api.backend.example (served under /1.1/ whatever the host) and the prirero 2.0 API (/2.0/), on a
 * loopback port. Replies are computed from the request and the content files in data/; images are
 * plain one-colour PNGs made here (/images/NAME.png).
 */
public class ReplacementServer {

    /**
     * The 1.1 article lists are paged by this size; videos use the smaller size below.
     */
    private static final int PAGE_SIZE = 10;
    private static final int VIDEOS_PAGE_SIZE = 4;

    private final HttpServer http;
    private final String baseUrl;
    /**
     * Request handling and addArticleV2 share this formatter; both hold this server's lock while
     * formatting.
     */
    private final SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    // X-APP-TOKEN -> user (1.1); X-SERVICE-TOKEN -> email (2.0); email -> baby (2.0)
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> serviceUsers = new HashMap<>();
    private final Map<String, JsonObject> babies = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final JsonObject weeks, tips, channels, facts;
    private final JsonArray videos, quizzes, articlesV2;

    public ReplacementServer() throws IOException {
        this(0);
    }

    /** Binds 127.0.0.1 on the given port (0: a free one); {@link #start()} starts serving. */
    public ReplacementServer(int port) throws IOException {
        // Listens on loopback only. Backlog 0 leaves the queue length to the system.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // Must be set before the content loads, because load() writes it into every image path.
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        // UTC makes the literal 'Z' true, and lets times in this one format be ordered as text.
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        weeks = load("weeks").getAsJsonObject();
        tips = load("dailytips").getAsJsonObject();
        channels = load("channels").getAsJsonObject();
        facts = load("facts").getAsJsonObject();
        videos = load("videos").getAsJsonArray();
        quizzes = load("quizzes").getAsJsonArray();
        articlesV2 = load("articlesv2").getAsJsonArray();
    }

    public ReplacementServer start() {
        http.start();
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** Publishes a new article v2 (first on page 1, created now), which moves the sync time. */
    public synchronized String addArticleV2(String title, String description) {
        // Keys count on from the list size: with 5 articles, the new one is "news-6".
        String key = "news-" + (articlesV2.size() + 1);
        JsonObject article = new JsonObject();
        article.addProperty("key", key);
        article.addProperty("title", title);
        // It is created now, so it becomes the newest createdAt that sync reports for articlesv2.
        article.addProperty("createdAt", iso.format(new Date()));
        article.addProperty("type", "article");
        article.addProperty("url", "https://news.example/" + key);
        article.addProperty("siteName", "news.example");
        article.addProperty("image", baseUrl + "/images/" + key + ".png");
        article.addProperty("description", description);
        article.addProperty("content", description);
        // asList() is a live view of the array, so this puts the article first on page 1.
        articlesV2.asList().add(0, article);
        return key;
    }

    public static void main(String[] args) throws IOException {
        // The first argument is the port; without one, a free port is taken and its URL printed.
        ReplacementServer server = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println(server.getBaseUrl());
    }

    // content files name images "images/NAME.png": they are served here
    private JsonElement load(String name) throws IOException {
        // Read as data/NAME.json, resolved next to this class's package.
        try (InputStream in = getClass().getResourceAsStream("data/" + name + ".json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // A value "images/a.png" becomes baseUrl + "/images/a.png"; only strings that start
            // with images/ change.
            return JsonParser.parseString(text.replace("\"images/", "\"" + baseUrl + "/images/"));
        }
    }

    /**
     * Synchronized, so one request at a time uses the plain HashMaps and the shared content.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.startsWith("/images/")) {
            // Drops "/images/" and keeps the extension, so "/images/week-3.png" is cached as
            // "week-3.png".
            body = image(path.substring(8));
            type = "image/png";
        } else {
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            // Body fields are read after the query, so a field sent in both takes the body's
            // value.
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JsonObject reply;
            // A RuntimeException in a handler, such as a week that is not a number, becomes code
            // 400.
            try {
                if (path.startsWith("/1.1/")) {
                    reply = v1(path.substring(5), params, exchange.getRequestHeaders().getFirst("X-APP-TOKEN"));
                } else if (path.startsWith("/2.0/")) {
                    reply = v2(path.substring(5), params, exchange.getRequestHeaders().getFirst("X-SERVICE-TOKEN"));
                } else {
                    reply = reply(null, 404, "unknown path");
                }
            } catch (RuntimeException e) {
                reply = reply(null, 400, "bad request: " + e);
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // The HTTP status is always 200; an error shows only in the code inside the JSON reply.
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonObject v1(String path, Map<String, String> params, String token) {
        // This is the only 1.1 call without a token, and the user is kept only if duedate came.
        if (path.equals("user/new")) {
            JsonObject user = new JsonObject();
            user.addProperty("accessToken", UUID.randomUUID().toString());
            user.add("subscriptions", new JsonArray());
            update(user, params);
            if (!user.has("duedate")) {
                return reply(null, 400, "duedate missing");
            }
            users.put(user.get("accessToken").getAsString(), user);
            return reply(user, 200, null);
        }
        JsonObject user = token == null ? null : users.get(token);
        if (user == null) {
            return reply(null, 401, "unauthorized");
        }
        String[] p = path.split("/");
        // Dispatches on the first segment and the segment count: "dailytips/week/3" gives
        // "dailytips/3".
        switch (p[0] + "/" + p.length) {
            case "user/2":
                if (p[1].equals("update")) {
                    update(user, params);
                    return reply(user, 200, null);
                }
                // A known prefix with an unknown second segment falls through to 404.
                break;
            case "sync/1":
                return reply(sync(), 200, null);
            case "articlesv2/1":
                return page(articlesV2, params.get("p"), PAGE_SIZE);
            case "week/2":
                JsonObject week = week(Integer.parseInt(p[1]));
                return week == null ? reply(null, 404, "no such week") : reply(week, 200, null);
            case "dailytips/2":
                return reply(tip(Integer.parseInt(p[1])), 200, null);
            case "dailytips/3":
                if (p[1].equals("week")) {
                    // Returns the seven tips of that week's days, all on one page.
                    return page(weekTips(Integer.parseInt(p[2])), null, 7);
                }
                break;
            case "videos/1":
                // With a week parameter, only the videos that list that week are returned;
                // otherwise all videos, four per page.
                return page(params.containsKey("week") ? weekVideos(Integer.parseInt(params.get("week"))) : videos,
                        params.get("p"), VIDEOS_PAGE_SIZE);
            case "quizzes/1":
                return reply(quizzes, 200, null);
            case "channels/1":
                JsonArray list = new JsonArray();
                for (JsonElement channel : channels.getAsJsonArray("channels")) {
                    list.add(channel(channel.getAsJsonObject(), user));
                }
                return reply(list, 200, null);
            case "articles/1":
                return page(articles(user, params.get("channel"), null), params.get("p"), PAGE_SIZE);
            case "articles/2":
                if (p[1].equals("subscribed")) {
                    // Without fromTime, every subscribed article passes the time check.
                    String from = params.containsKey("fromTime") ? params.get("fromTime") : "";
                    JsonObject reply = reply(articles(user, null, from), 200, null);
                    // The server time is in the same format, so it can be sent back as the next
                    // fromTime.
                    reply.getAsJsonObject("extras").addProperty("serverTime", iso.format(new Date()));
                    return reply;
                }
                JsonArray all = articles(user, null, null);
                for (JsonElement article : all) {
                    // Ids are compared as text, so a numeric id matches its path segment.
                    if (p[1].equals(article.getAsJsonObject().get("id").getAsString())) {
                        return reply(article, 200, null);
                    }
                }
                return reply(null, 404, "no such article");
            case "date/3":
                return facts(Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            case "stats/1":
                JsonObject counted = new JsonObject();
                counted.addProperty("received", JsonParser.parseString(params.get("stats")).getAsJsonObject().getAsJsonArray("stats").size());
                return reply(counted, 200, null);
            case "subscribers/2":
                // Looked up first; a missing or unknown channel gives 404, the same as a wrong
                // second segment.
                JsonObject channel = find(channels.getAsJsonArray("channels"), "id", params.get("channel"));
                if (!p[1].equals("new") || channel == null) {
                    return reply(null, 404, "no such channel");
                }
                JsonArray subscriptions = user.getAsJsonArray("subscriptions");
                // Subscribing twice keeps a single entry.
                if (!subscriptions.contains(channel.get("id"))) {
                    subscriptions.add(channel.get("id"));
                }
                return reply(channel(channel, user), 200, null);
        }
        return reply(null, 404, "unknown path");
    }

    private JsonObject v2(String path, Map<String, String> params, String token) {
        // Both calls issue a new token for any email; earlier tokens for that email stay valid.
        if (path.equals("user/refresh") || path.equals("user/new")) {
            String email = params.get("email");
            if (email == null || email.isEmpty()) {
                return reply(null, 400, "email missing");
            }
            JsonObject login = new JsonObject();
            login.addProperty("accessToken", UUID.randomUUID().toString());
            login.addProperty("email", email);
            serviceUsers.put(login.get("accessToken").getAsString(), email);
            return reply(login, 200, null);
        }
        String email = token == null ? null : serviceUsers.get(token);
        // the articles are public: asked without a token, they are answered
        if (email == null && (token != null || !path.equals("articles"))) {
            // the 2.0 handlers read code 400 as a bad token
            return reply(null, 400, "invalid token");
        }
        String[] p = path.split("/");
        // Any parameter replaces the stored baby as a whole; a call without parameters only reads
        // it.
        if (path.equals("baby")) {
            if (!params.isEmpty()) {
                JsonObject baby = new JsonObject();
                // Every form field becomes a string property, query fields included.
                params.forEach(baby::addProperty);
                babies.put(email, baby);
            }
            return reply(babies.get(email), 200, null);
        } else if (p[0].equals("week") && p.length == 2) {
            JsonObject week = week(Integer.parseInt(p[1]));
            if (week != null) {
                // week() builds a new object on each call, so the language never sticks to the
                // data.
                week.addProperty("language", params.getOrDefault("lang", "en"));
            }
            return week == null ? reply(null, 404, "no such week") : reply(week, 200, null);
        } else if (path.equals("articles")) {
            JsonArray list = new JsonArray();
            for (JsonElement element : articlesV2) {
                JsonObject a = element.getAsJsonObject(), article = new JsonObject();
                article.add("key", a.get("key"));
                article.add("title", a.get("title"));
                article.add("subtitle", a.get("description"));
                article.add("headerImageUrl", a.get("image"));
                article.add("body", a.get("content"));
                // renderType is 1 for articles whose siteName is youtube, else 0.
                article.addProperty("renderType", "youtube".equals(a.get("siteName").getAsString()) ? 1 : 0);
                article.addProperty("language", params.getOrDefault("lang", "en"));
                article.add("createdAt", a.get("createdAt"));
                article.add("updatedAt", a.get("createdAt"));
                list.add(article);
            }
            return reply(list, 200, null);
        }
        return reply(null, 404, "unknown path");
    }

    /**
     * Extras are name/value pairs and need an even count. Values become text, so ("page", 2) gives
     * "page": "2".
     */
    private JsonObject reply(JsonElement data, int code, String message, Object... extras) {
        JsonObject reply = new JsonObject();
        // Null data is stored as JSON null.
        reply.add("data", data);
        reply.addProperty("code", code);
        reply.addProperty("status", code < 400 ? "ok" : "error");
        reply.addProperty("message", message == null ? "" : message);
        reply.addProperty("server", "replacement");
        JsonObject map = new JsonObject();
        for (int i = 0; i < extras.length; i += 2) {
            map.addProperty((String) extras[i], String.valueOf(extras[i + 1]));
        }
        reply.add("extras", map);
        return reply;
    }

    /** Page p (from 1) of the list, with extras page, pageSize and total. */
    private JsonObject page(JsonArray all, String p, int size) {
        // Pages below 1 count as 1. With 23 items and size 10, page 3 holds items 20 to 22 and
        // page 4 is empty.
        int page = p == null ? 1 : Math.max(1, Integer.parseInt(p));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return reply(list, 200, null, "page", page, "pageSize", size, "total", all.size());
    }

    // form fields of user/new and user/update; duedate is yyyyMMdd, duedateFull its parts (month 0-11)
    private void update(JsonObject user, Map<String, String> params) {
        // These fields are kept as text.
        for (String field : new String[]{"uniqueId", "lang", "email", "pushToken", "userBirthday"}) {
            if (params.containsKey(field)) {
                user.addProperty(field, params.get(field));
            }
        }
        // These fields are kept as integers; a value that is not an integer throws, and the reply
        // gets code 400.
        for (String field : new String[]{"duedate", "weightStart", "weightCurrent", "height"}) {
            if (params.containsKey(field)) {
                user.addProperty(field, Integer.parseInt(params.get(field)));
            }
        }
        if (params.containsKey("duedate")) {
            // duedate is a yyyyMMdd number: /10000 gives the year, /100 % 100 the month (less 1
            // for 0-11), and % 100 the day.
            int date = user.get("duedate").getAsInt();
            JsonObject full = new JsonObject();
            full.addProperty("year", date / 10000);
            full.addProperty("month", date / 100 % 100 - 1);
            full.addProperty("day", date % 100);
            user.add("duedateFull", full);
        }
    }

    private JsonObject sync() {
        // Takes the newest updateTime, in milliseconds, over the categories and their quizzes;
        // with none it stays 0.
        long quizTime = 0;
        for (JsonElement category : quizzes) {
            quizTime = Math.max(quizTime, category.getAsJsonObject().get("updateTime").getAsLong());
            for (JsonElement quiz : category.getAsJsonObject().getAsJsonArray("quizes")) {
                quizTime = Math.max(quizTime, quiz.getAsJsonObject().get("updateTime").getAsLong());
            }
        }
        JsonArray updates = new JsonArray();
        // Each entry names a content kind and its newest time; addArticleV2 moves the first one.
        String[][] times = {{"articlesv2", newest(articlesV2, "createdAt")},
                {"articles", newest(channels.getAsJsonArray("articles"), "updatedAt")},
                {"quizzes", iso.format(new Date(quizTime))}};
        for (String[] time : times) {
            JsonObject details = new JsonObject();
            details.addProperty("value", time[0]);
            details.addProperty("lastUpdateTime", time[1]);
            updates.add(details);
        }
        JsonObject info = new JsonObject();
        info.add("updates", updates);
        return info;
    }

    // ISO dates of one format and zone compare as text
    private static String newest(JsonArray list, String field) {
        String newest = "";
        for (JsonElement element : list) {
            String time = element.getAsJsonObject().get(field).getAsString();
            newest = time.compareTo(newest) > 0 ? time : newest;
        }
        return newest;
    }

    /** Week 1-42: size from the table (linear between its rows), texts from data or the defaults. */
    private JsonObject week(int num) {
        // Weeks outside 1-42 give null, which the callers answer with 404.
        if (num < 1 || num > 42) {
            return null;
        }
        JsonArray sizes = weeks.getAsJsonArray("sizes");
        double height = 0, weight = 0;
        // Rows are [week, height, weight], by rising week. Rows [10, 3.0, 4] and [14, 8.0, 40]
        // give week 12 t = 0.5, height 5.5 and weight 22. A week before the first row is
        // extrapolated from the first two rows; a week past the last row keeps 0 for both.
        for (int i = 1; i < sizes.size(); i++) {
            JsonArray a = sizes.get(i - 1).getAsJsonArray(), b = sizes.get(i).getAsJsonArray();
            if (num <= b.get(0).getAsInt()) {
                double t = (num - a.get(0).getAsDouble()) / (b.get(0).getAsDouble() - a.get(0).getAsDouble());
                // Height is rounded to one decimal, weight to a whole number.
                height = Math.round(10 * (a.get(1).getAsDouble() + t * (b.get(1).getAsDouble() - a.get(1).getAsDouble()))) / 10.0;
                weight = Math.round(a.get(2).getAsDouble() + t * (b.get(2).getAsDouble() - a.get(2).getAsDouble()));
                break;
            }
        }
        // A week without its own text uses the format strings "baby" (height, weight) and "she"
        // (week number).
        JsonObject text = weeks.getAsJsonObject("weeks").getAsJsonObject(String.valueOf(num));
        JsonObject week = new JsonObject();
        week.addProperty("num", num);
        week.addProperty("height", height);
        week.addProperty("weight", weight);
        week.addProperty("baby", text != null ? text.get("baby").getAsString()
                : String.format(Locale.US, weeks.get("baby").getAsString(), height, weight));
        week.addProperty("she", text != null ? text.get("she").getAsString()
                : String.format(Locale.US, weeks.get("she").getAsString(), num));
        JsonArray days = new JsonArray();
        // Lists only day numbers: week 2 lists days 8 to 14.
        for (JsonElement tip : weekTips(num)) {
            days.add(tip.getAsJsonObject().get("day"));
        }
        week.add("tips", days);
        week.add("weekImages", images("week-" + num, "Week " + num));
        week.add("babyLooksLike", images("baby-" + num, "Your baby at week " + num));
        week.add("videos", weekVideos(num));
        week.add("updatedAt", weeks.get("updatedAt"));
        return week;
    }

    private JsonArray images(String name, String title) {
        JsonObject image = new JsonObject();
        image.addProperty("url", baseUrl + "/images/" + name + ".png");
        image.addProperty("title", title);
        JsonArray list = new JsonArray();
        list.add(image);
        return list;
    }

    /** The tips of the data, one a day in turn: day N gets tip (N-1) mod count. */
    private JsonObject tip(int day) {
        JsonArray texts = tips.getAsJsonArray("tips");
        // floorMod keeps the index in range for day 0 or below: with 5 tips, day 0 takes index 4
        // and day 6 index 0. An empty tip list throws.
        int i = Math.floorMod(day - 1, texts.size());
        JsonObject tip = new JsonObject();
        tip.addProperty("day", day);
        tip.add("tip", texts.get(i));
        // Image numbers count from 1, following the tip's place in the data.
        tip.addProperty("image", baseUrl + "/images/tip-" + (i + 1) + ".png");
        tip.add("updatedAt", tips.get("updatedAt"));
        return tip;
    }

    private JsonArray weekTips(int week) {
        JsonArray list = new JsonArray();
        // Week 3 spans days 15 to 21.
        for (int day = (week - 1) * 7 + 1; day <= week * 7; day++) {
            list.add(tip(day));
        }
        return list;
    }

    private JsonArray weekVideos(int week) {
        JsonArray list = new JsonArray();
        for (JsonElement video : videos) {
            // Each video lists the weeks it belongs to as numbers.
            if (video.getAsJsonObject().getAsJsonArray("weeks").contains(new JsonPrimitive(week))) {
                list.add(video);
            }
        }
        return list;
    }

    /** A channel with its expert, the user's subscription and the count including subscribed users. */
    private JsonObject channel(JsonObject channel, JsonObject user) {
        // Works on a copy, so the added fields never reach the stored channel.
        JsonObject out = channel.deepCopy();
        JsonElement id = channel.get("id");
        // The count from the data, plus every registered user who is subscribed, the asking user
        // included.
        int subscribers = channel.get("subscribers").getAsInt();
        for (JsonObject other : users.values()) {
            subscribers += other.getAsJsonArray("subscriptions").contains(id) ? 1 : 0;
        }
        out.add("expert", find(channels.getAsJsonArray("experts"), "id", channel.get("expertId").getAsString()));
        out.addProperty("subscribers", subscribers);
        out.addProperty("isSubscribed", user.getAsJsonArray("subscriptions").contains(id));
        return out;
    }

    /** Articles (newest first) with expert and channel: of one channel, or subscribed ones updated after fromTime. */
    private JsonArray articles(JsonObject user, String channelId, String fromTime) {
        JsonArray list = new JsonArray();
        for (JsonElement element : channels.getAsJsonArray("articles")) {
            // Works on a copy, so expert and channel are never written into the data.
            JsonObject article = element.getAsJsonObject().deepCopy();
            JsonElement channel = article.get("channelId");
            // Skipped when another channel was asked for, or, with fromTime, when the user is not
            // subscribed or the article was not updated strictly after fromTime.
            if (channelId != null && !channelId.equals(channel.getAsString())
                    || fromTime != null && (!user.getAsJsonArray("subscriptions").contains(channel)
                    || article.get("updatedAt").getAsString().compareTo(fromTime) <= 0)) {
                continue;
            }
            article.add("expert", find(channels.getAsJsonArray("experts"), "id", article.get("expertId").getAsString()));
            article.add("channel", channel(find(channels.getAsJsonArray("channels"), "id", channel.getAsString()), user));
            list.add(article);
        }
        return list;
    }

    private JsonObject facts(int month, int day) {
        // Only the ranges are checked, so day 31 of month 2 is accepted and gives empty lists.
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return reply(null, 404, "no such date");
        }
        JsonObject out = new JsonObject();
        out.addProperty("month", month);
        out.addProperty("day", day);
        out.add("source", facts.get("source"));
        // Entries whose list is not one of these three are left out.
        for (String list : new String[]{"births", "events", "holidays"}) {
            JsonArray entries = new JsonArray();
            for (JsonElement element : facts.getAsJsonArray("entries")) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("month").getAsInt() == month && entry.get("day").getAsInt() == day
                        && entry.get("list").getAsString().equals(list)) {
                    entries.add(entry);
                }
            }
            out.add(list, entries);
        }
        out.add("updatedAt", facts.get("updatedAt"));
        return reply(out, 200, null);
    }

    /**
     * Returns the first match, or null if none; an element without the field throws.
     */
    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            // A field without = gets an empty value; a repeated name keeps its last value.
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** A 32x32 PNG of one light colour taken from the name. */
    private byte[] image(String name) throws IOException {
        // Any name gets an image, cached for the server's life; no image name gives 404.
        if (!images.containsKey(name)) {
            // Set before the first AWT use, so images are made without a display.
            System.setProperty("java.awt.headless", "true");
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            // The hue comes from the low 16 bits of the name's hash, with fixed saturation and
            // brightness, so the same name always gets the same light colour.
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f);
            for (int x = 0; x < 32; x++) {
                for (int y = 0; y < 32; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            images.put(name, out.toByteArray());
        }
        return images.get(name);
    }
}
