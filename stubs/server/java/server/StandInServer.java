/*
 * Stand-in for the app's backend. The real backend (the api.php / getVideos.php / status/...
 * endpoints behind the app's fixed hosts) is not reachable here, so this small HTTP server plays
 * its part for the start class and the tests.
 *
 * It serves, on 127.0.0.1 and a free port:
 * - the template list by category or search term, paged (getVideos.php), the categories
 *   (getCategory.php), the ad settings (getAds.php) and the songs (getSongs.php);
 * - the template counters (addViews.php, addShares.php, addCreated.php);
 * - the uploads feed, a user's uploads and profiles (status/api.php), likes per device
 *   (status/addLike.php, status/removeLike.php), reports (status/addReports.php), account deletion
 *   (status/deleteUser.php), registration with a profile photo (status/profile.php) and video
 *   uploads (status/uploadData.php);
 * - files: template thumbnails and preview videos, category images, songs, feed videos, thumbs and
 *   profile photos from the data folder (stubs/server/data) or from what was uploaded while running,
 *   and each template's zip, made on the fly from the template's folder.
 *
 * All records come from the JSON files in the data folder; reset() goes back to them. A test may
 * change or remove the ad settings, or have the next status/api.php request for an action
 * answered with an empty list and a status of its choice; reset() clears that too.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {

    private static final int TEMPLATE_PAGE_SIZE = 8;
    private static final int FEED_PAGE_SIZE = 6;

    private final File dataDir;
    private final File uploadDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService executor;

    // State, loaded from the data files and changed by the requests.
    private List<Template> templates = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private List<Song> songs = new ArrayList<>();
    private JsonArray ads = new JsonArray();
    private List<User> users = new ArrayList<>();
    private List<FeedVideo> feed = new ArrayList<>();
    private final Map<Integer, Set<String>> likedBy = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<String, Integer> answered = new HashMap<>();
    private int nextVideoId = 1;
    private String emptyAction;     // answerNextEmpty: the action, null when off
    private int emptyCode;

    // Records as they are in the data files.

    static class Template {
        int id;
        String title;
        String category;
        String created_by;
        int views;
        int shares;
        int created;
        int premium;
        String thumb;   // data path of the thumbnail
        String video;   // data path of the preview video
        String files;   // data folder whose files go into the template's zip
    }

    static class Category {
        String category;
        String image;   // data path
    }

    static class Song {
        int song_id;
        String song_name;
        String file;    // data path
    }

    static class User {
        String user_id;
        String user_name;
        String mail;
        String profile; // file name under status/NewUploads/profile/
        int premium;
        String status;
        String onesignal;
    }

    static class FeedVideo {
        int id;
        String user_id;
        String template_id;
        String title;
        String video_url;   // relative to status/
        String thumb_image; // relative to status/
        String views;
        int downloads;
        int shares;
        int likes;          // base count; likes by devices come on top
    }

    static class FilePart {
        String fileName;
        byte[] data;
    }

    static class Request {
        String method;
        String path;
        Map<String, String> params = new HashMap<>();
        Map<String, FilePart> files = new HashMap<>();
    }

    private StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.uploadDir = Files.createTempDirectory("standin-uploads").toFile();
    }

    public static StandInServer start() throws IOException {
        File dir = new File(System.getProperty("standin.data", "stubs/server/data"));
        if (!new File(dir, "templates.json").isFile()) {
            throw new IOException("Stand-in server data not found in " + dir.getAbsolutePath());
        }
        StandInServer server = new StandInServer(dir);
        server.load();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.executor = Executors.newFixedThreadPool(8, runnable -> {
            Thread thread = new Thread(runnable, "standin-server");
            thread.setDaemon(true);
            return thread;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        deleteTree(uploadDir);
    }

    public synchronized void reset() {
        try {
            load();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        answered.clear();
        emptyAction = null;
        File[] children = uploadDir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
    }

    // ---- switches for the tests ----

    /** Sets one field of the first ad settings entry until the next reset. */
    public synchronized void setAd(String key, int value) {
        ads.get(0).getAsJsonObject().addProperty(key, value);
    }

    /** Removes the ad settings, as a server with none for the app, until the next reset. */
    public synchronized void removeAds() {
        ads = new JsonArray();
    }

    /** Answers the next status/api.php request for the action with an empty list and the status. */
    public synchronized void answerNextEmpty(String action, int code) {
        emptyAction = action;
        emptyCode = code;
    }

    // ---- state queries for the tests ----

    public synchronized int counter(String templateId, String kind) {
        Template template = findTemplate(templateId);
        if (template == null) {
            throw new IllegalArgumentException("No template " + templateId);
        }
        switch (kind) {
            case "views":
                return template.views;
            case "shares":
                return template.shares;
            case "created":
                return template.created;
            default:
                throw new IllegalArgumentException("No counter " + kind);
        }
    }

    public synchronized int likes(int videoId) {
        FeedVideo video = findVideo(videoId);
        return video == null ? 0 : likeCount(video);
    }

    public synchronized boolean likedBy(int videoId, String deviceId) {
        Set<String> devices = likedBy.get(videoId);
        return devices != null && devices.contains(deviceId);
    }

    public synchronized List<Map<String, String>> reports() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> report : reports) {
            copy.add(new LinkedHashMap<>(report));
        }
        return copy;
    }

    public synchronized boolean hasUser(String userId) {
        return findUser(userId) != null;
    }

    public synchronized List<Integer> videoIdsOf(String userId) {
        List<Integer> ids = new ArrayList<>();
        for (FeedVideo video : newestFirst(userId)) {
            ids.add(video.id);
        }
        return ids;
    }

    /** How many requests to the path have been answered since the last reset. */
    public synchronized int answered(String path) {
        return answered.getOrDefault(path, 0);
    }

    public synchronized int feedSize() {
        return feed.size();
    }

    // ---- loading ----

    private void load() throws IOException {
        templates = readList("templates.json", new TypeToken<List<Template>>() { }.getType());
        categories = readList("categories.json", new TypeToken<List<Category>>() { }.getType());
        songs = readList("songs.json", new TypeToken<List<Song>>() { }.getType());
        users = readList("users.json", new TypeToken<List<User>>() { }.getType());
        feed = readList("feed.json", new TypeToken<List<FeedVideo>>() { }.getType());
        ads = JsonParser.parseString(readText("ads.json")).getAsJsonArray();
        likedBy.clear();
        reports.clear();
        nextVideoId = 1;
        for (FeedVideo video : feed) {
            nextVideoId = Math.max(nextVideoId, video.id + 1);
        }
    }

    private <T> List<T> readList(String name, Type type) throws IOException {
        List<T> list = gson.fromJson(readText(name), type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private String readText(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        Request request = null;
        try {
            request = readRequest(exchange);
            route(exchange, request);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(exchange, 500, error("Server error: " + e));
            } catch (Exception ignored) {
                // the answer may already have been started
            }
        } finally {
            exchange.close();
            if (request != null) {
                synchronized (this) {
                    answered.merge(request.path, 1, Integer::sum);
                }
            }
        }
    }

    private void route(HttpExchange exchange, Request request) throws IOException {
        String path = request.path;
        switch (path) {
            case "getVideos.php":
                sendJson(exchange, 200, getVideos(request));
                return;
            case "getCategory.php":
                sendJson(exchange, 200, getCategories());
                return;
            case "getAds.php":
                sendJson(exchange, 200, getAds());
                return;
            case "getSongs.php":
                sendJson(exchange, 200, getSongs());
                return;
            case "addViews.php":
                addCounter(exchange, request, "views");
                return;
            case "addShares.php":
                addCounter(exchange, request, "shares");
                return;
            case "addCreated.php":
                addCounter(exchange, request, "created");
                return;
            case "status/api.php":
                api(exchange, request);
                return;
            case "status/addLike.php":
                like(exchange, request, true);
                return;
            case "status/removeLike.php":
                like(exchange, request, false);
                return;
            case "status/addReports.php":
                sendJson(exchange, 200, addReport(request));
                return;
            case "status/deleteUser.php":
                sendJson(exchange, 200, deleteUser(request));
                return;
            case "status/profile.php":
                sendJson(exchange, 200, saveProfile(request));
                return;
            case "status/uploadData.php":
                uploadData(exchange, request);
                return;
            default:
                break;
        }
        if (!"GET".equals(request.method) && !"HEAD".equals(request.method)) {
            sendJson(exchange, 404, error("Not found: " + path));
            return;
        }
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[0].equals("templates") && parts[2].equals("template.zip")) {
            sendTemplateZip(exchange, request, parts[1]);
            return;
        }
        sendFile(exchange, request, path);
    }

    // ---- templates, categories, ads, songs ----

    private synchronized Map<String, Object> getVideos(Request request) {
        String cat = request.params.get("cat");
        int page = parseInt(request.params.get("page"), 1);
        List<Template> matching = new ArrayList<>();
        for (Template template : templates) {
            if (cat == null || cat.equalsIgnoreCase("Latest") || matches(template, cat)) {
                matching.add(template);
            }
        }
        matching.sort((a, b) -> Integer.compare(b.id, a.id));
        List<Object> items = new ArrayList<>();
        for (Template template : page(matching, page, TEMPLATE_PAGE_SIZE)) {
            items.add(videoItem(template));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", items);
        return answer;
    }

    private boolean matches(Template template, String term) {
        String wanted = term.trim().toLowerCase(Locale.ROOT);
        return template.category.equalsIgnoreCase(term.trim())
                || template.title.toLowerCase(Locale.ROOT).contains(wanted);
    }

    private Map<String, Object> videoItem(Template template) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(template.id));
        item.put("title", template.title);
        item.put("category", template.category);
        item.put("video_link", url(template.video));
        item.put("video_thumb", url(template.thumb));
        item.put("created_by", template.created_by);
        item.put("video_zip", zipUrl(template));
        item.put("views", template.views);
        item.put("shares", template.shares);
        item.put("premium", template.premium);
        item.put("created", template.created);
        return item;
    }

    private synchronized Map<String, Object> getCategories() {
        List<Object> items = new ArrayList<>();
        for (Category category : categories) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("category", category.category);
            item.put("image_url", url(category.image));
            items.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", items);
        return answer;
    }

    private synchronized JsonElement getAds() {
        return ads.deepCopy();
    }

    private synchronized List<Object> getSongs() {
        List<Object> items = new ArrayList<>();
        for (Song song : songs) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("song_id", song.song_id);
            item.put("song_name", song.song_name);
            item.put("song_url", url(song.file));
            items.add(item);
        }
        return items;
    }

    private void addCounter(HttpExchange exchange, Request request, String kind) throws IOException {
        Integer value = null;
        synchronized (this) {
            Template template = findTemplate(request.params.get("id"));
            if (template != null) {
                if (kind.equals("views")) {
                    value = ++template.views;
                } else if (kind.equals("shares")) {
                    value = ++template.shares;
                } else {
                    value = ++template.created;
                }
            }
        }
        if (value == null) {
            sendJson(exchange, 404, new ArrayList<>());
            return;
        }
        sendJson(exchange, 200, Collections.singletonList(Collections.singletonMap(kind, value)));
    }

    // ---- status/api.php: profile, feed, user-videos ----

    private void api(HttpExchange exchange, Request request) throws IOException {
        String action = request.params.get("action");
        int code = 0;
        synchronized (this) {
            if (action != null && action.equals(emptyAction)) {
                emptyAction = null;
                code = emptyCode;
            }
        }
        if (code != 0) {
            sendJson(exchange, code, new ArrayList<>());
        } else if ("profile".equals(action)) {
            Map<String, Object> profile = profile(request.params.get("user_id"));
            if (profile == null) {
                // The app registers the user on an unsuccessful answer.
                sendJson(exchange, 404, new ArrayList<>());
            } else {
                sendJson(exchange, 200, Collections.singletonList(profile));
            }
        } else if ("feed".equals(action)) {
            sendJson(exchange, 200, feedPage(null, request));
        } else if ("user-videos".equals(action)) {
            String userId = request.params.get("user_id");
            sendJson(exchange, 200, feedPage(userId == null ? "" : userId, request));
        } else {
            sendJson(exchange, 400, error("Unknown action: " + action));
        }
    }

    private synchronized Map<String, Object> profile(String userId) {
        User user = findUser(userId);
        if (user == null) {
            return null;
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("user_id", user.user_id);
        item.put("user_name", user.user_name);
        item.put("mail", user.mail);
        item.put("profile", user.profile);
        item.put("premium", user.premium);
        item.put("status", user.status);
        item.put("totalVideos", String.valueOf(newestFirst(user.user_id).size()));
        return item;
    }

    private synchronized List<Object> feedPage(String userId, Request request) {
        int page = parseInt(request.params.get("page"), 1);
        String deviceId = request.params.get("device_id");
        if (deviceId == null) {
            deviceId = request.params.get("device-id");
        }
        List<Object> items = new ArrayList<>();
        for (FeedVideo video : page(newestFirst(userId), page, FEED_PAGE_SIZE)) {
            items.add(videoModel(video, deviceId));
        }
        return items;
    }

    private Map<String, Object> videoModel(FeedVideo video, String deviceId) {
        User user = findUser(video.user_id);
        Template template = findTemplate(video.template_id);
        Set<String> devices = likedBy.get(video.id);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", video.id);
        item.put("title", video.title);
        item.put("video_url", video.video_url);
        item.put("thumb_image", video.thumb_image);
        item.put("views", video.views);
        item.put("downloads", video.downloads);
        item.put("shares", video.shares);
        item.put("likes", likeCount(video));
        item.put("is_liked", deviceId != null && devices != null && devices.contains(deviceId));
        item.put("user_id", video.user_id);
        item.put("user_name", user == null ? "" : user.user_name);
        item.put("profile", user == null ? "" : user.profile);
        item.put("template_id", video.template_id);
        item.put("template_thumb", template == null ? "" : url(template.thumb));
        item.put("template_link", template == null ? "" : url(template.video));
        item.put("template_zip", template == null ? "" : zipUrl(template));
        item.put("template_premium", template == null ? 0 : template.premium);
        return item;
    }

    // ---- likes, reports ----

    private void like(HttpExchange exchange, Request request, boolean add) throws IOException {
        Integer count = null;
        synchronized (this) {
            int id = parseInt(request.params.get("id"), -1);
            FeedVideo video = findVideo(id);
            String deviceId = request.params.get("device-id");
            if (video != null) {
                if (deviceId != null && !deviceId.isEmpty()) {
                    Set<String> devices = likedBy.computeIfAbsent(id, k -> new HashSet<>());
                    if (add) {
                        devices.add(deviceId);
                    } else {
                        devices.remove(deviceId);
                    }
                }
                count = likeCount(video);
            }
        }
        if (count == null) {
            sendJson(exchange, 404, new ArrayList<>());
            return;
        }
        sendJson(exchange, 200, Collections.singletonList(Collections.singletonMap("likes", count)));
    }

    private synchronized List<Object> addReport(Request request) {
        Map<String, String> report = new LinkedHashMap<>();
        for (String key : Arrays.asList("id", "reason", "device-id", "user-id", "onegsignal-id")) {
            report.put(key, request.params.get(key));
        }
        reports.add(report);
        int count = 0;
        for (Map<String, String> each : reports) {
            if (String.valueOf(report.get("id")).equals(String.valueOf(each.get("id")))) {
                count++;
            }
        }
        return Collections.singletonList(Collections.singletonMap("reports", count));
    }

    // ---- accounts ----

    private synchronized Map<String, Object> deleteUser(Request request) {
        String userId = request.params.get("user_id");
        if (userId == null) {
            userId = request.params.get("id");
        }
        User user = findUser(userId);
        if (user != null) {
            users.remove(user);
            List<FeedVideo> gone = newestFirst(user.user_id);
            for (FeedVideo video : gone) {
                feed.remove(video);
                likedBy.remove(video.id);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", "Account Deleted");
        return answer;
    }

    private Map<String, Object> saveProfile(Request request) throws IOException {
        String userId = request.params.get("id");
        if (userId == null || userId.isEmpty()) {
            return error("No user id");
        }
        FilePart photo = request.files.get("profile");
        String fileName = null;
        if (photo != null && photo.data.length > 0) {
            fileName = safeName(photo.fileName, userId + ".jpg");
            writeUpload("status/NewUploads/profile/" + fileName, photo.data);
        }
        synchronized (this) {
            User user = findUser(userId);
            if (user == null) {
                user = new User();
                user.user_id = userId;
                user.user_name = "";
                user.mail = "";
                user.premium = 0;
                user.status = "0";
                users.add(user);
            }
            if (request.params.containsKey("name")) {
                user.user_name = request.params.get("name");
            }
            if (request.params.containsKey("mail")) {
                user.mail = request.params.get("mail");
            }
            if (request.params.containsKey("onesignal")) {
                user.onesignal = request.params.get("onesignal");
            }
            if (fileName != null) {
                user.profile = fileName;
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", "Profile Created");
        return answer;
    }

    private void uploadData(HttpExchange exchange, Request request) throws IOException {
        String userId = request.params.get("user_id");
        String templateId = request.params.get("template_id");
        FilePart video = request.files.get("video");
        FilePart thumb = request.files.get("thumb");
        String problem = null;
        synchronized (this) {
            Template template = findTemplate(templateId);
            if (findUser(userId) == null) {
                problem = "Unknown user: " + userId;
            } else if (template == null) {
                problem = "Unknown template: " + templateId;
            } else if (video == null) {
                problem = "No video";
            } else {
                FeedVideo added = new FeedVideo();
                added.id = nextVideoId++;
                added.user_id = userId;
                added.template_id = String.valueOf(template.id);
                String title = request.params.get("template_title");
                added.title = title == null || title.isEmpty() ? template.title : title;
                added.video_url = "NewUploads/videos/" + added.id + ".mp4";
                added.thumb_image = "NewUploads/thumbs/" + added.id + ".jpg";
                added.views = "0";
                writeUpload("status/" + added.video_url, video.data);
                writeUpload("status/" + added.thumb_image, thumb == null ? new byte[0] : thumb.data);
                feed.add(added);
            }
        }
        if (problem != null) {
            sendJson(exchange, 400, error(problem));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", "Uploaded");
        sendJson(exchange, 200, answer);
    }

    // ---- files ----

    private void sendTemplateZip(HttpExchange exchange, Request request, String id) throws IOException {
        Template template;
        synchronized (this) {
            template = findTemplate(id);
        }
        File folder = template == null ? null : new File(dataDir, template.files);
        File[] files = folder == null ? null : folder.listFiles(File::isFile);
        if (files == null) {
            sendJson(exchange, 404, error("No template " + id));
            return;
        }
        Arrays.sort(files);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(template.title + "/" + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        byte[] data = bytes.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.getResponseHeaders().set("Content-Disposition",
                "attachment; filename=\"template.zip\"");
        sendBytes(exchange, request, data);
    }

    private void sendFile(HttpExchange exchange, Request request, String path) throws IOException {
        File file = resolve(uploadDir, path);
        if (file == null) {
            file = resolve(dataDir, path);
        }
        if (file == null) {
            sendJson(exchange, 404, error("Not found: " + path));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",") && length > 0) {
            String[] bounds = range.substring(6).trim().split("-", -1);
            try {
                if (bounds[0].isEmpty()) {
                    start = Math.max(0, length - Long.parseLong(bounds[1]));
                } else {
                    start = Long.parseLong(bounds[0]);
                    if (!bounds[1].isEmpty()) {
                        end = Math.min(end, Long.parseLong(bounds[1]));
                    }
                }
                if (start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                code = 206;
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + start + "-" + end + "/" + length);
            } catch (NumberFormatException e) {
                start = 0;
                end = length - 1;
            }
        }
        long count = end - start + 1;
        if ("HEAD".equals(request.method)) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(count));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, count == 0 ? -1 : count);
        if (count == 0) {
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r");
             OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = count;
            while (left > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                left -= read;
            }
        }
    }

    private File resolve(File base, String path) throws IOException {
        if (path.isEmpty()) {
            return null;
        }
        File file = new File(base, path);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath) || !file.isFile()) {
            return null;
        }
        return file;
    }

    private void writeUpload(String path, byte[] data) throws IOException {
        File file = new File(uploadDir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (lower.endsWith(".m4a") || lower.endsWith(".aac")) {
            return "audio/mp4";
        } else if (lower.endsWith(".zip")) {
            return "application/zip";
        } else if (lower.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (lower.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    // ---- requests ----

    private Request readRequest(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getPath();
        request.path = path == null ? "" : path.replaceAll("^/+", "").replaceAll("/+", "/");
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length == 0) {
            return request;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            parseMultipart(body, headerParam(contentType, "boundary"), request);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) {
                        request.params.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            } else if (text.contains("=")) {
                parseForm(text, request.params);
            }
        }
        return request;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Splits a multipart/form-data body at its boundary. A part whose Content-Disposition names a
     * filename becomes a file (its bytes kept as they are); any other part is a text field.
     */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        if (boundary == null || boundary.isEmpty()) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                break;
            }
            // skip the rest of the delimiter line
            while (pos < body.length && body[pos] != '\n') {
                pos++;
            }
            pos++;
            int headersEnd = indexOf(body, headerEnd, pos);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            int contentStart = headersEnd + headerEnd.length;
            int contentEnd = indexOf(body, nextDelimiter, contentStart);
            if (contentEnd < 0) {
                break;
            }
            String disposition = null;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                    disposition = line.substring(colon + 1);
                }
            }
            if (disposition != null) {
                String name = headerParam(disposition, "name");
                String fileName = headerParam(disposition, "filename");
                byte[] content = Arrays.copyOfRange(body, contentStart, contentEnd);
                if (name != null) {
                    if (fileName != null) {
                        FilePart part = new FilePart();
                        part.fileName = fileName;
                        part.data = content;
                        request.files.put(name, part);
                    } else {
                        request.params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = contentEnd + 2;
        }
    }

    /** The value of a "key=value" or "key=\"value\"" parameter of a header, or null. */
    private static String headerParam(String header, String key) {
        List<String> pieces = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < header.length(); i++) {
            char c = header.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            }
            if (c == ';' && !quoted) {
                pieces.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        pieces.add(current.toString());
        for (String piece : pieces) {
            int eq = piece.indexOf('=');
            if (eq < 0 || !piece.substring(0, eq).trim().equalsIgnoreCase(key)) {
                continue;
            }
            String value = piece.substring(eq + 1).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1).replace("\\\"", "\"");
            }
            return value;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- answers ----

    private void sendJson(HttpExchange exchange, int code, Object value) throws IOException {
        byte[] data = gson.toJson(value).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private void sendBytes(HttpExchange exchange, Request request, byte[] data) throws IOException {
        if ("HEAD".equals(request.method)) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", message);
        return answer;
    }

    // ---- helpers ----

    private String url(String dataPath) {
        StringBuilder builder = new StringBuilder(address());
        for (String segment : dataPath.split("/")) {
            if (!segment.isEmpty()) {
                builder.append('/').append(URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
            }
        }
        return builder.toString();
    }

    private String zipUrl(Template template) {
        return address() + "/templates/" + template.id + "/template.zip";
    }

    private Template findTemplate(String id) {
        if (id == null) {
            return null;
        }
        for (Template template : templates) {
            if (String.valueOf(template.id).equals(id.trim())) {
                return template;
            }
        }
        return null;
    }

    private User findUser(String userId) {
        if (userId == null) {
            return null;
        }
        for (User user : users) {
            if (user.user_id.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private FeedVideo findVideo(int id) {
        for (FeedVideo video : feed) {
            if (video.id == id) {
                return video;
            }
        }
        return null;
    }

    private int likeCount(FeedVideo video) {
        Set<String> devices = likedBy.get(video.id);
        return video.likes + (devices == null ? 0 : devices.size());
    }

    /** Feed videos newest first; all of them when userId is null, else that user's. */
    private List<FeedVideo> newestFirst(String userId) {
        List<FeedVideo> list = new ArrayList<>();
        for (FeedVideo video : feed) {
            if (userId == null || userId.equals(video.user_id)) {
                list.add(video);
            }
        }
        list.sort((a, b) -> Integer.compare(b.id, a.id));
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String safeName(String fileName, String fallback) {
        if (fileName == null) {
            return fallback;
        }
        String name = fileName.replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1).trim();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return fallback;
        }
        return name;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
