/*
 * Stand-in for the shop's server (not the real one): answers the app's POST paths by rules.
 * Start:  java -cp <cp> shopstub.ShopServer --port 8090 --data stubs/server/sample-shop.json --log target/server.log
 * In-process: ShopServer s = ShopServer.start(port, dataPath, logPath); ... s.stop();  (port 0 = any free port)
 * Answers {"code":1000,"msg":..,"data":..}; session token in HTTP header "token"; SMS codes are written to the log.
 * Uploads: PUT any path, or PUT/POST/GET under /oss/ (gettemptoken points the app's OSS client at this server).
 */
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ShopServer {

    static final int OK = 1000;
    static final int FAIL = 1001;

    /** Verb words a method name starts with, and what they do. Longest word wins. */
    static final String[] CREATE = {"add", "save", "insert"};
    static final String[] DELETE = {"delete", "del", "remove"};
    static final String[] READ = {"get", "query", "export", "check", "pre", "auto"};
    static final String[] UPDATE = {"update", "modify", "mofify", "set", "change", "ajust", "adjust", "bind", "unbind",
            "lock", "unlock", "comfirm", "confirm", "hand", "shift", "clear", "cancel", "cancle", "muti", "import"};
    /** The resource word ends where one of these starts (getsaleorderpagehang -> saleorder). */
    static final String[] CUT = {"page", "single", "signle", "by", "list", "excel", "sum", "detail"};
    /** Qualifier words dropped from the front / the end of the resource word. */
    static final String[] PREFIX_WORDS = {"print", "statis", "official", "permission"};
    static final String[] SUFFIX_WORDS = {"info", "one", "two", "batch", "new", "hang", "home", "code", "status", "name", "send"};
    /** Words that name a view of another collection's records (送货收货: the stock-out bills by their send status; the in and out histories: the stock-in and stock-out bills; a customer's possible grades: the shop's categories; 销售明细's export: the sale orders; 库存调拨's export: the allots). */
    static final String[][] VIEW_WORDS = {{"sendget", "stockout"}, {"othersendget", "stockout"}, {"csrcustomercategory", "shopcategory"},
            {"orderback", "saleorder"}, {"order", "saleorder"},
            {"stockinpurchasestockback", "stockin"}, {"stockoutorderreturn", "stockout"}, {"allotstock", "allot"}};
    /** Fields under which answer types that wrap a page (with counts beside it) read it; every page answer carries itself there too. */
    static final String[] PAGE_WRAPPERS = {"stockCheckClothingInfoPage", "orderPageDTOList"};
    /** Collections whose keyless object read is an answer type that wraps their matching records: {collection, list field, count field}; without a count field, as a page (a supplier's statement). */
    static final String[][] LIST_WRAPPERS = {{"shoppay", "payDTOList", "payNum"}, {"supplyaccountseq", "supplyAccountSeqPageDTOList", ""}};
    /** Shape of a read's answer, by patterns of the word after the verb; first match wins, else one object. */
    static final Object[][] SHAPES = {
            {Pattern.compile("(single|signle|singlebill|byid)$|^(delete|del)|(designer|customeritem)list$"), "object"},
            {Pattern.compile("excel"), "sheets"},
            {Pattern.compile("sum$"), "sum"},
            {Pattern.compile("(member(all)?list|checklist|record|.reconcile)$|^unskucode"), "page"},
            {Pattern.compile("page"), "page"},
            {Pattern.compile("(list|all)$"), "list"},
            {Pattern.compile("((category|categroy|group|property|stock|permission|history|costitem|costgp|publicpay|(?<!allot)dept|skucode|member)(info)?$)|daily|(?<!share)image"), "list"},
            {Pattern.compile("^statis(?!.*(trend|dept))"), "page"},
    };

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, JsonElement> store = new LinkedHashMap<>();
    private final Map<String, String> keys = new HashMap<>();
    /** Fields the data file's _defaults give a collection's new records (what the real server derives). */
    private final Map<String, JsonObject> defaults = new HashMap<>();
    /** Resource words the app's paths spell otherwise, and the collection each means (the data file's _aliases). */
    private final Map<String, String> aliases = new HashMap<>();
    /** The figures and lists each report answers, by its resource word (the data file's _reports). */
    private final Map<String, JsonObject> reports = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;
    private HttpServer server;
    private ExecutorService executor;
    private Writer log;
    private int port;

    public static void main(String[] args) throws IOException {
        int port = 8090;
        Path data = null;
        Path log = Paths.get("server.log");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--data")) data = Paths.get(args[i + 1]);
            else if (args[i].equals("--log")) log = Paths.get(args[i + 1]);
        }
        ShopServer s = start(port, data, log);
        System.out.println("shop stand-in on http://127.0.0.1:" + s.getPort() + "/ log " + log);
    }

    /** Loads the data file (may be null), opens the log and serves on 127.0.0.1:port. */
    public static ShopServer start(int port, Path data, Path log) throws IOException {
        ShopServer s = new ShopServer();
        if (data != null) s.load(JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject());
        if (log.toAbsolutePath().getParent() != null) Files.createDirectories(log.toAbsolutePath().getParent());
        s.log = Files.newBufferedWriter(log, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.executor = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.executor);
        s.server.start();
        s.port = s.server.getAddress().getPort();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (this) {
            try {
                log.close();
            } catch (IOException ignored) {
            }
        }
    }

    public int getPort() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    private void load(JsonObject data) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getKey().equals("_keys")) {
                for (Map.Entry<String, JsonElement> k : e.getValue().getAsJsonObject().entrySet()) keys.put(k.getKey(), k.getValue().getAsString());
            } else if (e.getKey().equals("_aliases")) {
                for (Map.Entry<String, JsonElement> k : e.getValue().getAsJsonObject().entrySet()) aliases.put(k.getKey(), k.getValue().getAsString());
            } else if (e.getKey().equals("_reports")) {
                for (Map.Entry<String, JsonElement> d : e.getValue().getAsJsonObject().entrySet()) reports.put(d.getKey(), d.getValue().getAsJsonObject());
            } else if (e.getKey().equals("_defaults")) {
                for (Map.Entry<String, JsonElement> d : e.getValue().getAsJsonObject().entrySet()) defaults.put(d.getKey(), d.getValue().getAsJsonObject());
            } else if (!e.getKey().startsWith("_")) {
                store.put(e.getKey(), e.getValue());
            }
        }
        datedAtStart();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            java.net.URI uri = ex.getRequestURI();
            // The OSS client puts to //<key> on an IP endpoint, which reads as an authority: it is the key's first part.
            String path = (uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "") + uri.getPath();
            int oss = path.indexOf("/oss/");
            if (oss >= 0 || ex.getRequestMethod().equals("PUT")) {
                // The OSS client puts to //<key> on an IP endpoint, to /<key> on a name.
                handleOss(ex, oss >= 0 ? path.substring(oss + 5) : path.replaceFirst("^/+", ""), body);
                return;
            }
            String text = new String(body, StandardCharsets.UTF_8);
            JsonElement data = JsonNull.INSTANCE;
            if (!text.trim().isEmpty()) {
                JsonElement parsed = JsonParser.parseString(text);
                data = parsed.isJsonObject() && parsed.getAsJsonObject().has("data") ? parsed.getAsJsonObject().get("data") : JsonNull.INSTANCE;
            }
            String[] parts = path.replaceAll("/+$", "").split("/");
            String method = parts.length > 0 ? parts[parts.length - 1] : "";
            String module = parts.length > 1 ? parts[parts.length - 2] : "";
            JsonObject answer;
            String newToken;
            synchronized (this) {
                Answer a = picturesAsRead(module, api(module, method, data, ex.getRequestHeaders().getFirst("token")));
                answer = a.toJson();
                newToken = a.token;
                log(ex.getRequestMethod() + " " + path + " " + (text.length() > 20000 ? text.substring(0, 20000) + "...(" + text.length() + " chars)" : text) + " => " + a.code + (a.code == OK ? "" : " " + a.msg));
            }
            if (newToken != null) ex.getResponseHeaders().add("token", newToken);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            synchronized (this) {
                log("ERROR " + ex.getRequestURI() + " " + e);
            }
            JsonObject err = new JsonObject();
            err.addProperty("code", FAIL);
            err.addProperty("msg", "请求有误: " + e.getMessage());
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(err).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Cloud-storage stand-in: PUT/POST store the bytes under the key, GET serves them back. */
    private void handleOss(HttpExchange ex, String key, byte[] body) throws IOException {
        String m = ex.getRequestMethod();
        if (m.equals("PUT") || m.equals("POST")) {
            synchronized (this) {
                files.put(key, body);
                log(m + " /oss/" + key + " " + body.length + " bytes");
            }
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)).toUpperCase() + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] stored;
        synchronized (this) {
            stored = files.get(key);
            log(m + " /oss/" + key + (stored == null ? " missing" : ""));
        }
        if (stored == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, "application/octet-stream", m.equals("HEAD") ? null : stored);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (bytes == null || bytes.length == 0) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    private void log(String line) {
        try {
            log.write(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + line + "\n");
            log.flush();
        } catch (IOException ignored) {
        }
    }

    static class Answer {
        int code = OK;
        String msg = "操作成功";
        JsonElement data = JsonNull.INSTANCE;
        String token;

        static Answer ok(JsonElement data) {
            Answer a = new Answer();
            a.data = data;
            return a;
        }

        static Answer fail(String msg) {
            Answer a = new Answer();
            a.code = FAIL;
            a.msg = msg;
            return a;
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            o.add("data", data);
            return o;
        }
    }

    // ---------------------------------------------------------------- rules

    Answer api(String module, String method, JsonElement data, String token) {
        String m = method.toLowerCase();
        JsonObject session = token == null ? null : sessions.get(token);
        caller = session;
        // Accounts and uploads are the only paths with code of their own.
        if (m.startsWith("addsmsmessage")) return sendSmsCode(data);
        if (m.equals("login") || m.equals("register")) return codeLogin(data, m.equals("register"));
        if (m.equals("passwordlogin")) return passwordLogin(data);
        if (m.equals("getcustomerinfobyid")) {
            return session == null ? Answer.fail("登录已失效，请重新登录") : Answer.ok(accountAnswer(session));
        }
        if (m.equals("modifypassword")) return modifyPassword(data);
        if (m.equals("bindchildcustomermobile") || m.equals("unbindchildcustomermobile")) return staffMobile(data, m.startsWith("bind"));
        if (m.equals("gettemptoken")) return tempToken(session);
        if (m.equals("uploadfile") || m.equals("uploadfilelist")) return uploadBase64(data);

        String verb = "";
        String kind = "update";
        for (Object[] group : new Object[][]{{CREATE, "create"}, {DELETE, "delete"}, {READ, "read"}, {UPDATE, "update"}}) {
            for (String v : (String[]) group[0]) {
                if (m.startsWith(v) && v.length() > verb.length()) {
                    verb = v;
                    kind = (String) group[1];
                }
            }
        }
        String word = m.substring(verb.length());
        reading = resourceWord(word, "");
        exporting = word;
        String resource = resolve(resourceWord(word, moduleWord(module)), moduleWord(module));
        JsonObject req = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        // 撤销单据 (cancel, cancle) keeps the document it names as cancelled by the session's account (撤销人) now (撤销时间), then updates it as sent; a send's (…sendinfo) is taken back by sendState.
        if (verb.matches("cancel|cancle") && !word.contains("send")) {
            req.addProperty("cancelStatus", 1);
            req.addProperty("cancelDate", now());
            if (session != null && session.has("customerName")) req.add("cancelName", session.get("customerName"));
        }
        Answer coded = kind.equals("read") ? byCode(resource, shape(word), req) : null;
        if (coded != null) return coded;
        JsonElement owned = moneyWorks(kind, word, moduleWord(module), resource, req);
        if (owned != null) return Answer.ok(owned);
        JsonElement worked = worksOut(kind, m, word, resource, data, withSessionIds(req, session));
        if (worked != null) return Answer.ok(worked);
        switch (kind) {
            case "create":
                return Answer.ok(create(resource, data));
            case "delete":
                return Answer.ok(delete(resource, data));
            case "update":
                return Answer.ok(update(resource, data, session));
            default:
                JsonObject due = word.contains("tobe") ? dueOf(word.contains("stockin"), req) : null;
                if (due != null) return Answer.ok(due);
                JsonElement figures = billFigures(word, shape(word), req);
                if (figures != null) return Answer.ok(reportFields(word, figures, req));
                return Answer.ok(reportFields(word, read(resource, shape(word), req, data, session), req));
        }
    }

    static String moduleWord(String module) {
        String mod = module.toLowerCase();
        return mod.endsWith("info") && mod.length() > 4 ? mod.substring(0, mod.length() - 4) : mod;
    }

    /**
     * A goods answered to another module than the goods' own (clothinginfo keeps its pictures as
     * saved): its pictures as their links (imageList), as the sale, stock and purchase screens'
     * goods reads (SaleOrderClothingDTO) take them.
     */
    static Answer picturesAsRead(String module, Answer a) {
        JsonElement pictures = a.data != null && a.data.isJsonObject() && !moduleWord(module).equals("clothing") ? a.data.getAsJsonObject().get("imageList") : null;
        if (pictures == null || !pictures.isJsonArray()) return a;
        JsonArray links = new JsonArray();
        for (JsonElement p : pictures.getAsJsonArray()) links.add(p.isJsonObject() ? p.getAsJsonObject().get("imageUrl") : p);
        a.data = a.data.deepCopy();
        a.data.getAsJsonObject().add("imageList", links);
        return a;
    }

    /** The resource word of a method name without its verb. */
    static String resourceWord(String word, String module) {
        int cut = word.length();
        for (String c : CUT) {
            int i = word.indexOf(c);
            if (i > 0 && i < cut) cut = i;
        }
        String w = word.substring(0, cut);
        for (boolean changed = true; changed; ) {
            changed = false;
            for (String p : PREFIX_WORDS) {
                // Only the whole word: "printer" (getprinteruseful) is not "print".
                if (w.startsWith(p) && w.length() > p.length() && !w.startsWith(p + "er")) {
                    w = w.substring(p.length());
                    changed = true;
                }
            }
            for (String s : SUFFIX_WORDS) {
                if (w.endsWith(s) && w.length() > s.length()) {
                    w = w.substring(0, w.length() - s.length());
                    changed = true;
                }
            }
        }
        for (String[] v : VIEW_WORDS) {
            if (w.equals(v[0])) return v[1];
        }
        return w.isEmpty() ? module : w;
    }

    /** Maps a resource word to a collection: the module's own, the same name, or the longest one it ends with. */
    String resolve(String w, String module) {
        if (aliases.containsKey(w)) return aliases.get(w);
        boolean moduleKnown = store.containsKey(module) || keys.containsKey(module);
        if (moduleKnown && !module.equals(w) && (module.startsWith(w) || module.endsWith(w))) return module;
        if (store.containsKey(w) || keys.containsKey(w)) return w;
        String best = null;
        for (String k : allNames()) {
            if (w.endsWith(k) && (best == null || k.length() > best.length())) best = k;
        }
        return best != null ? best : w;
    }

    private List<String> allNames() {
        List<String> names = new ArrayList<>(store.keySet());
        names.addAll(keys.keySet());
        return names;
    }

    static String shape(String word) {
        for (Object[] rule : SHAPES) {
            if (((Pattern) rule[0]).matcher(word).find()) return (String) rule[1];
        }
        return "object";
    }

    /** The id field of a collection: from the data file's _keys, else the *Id field whose stem ends the resource name. */
    String keyOf(String resource, JsonObject req) {
        String k = keys.get(resource);
        if (k != null) return k;
        List<String> names = new ArrayList<>(req.keySet());
        JsonArray coll = collection(resource, false);
        if (coll != null && coll.size() > 0 && coll.get(0).isJsonObject()) names.addAll(coll.get(0).getAsJsonObject().keySet());
        String best = null;
        for (String n : names) {
            if (!n.endsWith("Id") || n.length() <= 2) continue;
            String stem = n.substring(0, n.length() - 2).toLowerCase();
            if (resource.endsWith(stem) && (best == null || stem.length() > best.length() - 2)) best = n;
        }
        return best != null ? best : "id";
    }

    private JsonArray collection(String resource, boolean make) {
        JsonElement e = store.get(resource);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        if (!make) return null;
        JsonArray a = new JsonArray();
        store.put(resource, a);
        return a;
    }

    /** Values the request names the record by: its key field, a bare string, or strings in a list. */
    private List<String> keyValues(String key, JsonElement data) {
        List<String> out = new ArrayList<>();
        if (data == null || data.isJsonNull()) return out;
        if (data.isJsonPrimitive()) {
            if (!data.getAsString().isEmpty()) out.add(data.getAsString());
        } else if (data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                if (e.isJsonPrimitive()) out.add(e.getAsString());
                else if (e.isJsonObject()) out.addAll(keyValues(key, e));
            }
        } else {
            JsonObject o = data.getAsJsonObject();
            JsonElement v = o.get(key);
            if (v != null && v.isJsonPrimitive() && !v.getAsString().isEmpty()) out.add(v.getAsString());
            if (v != null && v.isJsonArray()) out.addAll(keyValues(key, v));
            if (out.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (e.getValue().isJsonArray() && e.getKey().toLowerCase().contains("id")) out.addAll(keyValues(key, e.getValue()));
                }
            }
        }
        return out;
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? null : v.getAsString();
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** add/save/insert: keeps the body (each element of a list body) as a record; an existing key is updated (its names following the ids sent, as an update's). */
    private JsonElement create(String resource, JsonElement data) {
        if (data != null && data.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray()) out.add(create(resource, e));
            return out;
        }
        if (data == null || !data.isJsonObject()) return new JsonObject();
        JsonObject body = data.getAsJsonObject();
        asRead(body);
        String key = keyOf(resource, body);
        JsonArray coll = collection(resource, true);
        String id = str(body, key);
        if (id != null && !id.isEmpty()) {
            for (JsonElement e : coll) {
                if (e.isJsonObject() && id.equals(str(e.getAsJsonObject(), key))) {
                    merge(e.getAsJsonObject(), body);
                    nameIds(e.getAsJsonObject(), body);
                    return visible(e.getAsJsonObject());
                }
            }
        }
        JsonObject record = body.deepCopy();
        if (id == null || id.isEmpty()) record.addProperty(key, newId());
        if (!record.has("createDate")) record.addProperty("createDate", now());
        // The app's in and out choices (checkIn, checkOut) give the statuses before the defaults do.
        if (record.has("checkIn") && !record.has("inStatus")) record.addProperty("inStatus", intField(record, "checkIn", 0) == 1 ? 2 : 0);
        if (record.has("checkOut") && !record.has("outStatus")) record.addProperty("outStatus", intField(record, "checkOut", 0) == 1 ? 2 : 0);
        fillDefaults(resource, record);
        nextIndex(resource, record, coll);
        documentPrices(resource, record);
        groupLines(record);
        nameIds(record);
        listLines(record);
        billFields(resource, record);
        stockMoved(resource, record);
        List<JsonElement> rest = new ArrayList<>();
        for (JsonElement e : coll) rest.add(e);
        while (coll.size() > 0) coll.remove(0);
        coll.add(record);                       // newest first
        for (JsonElement e : rest) coll.add(e);
        whenSaved(resource, record);
        return visible(record);
    }

    /** Fields of the data file's _defaults for the collection that the record leaves absent, null or "". */
    private void fillDefaults(String resource, JsonObject record) {
        JsonObject dflt = defaults.get(resource);
        if (dflt == null) return;
        for (Map.Entry<String, JsonElement> d : dflt.entrySet()) {
            JsonElement have = record.get(d.getKey());
            if (have == null || have.isJsonNull() || have.isJsonPrimitive() && have.getAsString().isEmpty()) record.add(d.getKey(), d.getValue().deepCopy());
        }
    }

    /** A value added to a group (VALUE_GROUPS) without its index (colorIndex, as the data file's records carry it) gets the next of its group: their highest + 1. */
    private void nextIndex(String resource, JsonObject record, JsonArray coll) {
        for (String[] g : VALUE_GROUPS) {
            String index = indexField(g[1]);
            if (!g[1].equals(resource) || str(record, index) != null) continue;
            double last = 0;
            for (JsonElement e : coll) if (java.util.Objects.equals(str(record, g[2]), str(e.getAsJsonObject(), g[2]))) last = Math.max(last, num(e.getAsJsonObject(), index));
            record.addProperty(index, (int) last + 1);
        }
    }

    /** The field a VALUE_GROUPS collection's records are ordered by within their group: its key's, Id as Index (colorId: colorIndex). */
    private String indexField(String collection) {
        return keys.get(collection).replaceAll("Id$", "Index");
    }

    /**
     * A bill written with flat goods lines (detailDTOList: skuId, qty, price...) is also kept grouped
     * by goods as the app reads bills back (clothingDTOList: clothingNo, clothingName, subQty,
     * subAmount, and the lines with their colour and size names as detailClothingDTOList), and
     * with the bill's totalQty.
     */
    private void groupLines(JsonObject record) {
        groupLines(record, "detailDTOList", "clothingDTOList");
        if (record.get("detailDTOList") != null && record.get("detailDTOList").isJsonArray() && !record.has("totalQty")) {
            int totalQty = 0;
            for (JsonElement line : record.getAsJsonArray("detailDTOList")) {
                if (line.isJsonObject() && line.getAsJsonObject().has("qty")) totalQty += line.getAsJsonObject().get("qty").getAsInt();
            }
            record.addProperty("totalQty", totalQty);
        }
        // A sale order writes its flat lines under the names it reads the groups back from.
        groupLines(record, "clothingDTOList", "clothingDTOList");
        groupLines(record, "backClothingDTOList", "backClothingDTOList");
        backAmounts(record);
    }

    /** A sale's returned goods (backClothingDTOList) as its detail sums them: each goods' amount (subAmount) given back, negative. */
    private static void backAmounts(JsonObject record) {
        JsonElement back = record.get("backClothingDTOList");
        for (JsonElement g : back != null && back.isJsonArray() ? back.getAsJsonArray() : new JsonArray()) {
            if (g.isJsonObject() && g.getAsJsonObject().has("subAmount")) g.getAsJsonObject().addProperty("subAmount", -Math.abs(num(g.getAsJsonObject(), "subAmount")));
        }
    }

    private void groupLines(JsonObject record, String from, String to) {
        JsonElement lines = record.get(from);
        if (lines == null || !lines.isJsonArray()) return;
        if (from.equals(to) && !(lines.getAsJsonArray().size() > 0 && lines.getAsJsonArray().get(0).isJsonObject()
                && lines.getAsJsonArray().get(0).getAsJsonObject().has("skuId"))) return;
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : lines.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject line = e.getAsJsonObject().deepCopy();
            withFields(line, recordWith("sku", "skuId", str(line, "skuId")), "clothingId", "clothingNo", "clothingName", "colorName", "sizeName", "sizeIndex");
            String clothingId = String.valueOf(str(line, "clothingId"));
            JsonObject group = groups.get(clothingId);
            if (group == null) {
                group = new JsonObject();
                withFields(group, line, "clothingId", "clothingNo", "clothingName", "price", "oldPrice");
                withFields(group, recordWith("clothing", "clothingId", clothingId), "clothingNo", "clothingName", "imageUrl");
                group.addProperty("subQty", 0);
                group.addProperty("subAmount", 0.0);
                group.add("detailClothingDTOList", new JsonArray());
                groups.put(clothingId, group);
            }
            double qty = line.has("qty") ? line.get("qty").getAsDouble() : 0;
            double price = line.has("price") ? line.get("price").getAsDouble() : 0;
            group.addProperty("subQty", group.get("subQty").getAsInt() + (int) qty);
            group.addProperty("subAmount", group.get("subAmount").getAsDouble() + qty * price);
            group.getAsJsonArray("detailClothingDTOList").add(line);
        }
        JsonArray grouped = new JsonArray();
        for (JsonObject g : groups.values()) grouped.add(g);
        record.add(to, grouped);
    }

    /**
     * A "to be" read (what is left to stock in or out) of a bill the request names by its key and
     * that holds goods lines: the bill with its goods as toBeStockOutClothingInfoDTOList, each line
     * due (tobeQty: its pieces less what the stock bills of the read's end naming it took: took; a sale order's what it still owes: owed; lines
     * and goods with none due left out) with its stock in the bill's warehouse (stockQty, deptOf), and tobeTotalQty; null when the request names no such bill.
     */
    private JsonObject dueLines(boolean in, JsonObject req) {
        for (Map.Entry<String, String> k : keys.entrySet()) {
            JsonObject bill = recordWith(k.getKey(), k.getValue(), str(req, k.getValue()));
            if (bill == null || !bill.has("clothingDTOList")) continue;
            JsonArray held = bill.getAsJsonArray("clothingDTOList");
            // A stock bill written with flat lines, or one kept grouped with its lines (a sale order).
            if (!bill.has("detailDTOList") && !(held.size() > 0 && held.get(0).getAsJsonObject().has("detailClothingDTOList"))) continue;
            Map<String, Integer> left = k.getKey().equals("saleorder") ? owed(bill) : null;
            Map<String, Integer> moved = took(in, k.getValue(), bill);
            String dept = deptOf(bill);
            return dueGoods(visible(bill), held, "detailClothingDTOList", line -> {
                Integer due = left == null ? Integer.valueOf((int) num(line, "qty") - moved.getOrDefault(str(line, "skuId"), 0)) : left.remove(String.valueOf(str(line, "skuId")));
                if (due == null || due <= 0) return null;
                line.addProperty("stockQty", stockAt(dept, str(line, "skuId")));
                return due;
            });
        }
        return null;
    }

    /**
     * Goods as a "to be" read lists them, on out: each goods (its lines under linesField) with the
     * lines that due answers a count for (due may fill in the line first; null leaves the line out)
     * as toBeStockOutSkuInfoDTOList, that count as tobeQty, their sum tobeSubQty, and all of them
     * as toBeStockOutClothingInfoDTOList with tobeTotalQty; a goods with no line left is left out.
     */
    private static JsonObject dueGoods(JsonObject out, JsonArray goods, String linesField, java.util.function.Function<JsonObject, Integer> due) {
        JsonArray groups = new JsonArray();
        int total = 0;
        for (JsonElement g : goods) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            JsonArray skus = new JsonArray();
            int sub = 0;
            for (JsonElement l : group.has(linesField) ? group.getAsJsonArray(linesField) : new JsonArray()) {
                JsonObject line = l.getAsJsonObject().deepCopy();
                Integer tobe = due.apply(line);
                if (tobe == null) continue;
                line.addProperty("tobeQty", tobe);
                sub += tobe;
                skus.add(line);
            }
            group.remove(linesField);
            if (skus.size() == 0) continue;
            group.add("toBeStockOutSkuInfoDTOList", skus);
            group.addProperty("tobeSubQty", sub);
            total += sub;
            groups.add(group);
        }
        out.add("toBeStockOutClothingInfoDTOList", groups);
        out.addProperty("tobeTotalQty", total);
        return out;
    }

    /**
     * A bill's goods also as the bill lists read them (送货收货, 配货: clothingDetailDTOList), each goods
     * with its qty, price, amount and its lines with colour, size and quantity as skuDetailDTOList.
     */
    private void listLines(JsonObject record) {
        JsonElement groups = record.get("clothingDTOList");
        if (groups == null || !groups.isJsonArray() || record.has("clothingDetailDTOList")) return;
        JsonArray out = new JsonArray();
        for (JsonElement g : groups.getAsJsonArray()) {
            JsonObject group = g.getAsJsonObject();
            // Goods kept without their lines (a quotation's priced goods) have no list view.
            if (!group.has("detailClothingDTOList") || !group.get("detailClothingDTOList").isJsonArray()) return;
            JsonObject goods = new JsonObject();
            withFields(goods, group, "clothingId", "clothingNo", "clothingName", "price");
            goods.add("qty", group.get("subQty"));
            goods.add("amount", group.get("subAmount"));
            JsonArray skus = new JsonArray();
            for (JsonElement l : group.getAsJsonArray("detailClothingDTOList")) {
                JsonObject line = new JsonObject();
                withFields(line, l.getAsJsonObject(), "skuId", "colorName", "sizeName", "qty");
                line.add("outQty", line.get("qty"));
                skus.add(line);
            }
            goods.add("skuDetailDTOList", skus);
            out.add(goods);
        }
        record.add("clothingDetailDTOList", out);
    }

    // ---------------------------------------------------------------- bills: what the shop's server works out

    /** Bills the shop's server numbers (a prefix per kind, the date, a sequence of the day) and dates: {collection, number field, prefix, date field}. */
    static final String[][] BILL_NUMBERS = {
            {"saleorder", "orderNo", "XS", "orderDate"}, {"stockback", "backNo", "TH", "backDate"}, {"stockout", "outNo", "CK", "outDate"},
            {"stockin", "inNo", "RK", "inDate"}, {"stockcheck", "checkNo", "PD", "createDate"}, {"allot", "allotNo", "DB", "allotDate"},
            {"purchase", "purchaseNo", "CG", "purchaseDate"}, {"purchasereturn", "returnNo", "CT", "purchaseDate"},
            {"pushclothing", "pushNo", "TK", "pushDate"}, {"preorder", "preOrderNo", "DH", "preDate"}, {"quotation", "quotationNo", "BJ", "quotationDate"}};
    /**
     * Bills whose detail pages read their goods grouped under names of their own: {collection, lines
     * as sent, a sent line's quantity, goods list as read, a goods' lines as read, a read line's
     * quantity (also the bill's total), sign of the goods' sums (a return's are negative)}.
     */
    static final String[][] BILL_LINES = {
            {"stockin", "detailDTOList", "qty", "stockInShowDetailDTOList", "stockInDetailDTOList", "inQty", "1"},
            {"stockout", "detailDTOList", "qty", "detailDTOList", "stockOutDetailDTOList", "outQty", "1"},
            {"stockcheck", "detailDTOList", "checkQty", "stockCheckShowDetailDTOList", "stockCheckDetailDTOList", "checkQty", "1"},
            {"allot", "allotStockDetailDTOList", "allotQty", "getAllotShowDetailDTOList", "getAllotDetailDTOList", "allotQty", "1"},
            {"stockback", "detailDTOList", "qty", "stockBackShowDetailDTOList", "stockBackDetailDTOList", "backQty", "-1"}};
    /** Parties a bill names, whose status the bill carries (a held order resumes only with an active customer). */
    static final String[] PARTIES = {"csrcustomer", "supply"};
    /** A party's payments, moving what the shop owes it as a customer's 收款 moves what it owes (collectionMove: a 付款 less, a 退款 or 欠款 more): {payment collection, party collection, party key}. */
    static final String[][] PAYMENTS = {{"supplyaccountseq", "supply", "supplyId"}};
    /** Colours of an amount owed and of an amount paid ahead. */
    static final String DEBT_COLOR = "#ED5459";
    static final String AHEAD_COLOR = "#6FDFB7";

    /** The account of the request being answered: the maker of what it saves. */
    private JsonObject caller;

    /**
     * What the shop's server works out for a bill it keeps: fields sent empty that are numbers, its
     * number and date, its maker, the goods beside goods lines that name only their goods, the
     * number and party of a bill it names, its party's status and mobile (a supplier's: supplyMobile), its totals, its in and out statuses
     * from the app's check flags, and a payment's effect on the party's balance.
     */
    private void billFields(String resource, JsonObject record) {
        savedState(resource, record);
        zeroEmptyNumbers(resource, record);
        recordFields(resource, record);
        for (String[] b : BILL_NUMBERS) {
            if (!b[0].equals(resource)) continue;
            if (str(record, b[1]) == null || str(record, b[1]).isEmpty()) record.addProperty(b[1], billNumber(resource, b));
            if (!record.has("shotNo")) record.addProperty("shotNo", shotNo(str(record, b[1])));
            if (!record.has(b[3]) && record.has("createDate")) record.add(b[3], record.get("createDate"));
            if (!record.has("createName") && caller != null && caller.has("customerName")) record.add("createName", caller.get("customerName"));
            if (!record.has("makerId") && caller != null && caller.has("customerId")) record.add("makerId", caller.get("customerId"));
        }
        for (String[] b : CUSTOMER_BILLS) {
            // A customer's bill is also read as one of the customer's bills (销售单列表: billNo, billDate, billType).
            String key = keys.get(b[0]);
            if (!b[0].equals(resource) || key == null || record.has("billType")) continue;
            String stem = key.substring(0, key.length() - 2);
            record.add("billNo", record.get(stem + "No"));
            record.add("billDate", record.has(stem + "Date") ? record.get(stem + "Date") : record.get("createDate"));
            record.addProperty("billType", Integer.parseInt(b[1]));
        }
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement l : e.getValue().getAsJsonArray()) {
                JsonObject line = l.isJsonObject() ? l.getAsJsonObject() : null;
                if (line == null || line.has("skuId") || line.has("clothingName") || !line.has("clothingId")) continue;
                withFields(line, recordWith("clothing", "clothingId", str(line, "clothingId")), "clothingNo", "clothingName", "imageUrl", "colorStr", "sizeStr");
            }
        }
        for (String[] b : BILL_NUMBERS) {
            String key = keys.get(b[0]);
            if (b[0].equals(resource) || key == null) continue;
            withFields(record, recordWith(b[0], key, str(record, key)), b[1], "csrCustomerId", "csrCustomerName", "csrCustomerMobile", "supplyId", "supplyName", "supplyMobile");
        }
        for (String p : PARTIES) {
            String key = keys.get(p);
            withFields(record, recordWith(p, key, str(record, key)), key.substring(0, key.length() - 2) + "Status", key.substring(0, key.length() - 2) + "Mobile");
        }
        billTotals(resource, record);
        for (String[] p : PAYMENTS) {
            if (!p[0].equals(resource) || !record.has("payAmount") || record.has("amount")) continue;
            // A payment's row is dated as the payment (billDate), as a customer's 收款 is.
            if (record.has("billDate")) record.add("createDate", record.get("billDate"));
            if (str(record, "billNo") == null) record.addProperty("billNo", moneyNumber("FK"));
            if (!record.has("customerName") && caller != null) withFields(record, caller, "customerName");
            // Its row as its kind, opening it (付款单详情) by its own id.
            for (String[] s : STATEMENTS) if (s[0].equals(p[0])) paymentKind(s, record);
            rowJump(record);
            JsonObject party = recordWith(p[1], p[2], str(record, p[2]));
            if (party == null) continue;
            owes(party, num(party, "accountBalance") + collectionMove(record));
            record.add("surplusaAmount", party.get("accountBalance"));
        }
        keptFields(resource, record);
        debt(resource, record);
    }

    /** Documents kept as saved, in the session's shop: sale orders, returns and stock documents. */
    static final List<String> SAVED_BILLS = java.util.Arrays.asList("saleorder", "stockback", "stockin", "stockout", "stockcheck", "allot");

    /**
     * A saved document's state as its lists read it, from the fields kept beside it (orderStatus 4:
     * cancelled; 0, as a 草稿 or 挂单 is, while its saleStatus is 0 or 2, so its row opens the
     * editor; 6 while it awaits confirming, comfireStatus 0; else 1, 2 or 3 as none, part or all of
     * it has gone out, outStatus, or come in, inStatus), worked out again as these move (a draft
     * saved, a cancel, a stock bill moving it: moveBill); and, where the app names no shop, the
     * session's shop with its name.
     */
    private void savedState(String resource, JsonObject record) {
        if (!SAVED_BILLS.contains(resource)) return;
        int sale = intField(record, "saleStatus", 1);
        int moved = 1 + intField(record, record.has("outStatus") ? "outStatus" : "inStatus", 0);
        record.addProperty("orderStatus", intField(record, "cancelStatus", 0) == 1 ? 4 : sale == 0 || sale == 2 ? 0 : intField(record, "comfireStatus", 1) == 0 ? 6 : moved);
        if ((str(record, "shopId") == null || str(record, "shopId").isEmpty()) && caller != null && str(caller, "shopId") != null) {
            record.add("shopId", caller.get("shopId"));
            JsonObject shop = recordWith("shop", "shopId", str(caller, "shopId"));
            if (shop != null && shop.has("shopName")) record.add("shopName", shop.get("shopName"));
        }
    }

    /** A field sent empty ("") that the collection's records or its _defaults hold as a number is kept as 0, the number the app means. */
    private void zeroEmptyNumbers(String resource, JsonObject record) {
        List<JsonElement> held = new ArrayList<>();
        if (defaults.containsKey(resource)) held.add(defaults.get(resource));
        JsonArray coll = collection(resource, false);
        if (coll != null) for (JsonElement e : coll) held.add(e);
        for (String f : new ArrayList<>(record.keySet())) {
            JsonElement v = record.get(f);
            if (!v.isJsonPrimitive() || !v.getAsString().isEmpty()) continue;
            for (JsonElement e : held) {
                JsonElement h = e.isJsonObject() ? e.getAsJsonObject().get(f) : null;
                if (h != null && h.isJsonPrimitive() && h.getAsJsonPrimitive().isNumber()) {
                    record.addProperty(f, 0);
                    break;
                }
            }
        }
    }

    /** The next number of the kind today: prefix, yyyyMMdd and a four-digit sequence (XS202405010001). */
    private String billNumber(String resource, String[] bill) {
        String stem = bill[2] + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int seq = 1;
        JsonArray coll = collection(resource, false);
        if (coll != null) {
            for (JsonElement e : coll) {
                String no = e.isJsonObject() ? str(e.getAsJsonObject(), bill[1]) : null;
                if (no != null && no.startsWith(stem)) seq++;
            }
        }
        return stem + String.format("%04d", seq);
    }

    /**
     * A bill's totals from its sent lines: its quantity (under the name its lines are read with:
     * inQty, outQty, checkQty...), its goods count (also under its number's stem: orderStyleQty,
     * outStyleQty) and numbers, its amount where it sent none, a
     * check's gains and losses against the book stock, an allot's quantities still to go out and in.
     */
    private void billTotals(String resource, JsonObject record) {
        String[] spec = billLines(resource);
        JsonArray lines = sentLines(resource, record);
        if (lines == null) return;
        String qtyField = spec == null ? "qty" : spec[2];
        double qty = 0, amount = 0, gain = 0, loss = 0;
        List<String> goods = new ArrayList<>();
        StringBuilder nos = new StringBuilder();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            qty += num(line, qtyField);
            amount += num(line, qtyField) * num(line, "price");
            if (line.has("stockNum")) {
                gain += Math.max(0, num(line, qtyField) - num(line, "stockNum"));
                loss += Math.max(0, num(line, "stockNum") - num(line, qtyField));
            }
            String id = str(line, "clothingId");
            if (id != null && !goods.contains(id)) {
                goods.add(id);
                JsonObject g = recordWith("clothing", "clothingId", id);
                String no = str(line, "clothingNo") != null ? str(line, "clothingNo") : g == null ? null : str(g, "clothingNo");
                if (no != null) nos.append(nos.length() > 0 ? "," : "").append(no);
            }
        }
        record.addProperty("clothingNum", goods.size());
        for (String[] b : BILL_NUMBERS) {
            if (b[0].equals(resource)) record.addProperty(b[1].substring(0, b[1].length() - 2) + "StyleQty", goods.size());
        }
        if (!record.has("clothingNoStr")) record.addProperty("clothingNoStr", nos.toString());
        if (spec == null && isBill(resource)) rowCounts(resource, record, (int) qty);
        if (spec == null) return;
        int sign = Integer.parseInt(spec[6]);
        record.addProperty(spec[5], (int) qty);
        if (!record.has("totalAmount")) record.addProperty("totalAmount", sign * amount);
        if (lines.size() > 0 && lines.get(0).getAsJsonObject().has("stockNum")) {
            record.addProperty("profitQty", (int) gain);
            record.addProperty("lossQty", (int) loss);
        }
        if (resource.equals("allot") && !record.has("tobeInQty")) {
            record.addProperty("tobeOutQty", (int) qty);
            record.addProperty("tobeInQty", (int) qty);
        }
    }

    private static String[] billLines(String resource) {
        for (String[] spec : BILL_LINES) {
            if (spec[0].equals(resource)) return spec;
        }
        return null;
    }

    /** A bill's goods lines as sent, one per size (each with its skuId) or one per goods (a push's), or null when it keeps none. */
    private static JsonArray sentLines(String resource, JsonObject record) {
        String[] spec = billLines(resource);
        for (String f : spec != null ? new String[]{spec[1]} : new String[]{"detailDTOList", "clothingDTOList"}) {
            JsonElement l = record.get(f);
            if (l == null || !l.isJsonArray()) continue;
            JsonArray a = l.getAsJsonArray();
            if (a.size() == 0 || a.get(0).isJsonObject() && a.get(0).getAsJsonObject().has("skuId")) return a;
            // A sale order's lines, kept grouped by goods (groupLines).
            JsonArray flat = new JsonArray();
            for (JsonElement g : a) {
                JsonElement d = g.isJsonObject() ? g.getAsJsonObject().get("detailClothingDTOList") : null;
                if (d != null && d.isJsonArray()) flat.addAll(d.getAsJsonArray());
            }
            if (flat.size() > 0) return flat;
            if (a.get(0).isJsonObject() && a.get(0).getAsJsonObject().has("clothingId")) return a;
        }
        return null;
    }

    /** Lists a record keeps flat that its page reads grouped under the records of another collection they name: {collection, list kept, parent collection, list read, each parent's list field} (a goods' cost items under the cost groups, as 修改's 成本 reads them). */
    static final String[][] HELD_GROUPS = {{"clothing", "clothingCostItemDTOList", "clothingcostgp", "clothingCostGpDTOList", "clothingCostItemDTOList"}};

    /** A record as its detail page reads it: a bill's sent lines also grouped by goods under its kind's own names (BILL_LINES); its HELD_GROUPS lists under each parent (every one held, those it names none of with none); a goods' sizes with their stock, what can be sold and what purchases still bring in, as the request's shop or warehouse holds them (inDept). */
    private JsonObject shown(String resource, JsonObject record, JsonObject req) {
        JsonObject out = visible(record);
        for (String[] g : HELD_GROUPS) {
            JsonElement kept = record.get(g[1]);
            if (g[0].equals(resource)) out.add(g[3], grouped(kept != null && kept.isJsonArray() ? kept.getAsJsonArray() : new JsonArray(), g[2], g[4], true));
        }
        String[] spec = billLines(resource);
        JsonArray lines = spec == null ? null : sentLines(resource, record);
        if (lines != null) out.add(spec[3], goodsOf(lines, spec));
        return resource.equals("clothing") ? inDept(out, req) : out;
    }

    /**
     * Lines grouped by goods as a detail page reads them: each line joined to its size (colour and
     * size names, sizeIndex) with its quantity under the read name, each goods with its number,
     * name and picture, subQty and subAmount (signed as the kind's), sumPrice, count of lines, and
     * the summed quantities of its lines (a check's counted and book stock).
     */
    private JsonArray goodsOf(JsonArray lines, String[] spec) {
        int sign = Integer.parseInt(spec[6]);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            withFields(line, recordWith("sku", "skuId", str(line, "skuId")), "clothingId", "colorId", "colorName", "sizeId", "sizeName", "sizeIndex");
            line.addProperty(spec[5], (int) num(line, spec[2]));
            String id = String.valueOf(str(line, "clothingId"));
            JsonObject group = groups.get(id);
            if (group == null) {
                group = new JsonObject();
                withFields(group, line, "clothingId", "clothingNo", "clothingName", "price", "oldPrice");
                withFields(group, recordWith("clothing", "clothingId", id), "clothingNo", "clothingName", "imageUrl");
                for (String f : new String[]{"subQty", "subAmount", "sumPrice", "count"}) group.addProperty(f, 0);
                group.add(spec[4], new JsonArray());
                groups.put(id, group);
            }
            double amount = num(line, spec[5]) * num(line, "price");
            group.addProperty("subQty", (int) (num(group, "subQty") + sign * num(line, spec[5])));
            group.addProperty("subAmount", num(group, "subAmount") + sign * amount);
            group.addProperty("sumPrice", num(group, "sumPrice") + amount);
            group.addProperty("count", (int) num(group, "count") + 1);
            for (String f : new String[]{spec[5], "stockNum"}) {
                if (line.has(f)) group.addProperty(f, (int) (num(group, f) + num(line, f)));
            }
            group.getAsJsonArray(spec[4]).add(line);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) out.add(g);
        return out;
    }

    /**
     * Statistics of bills by goods, read as <bills>clothing (statis/getstatispurchaseclothingpage):
     * the matching bills' (reportBills', cancelled ones left out as billSizes leaves them) lines summed per goods (qty, costAmount, each size's qty), a page of them;
     * and a statistics sum of bills (statis/getstatispurchasesum): the bills' own sums with the
     * goods' totals, the goods and sizes counted and the bills' count (purchaseCount), a purchase sum
     * with what those bills still bring in (purchaseNotQty: 采购未到, purchasesDue). Null for other reads.
     */
    private JsonElement billFigures(String word, String shape, JsonObject req) {
        String w = resourceWord(word, "");
        String bills = w.endsWith("clothing") && !shape.equals("sum") ? w.substring(0, w.length() - 8)
                : shape.equals("sum") && word.startsWith("statis") ? resolve(w, "") : null;
        JsonArray coll = bills == null ? null : reportBills(bills, req);
        boolean billKind = false;
        for (String[] b : BILL_NUMBERS) billKind |= b[0].equals(bills);
        if (coll == null || !billKind) return null;
        List<JsonObject> found = new ArrayList<>();
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        List<String> skus = new ArrayList<>();
        for (JsonElement e : coll) {
            JsonObject bill = e.isJsonObject() ? e.getAsJsonObject() : null;
            if (bill == null || intField(bill, "cancelStatus", 0) == 1 || !matches(bill, req, false) || !narrows(bills, bill, req)) continue;
            found.add(bill);
            JsonArray lines = sentLines(bills, bill);
            if (lines == null) continue;
            String[] spec = billLines(bills);
            String qtyField = spec == null ? "qty" : spec[2];
            for (JsonElement l : lines) {
                JsonObject line = l.getAsJsonObject();
                JsonObject sku = recordWith("sku", "skuId", str(line, "skuId"));
                String id = String.valueOf(str(line, "clothingId") != null ? str(line, "clothingId") : sku == null ? null : str(sku, "clothingId"));
                JsonObject row = rows.get(id);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("clothingId", id);
                    JsonObject g = recordWith("clothing", "clothingId", id);
                    withFields(row, g, "clothingNo", "clothingName");
                    if (g != null && g.has("imageUrl")) row.add("clothingImage", g.get("imageUrl"));
                    row.addProperty("qty", 0);
                    row.addProperty("costAmount", 0.0);
                    row.add("skuDetailDTOList", new JsonArray());
                    rows.put(id, row);
                }
                double qty = num(line, qtyField);
                row.addProperty("qty", (int) (num(row, "qty") + qty));
                row.addProperty("costAmount", num(row, "costAmount") + qty * num(line, "price"));
                if (sku == null) continue;
                JsonObject size = null;
                for (JsonElement s : row.getAsJsonArray("skuDetailDTOList")) {
                    if (str(line, "skuId").equals(str(s.getAsJsonObject(), "skuId"))) size = s.getAsJsonObject();
                }
                if (size == null) {
                    size = new JsonObject();
                    size.addProperty("skuId", str(line, "skuId"));
                    withFields(size, sku, "colorName", "sizeName", "sizeIndex");
                    size.addProperty("qty", 0);
                    row.getAsJsonArray("skuDetailDTOList").add(size);
                    if (!skus.contains(str(line, "skuId"))) skus.add(str(line, "skuId"));
                }
                size.addProperty("qty", (int) (num(size, "qty") + qty));
            }
        }
        List<JsonObject> perGoods = new ArrayList<>(rows.values());
        if (!shape.equals("sum")) return page(perGoods, req, shape.equals("list") ? "list" : "page");
        JsonObject out = sum(found);
        JsonObject goods = sum(perGoods);
        out.add("qty", goods.has("qty") ? goods.get("qty") : new JsonPrimitive(0));
        out.add("costAmount", goods.has("costAmount") ? goods.get("costAmount") : new JsonPrimitive(0));
        for (String f : new String[]{"totalQty", "totalAmount", "totalCost"}) {
            if (!out.has(f)) out.add(f, out.get(f.equals("totalQty") ? "qty" : "costAmount"));
        }
        out.addProperty("clothingQty", perGoods.size());
        out.addProperty("skuQty", skus.size());
        out.addProperty(bills + "Count", found.size());
        if (bills.equals("purchase")) out.addProperty("purchaseNotQty", purchasesDue(found).values().stream().mapToInt(Integer::intValue).sum());
        return out;
    }

    /**
     * Beyond ids and key words, a list read is narrowed by the request's other filters: a bill by
     * its date between begDate and endDate and by (part of) its own number (asked under its kind's
     * number field, else as billNo, as 出库历史 asks; held there, else as billNo, as a due view's rows of
     * another kind hold it) and by a colour or size asked (colorId, sizeId: 销售历史's 颜色 and 尺码),
     * which its lines hold (one of them of a size of that colour and size), and any record by a
     * status the request names that the record holds (saleStatus 2: the held orders; named as
     * STATUS_AS gives it: 出库历史's billStatus as a stock-out's outStatus), a record
     * lacking cancelStatus being not cancelled (0: 撤销 lists the cancelled alone); a bill's
     * status 0 is a state too (inStatus 0: 待入库, sendStatus 0: 未送), and a void's (VOID_STATUS 0:
     * 杂项收支's 已作废), elsewhere 0 asks for any; a
     * bill lacking a party or place the request names (namesAsked) is left out, and a stock bill not
     * naming the document the request names of those it is made for (DUE_VIEWS: an allot's 调出验货, a
     * return's 出库详情列表), even where none of its kind names one yet; a record whose
     * field holds none of a VALUE_LISTS list the request names too (杂项收支 记录's 筛选: categories, accounts, makers),
     * a DATED record by its date as a bill, and one of another kind than a
     * KINDS_ASKED field the request names (杂项收支's categories by otherType); an allot's outInStatus (调拨历史's
     * tabs) is read from what it still has to move: 3 still to go out (tobeOutQty), 2 gone out and
     * still to come in (tobeInQty), 1 out and in.
     */
    private boolean narrows(String resource, JsonObject record, JsonObject req) {
        if (resource.equals("allot") && req.has("outInStatus")) {
            record = record.deepCopy();
            record.addProperty("outInStatus", intField(record, "tobeOutQty", 0) != 0 ? 3 : intField(record, "tobeInQty", 0) != 0 ? 2 : 1);
        }
        JsonArray kind = collection(resource, false);
        if (isBill(resource) && kind != null && !namesAsked(record, req, kind)) return false;
        for (String[] v : DUE_VIEWS) {
            String want = str(req, keys.get(v[2]));
            if (v[1].equals(resource) && want != null && !want.isEmpty() && !want.equals(str(record, keys.get(v[2])))) return false;
        }
        for (String[] b : BILL_NUMBERS) {
            if (!b[0].equals(resource)) continue;
            if (!within(str(record, b[3]) != null ? str(record, b[3]) : str(record, "createDate"), str(req, "begDate"), str(req, "endDate"))) return false;
            String no = str(req, b[1]) != null ? str(req, b[1]) : str(req, "billNo");
            String have = str(record, b[1]) != null ? str(record, b[1]) : str(record, "billNo");
            if (no != null && !no.isEmpty() && (have == null || !have.toLowerCase().contains(no.toLowerCase()))) return false;
        }
        for (String d : DATED) if (d.equals(resource) && !within(dateOf(resource, record), str(req, "begDate"), str(req, "endDate"))) return false;
        JsonObject sizeAsked = new JsonObject();
        for (String f : new String[]{"colorId", "sizeId"}) if (isBill(resource) && str(req, f) != null && !str(req, f).isEmpty()) sizeAsked.add(f, req.get(f));
        JsonArray lines = sizeAsked.size() == 0 ? null : sentLines(resource, record);
        boolean inLines = lines == null;
        for (JsonElement l : lines == null ? new JsonArray() : lines) {
            JsonObject sku = recordWith("sku", "skuId", str(l.getAsJsonObject(), "skuId"));
            inLines |= matches(sku != null ? sku : l.getAsJsonObject(), sizeAsked, false);
        }
        if (!inLines) return false;
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            String held = e.getKey();
            for (String[] a : STATUS_AS) if (a[0].equals(resource) && a[1].equals(held)) held = a[2];
            if (!held.endsWith("Status") || !e.getValue().isJsonPrimitive() || e.getValue().getAsString().isEmpty() || str(record, held) == null && !held.equals("cancelStatus")) continue;
            double want = num(req, e.getKey());
            if ((want != 0 || isBill(resource) || held.equals(VOID_STATUS)) && want != num(record, held)) return false;
        }
        for (String[] l : VALUE_LISTS) {
            List<String> want = keyValues("", req.get(l[0]));
            String have = str(record, l[1]);
            if (!want.isEmpty() && !want.contains(have == null || have.isEmpty() ? l[2] : have)) return false;
        }
        for (String[] k : KINDS_ASKED) {
            String want = str(req, k[1]);
            if (k[0].equals(resource) && want != null && !want.isEmpty() && (str(record, k[1]) == null || num(req, k[1]) != num(record, k[1]))) return false;
        }
        return true;
    }

    /**
     * Kinds a list read is narrowed by where the request names one, the records of another kind (or
     * of none) left out: {collection, field} (杂项收支's 支出 and 收入 tabs ask their categories by
     * otherType, 1 and 2); a request without it, or with it empty, asks for every kind (记录's 筛选).
     */
    static final String[][] KINDS_ASKED = {{"other", "otherType"}};

    /** The status a misc entry's void (cancelStatus 1) reads as, as 杂项收支's 未作废/已作废 and its detail's 作废 stamp read it: 1 valid, 0 voided. */
    static final String VOID_STATUS = "seqStatus";

    /** Statuses a list read asks under another name than its records keep them: {collection, request field, record field} (入库历史's and 出库历史's tabs ask a bill's in or out status as billStatus). */
    static final String[][] STATUS_AS = {{"stockin", "billStatus", "inStatus"}, {"stockout", "billStatus", "outStatus"}};

    /**
     * Lists of values a list read is narrowed by, the records whose field holds one of them left in: {request list, record field,
     * the value naming records without it} (送货收货's 存货位置: 未设置 a bill never 转放; 杂项收支 记录's categories, accounts and
     * 操作人, an entry's maker kept as makerId); an empty list asks for all.
     */
    static final String[][] VALUE_LISTS = {{"sendLocationList", "sendLocation", "未设置"}, {"otherIdList", "otherId", ""},
            {"shopPayIdList", "shopPayId", ""}, {"customerIdList", "makerId", ""}};

    /** Records other than bills (BILL_NUMBERS) that a list read narrows by their date (dateOf: billDate) between begDate and endDate: 杂项收支's entries. */
    static final String[] DATED = {"otherseq"};

    /** Ids that name a party, a place or the order a bill comes from: a record's customer, supplier, shop, warehouse and sale order. */
    static final String[] PLACE_IDS = {"csrCustomerId", "supplyId", "shopId", "deptId", "orderId"};

    /**
     * Whether the record names each party or place (PLACE_IDS) the request asks for, where records
     * of its kind carry that field: one of them without it (a sale with no customer, a defect moved
     * for none, a stock-out of no order) is none of that party's, place's or order's; kinds that never carry it are not narrowed by it.
     */
    private static boolean namesAsked(JsonObject record, JsonObject req, Iterable<JsonElement> kind) {
        for (String f : PLACE_IDS) {
            String want = str(req, f);
            String have = str(record, f);
            if (want == null || want.isEmpty() || have != null && !have.isEmpty()) continue;
            for (JsonElement e : kind) if (e.isJsonObject() && e.getAsJsonObject().has(f)) return false;
        }
        return true;
    }

    /**
     * A sum over records that hold balances (the suppliers' or customers' reconciliation) also
     * counts and totals those owed (debt: a positive balance) and those paid ahead (balance), each
     * with its colour.
     */
    private static JsonObject balances(JsonObject sum, List<JsonObject> records) {
        int debts = 0;
        int ahead = 0;
        double owed = 0;
        double paid = 0;
        for (JsonObject r : records) {
            if (!r.has("accountBalance")) return sum;
            double b = num(r, "accountBalance");
            if (b > 0) {
                debts++;
                owed += b;
            } else if (b < 0) {
                ahead++;
                paid -= b;
            }
        }
        sum.addProperty("debtCount", debts);
        sum.addProperty("debtCountColor", DEBT_COLOR);
        sum.addProperty("debtAmount", owed);
        sum.addProperty("debtAmountColor", DEBT_COLOR);
        sum.addProperty("balanceCount", ahead);
        sum.addProperty("balanceCountColor", AHEAD_COLOR);
        sum.addProperty("balanceAmount", paid);
        sum.addProperty("balanceAmountColor", AHEAD_COLOR);
        return sum;
    }

    /** A field's value as a number (a number or a numeric string), else 0. */
    private static double num(JsonObject o, String f) {
        try {
            String s = str(o, f);
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Beside each id a bill holds (deptId, outDeptId, csrCustomerId...), the name of the record that
     * id names, as the app reads bills back (deptName, outDeptName, csrCustomerName...), where the
     * bill has none; after an update, also where the body sends the id without its name (a name
     * follows the id it names: a sale's salesperson changed on a held order). A field ending By
     * holds an account's id (the master or a staff member: deliveryBy, sendBy), named beside it as
     * deliveryName, sendName.
     */
    private void nameIds(JsonObject record) {
        nameIds(record, null);
    }

    private void nameIds(JsonObject record, JsonObject sent) {
        for (String f : new ArrayList<>(record.keySet())) {
            String v = str(record, f);
            boolean by = f.endsWith("By");
            if (!f.endsWith("Id") && !by || v == null || v.isEmpty()) continue;
            for (Map.Entry<String, String> k : keys.entrySet()) {
                String key = k.getValue();
                if (!key.endsWith("Id") || !(by ? key.equals(keys.get("customer")) : f.toLowerCase().endsWith(key.toLowerCase()))) continue;
                String name = key.substring(0, key.length() - 2) + "Name";
                String target = by ? f.substring(0, f.length() - 2) + "Name" : f.length() == key.length() ? name
                        : f.substring(0, f.length() - key.length()) + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                JsonObject named = record.has(target) && (sent == null || !sent.has(f) || sent.has(target)) ? null : recordWith(k.getKey(), key, v);
                if (named != null && named.has(name)) record.add(target, named.get(name).deepCopy());
            }
        }
    }

    /** The record of a collection whose field holds the value, or null. */
    private JsonObject recordWith(String resource, String field, String value) {
        JsonArray coll = collection(resource, false);
        if (coll == null || value == null) return null;
        for (JsonElement e : coll) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Copies the named fields that the source holds and the target lacks. */
    private static void withFields(JsonObject target, JsonObject source, String... fields) {
        if (source == null) return;
        for (String f : fields) {
            if (!target.has(f) && source.has(f)) target.add(f, source.get(f).deepCopy());
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue().deepCopy());
    }

    /** The request plus the *Id fields of the session's account that it does not name itself. */
    private static JsonObject withSessionIds(JsonObject req, JsonObject session) {
        JsonObject own = req.deepCopy();
        if (session != null) {
            for (Map.Entry<String, JsonElement> e : session.entrySet()) {
                if (e.getKey().endsWith("Id") && !own.has(e.getKey())) own.add(e.getKey(), e.getValue());
            }
        }
        return own;
    }

    private static boolean sharesId(JsonObject record, JsonObject req) {
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (e.getKey().endsWith("Id") && e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()
                    && e.getValue().getAsString().equals(str(record, e.getKey()))) return true;
        }
        return false;
    }

    /** update/modify/...: merges the body into the records its key names; without a key, into the one record it shares an id with (or a lone record). */
    private JsonElement update(String resource, JsonElement data, JsonObject session) {
        JsonObject body = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        asRead(body);
        JsonElement held = store.get(resource);
        if (held != null && held.isJsonObject()) {
            // A resource held as one object (the account's settings and permissions): the body is merged in.
            merge(held.getAsJsonObject(), body);
            return withSettings(visible(held.getAsJsonObject()));
        }
        String key = keyOf(resource, body);
        JsonArray coll = collection(resource, false);
        if (coll == null) return updateHeld(key, body);
        List<String> ids = keyValues(key, data);
        if (ids.isEmpty() && data != null && data.isJsonArray()) return updateItems(coll, data.getAsJsonArray());
        JsonObject own = withSessionIds(body, session);
        JsonObject first = null;
        for (JsonElement e : coll) {
            if (!e.isJsonObject()) continue;
            JsonObject r = e.getAsJsonObject();
            boolean hit = ids.isEmpty() ? matches(r, own, true) && (coll.size() == 1 || sharesId(r, own)) : ids.contains(str(r, key));
            if (hit) {
                boolean wasHeld = SAVED_BILLS.contains(resource) && (intField(r, "saleStatus", 1) != 1 || intField(r, "allotStatus", 1) == 0);
                boolean wasLive = intField(r, "cancelStatus", 0) != 1;
                if (data != null && data.isJsonObject()) merge(r, formSet(resource, key, body));
                fillDefaults(resource, r);
                groupLines(r);
                nameIds(r, body);
                billFields(resource, r);
                if (wasHeld) savedFromHeld(resource, r);
                if (wasLive && intField(r, "cancelStatus", 0) == 1) unmoved(resource, r);
                if (first == null) first = r;
                if (ids.isEmpty()) break;
            }
        }
        return first == null ? new JsonObject() : visible(first);
    }

    /** delete/del: removes the records whose key the request names; answers the first one removed. */
    private JsonElement delete(String resource, JsonElement data) {
        JsonObject body = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        String key = keyOf(resource, body);
        JsonArray coll = collection(resource, false);
        List<String> ids = keyValues(key, data);
        JsonObject removed = null;
        if (coll != null && !ids.isEmpty()) {
            for (int i = coll.size() - 1; i >= 0; i--) {
                JsonElement e = coll.get(i);
                if (e.isJsonObject() && ids.contains(str(e.getAsJsonObject(), key))) {
                    removed = e.getAsJsonObject();
                    coll.remove(i);
                }
            }
        }
        return removed == null ? new JsonObject() : visible(removed);
    }

    /**
     * A record matches a request when every *Id field of the request that the record also holds is
     * equal, and a keyWord is found in one of its values. With needShared, a request naming ids must
     * share at least one of them with the record.
     */
    private static boolean matches(JsonObject record, JsonObject req, boolean needShared) {
        boolean anyId = false;
        boolean shared = false;
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            String f = e.getKey();
            JsonElement v = e.getValue();
            if (!v.isJsonPrimitive() || v.getAsString().isEmpty()) continue;
            if (f.endsWith("Id") || f.equals("id")) {
                anyId = true;
                String have = str(record, f);
                if (have != null) {
                    if (!have.equals(v.getAsString())) return false;
                    shared = true;
                }
            } else if (f.startsWith("keyWord") && !containsText(record, v.getAsString().toLowerCase())) {
                return false;
            }
        }
        return !needShared || !anyId || shared;
    }

    private static boolean containsText(JsonElement e, String text) {
        if (e.isJsonPrimitive()) return e.getAsString().toLowerCase().contains(text);
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (containsText(x, text)) return true;
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (containsText(x.getValue(), text)) return true;
        }
        return false;
    }

    private JsonElement read(String resource, String shape, JsonObject req, JsonElement data, JsonObject session) {
        JsonElement stored = store.get(resource);
        if (stored != null && stored.isJsonObject()) {
            return shape.equals("list") || shape.equals("page") ? page(new ArrayList<>(), req, shape) : visible(stored.getAsJsonObject());
        }
        JsonArray coll = stored == null ? new JsonArray() : stored.getAsJsonArray();
        List<JsonObject> found = new ArrayList<>();
        if (shape.equals("object")) {
            String key = keyOf(resource, req);
            List<String> ids = keyValues(key, data);
            // Without a key, the session account's ids (shopId, customerId...) pick its own record first.
            for (JsonObject want : new JsonObject[]{withSessionIds(req, session), req}) {
                for (JsonElement e : coll) {
                    if (!e.isJsonObject()) continue;
                    JsonObject r = e.getAsJsonObject();
                    if (ids.isEmpty() ? matches(r, want, true) : ids.contains(str(r, key))) return ids.isEmpty() ? wrapList(resource, visible(r), coll, req) : shown(resource, r, want);
                }
            }
            return wrapList(resource, new JsonObject(), coll, req);
        }
        // Held orders (saleStatus 2) are asked for by the account holding them: the customerId asked names their maker (makerId), whoever their salesperson.
        JsonObject want = req;
        if (num(req, "saleStatus") == 2 && req.has("customerId")) {
            want = req.deepCopy();
            want.add("makerId", want.remove("customerId"));
        }
        for (JsonElement e : coll) {
            if (e.isJsonObject() && matches(e.getAsJsonObject(), want, false) && narrows(resource, e.getAsJsonObject(), req)) found.add(e.getAsJsonObject());
        }
        if (resource.equals("clothing")) found.replaceAll(r -> forCustomer(r.deepCopy(), req));
        if (resource.equals(PARTY_RECONCILE[1])) found.replaceAll(r -> lastSale(r.deepCopy(), r));
        if (resource.equals("allot")) found.replaceAll(r -> allotMark(r.deepCopy()));
        if (shape.equals("sum")) return balances(sum(found), found);
        if (shape.equals("sheets")) return sheets(resource, asBills(resource, found, want, req));
        return page(found, req, shape);
    }

    /**
     * An allot's row as 调拨历史 marks it (allotStatus), its state as its detail words it: 0 a draft, 5
     * cancelled, 2 still to go out and to come in (tobeOutQty, tobeInQty), 3 to go out, 4 to come in,
     * 1 done; the allotStatus it was saved with (0 a draft, else 1) still narrows the reads.
     */
    private static JsonObject allotMark(JsonObject row) {
        boolean out = intField(row, "tobeOutQty", 0) != 0, in = intField(row, "tobeInQty", 0) != 0;
        if (intField(row, "allotStatus", 1) != 0) row.addProperty("allotStatus", intField(row, "cancelStatus", 0) == 1 ? 5 : out && in ? 2 : out ? 3 : in ? 4 : 1);
        return row;
    }

    /** The word of the Excel export being answered (getstatisorderexcel: statisorderexcel), naming its EXPORTS entry. */
    private String exporting = "";
    /**
     * Each Excel export's sheet as its button on 导出数据 names it, then its columns as the report's
     * pages word them, "field 词" with the value's kind where it is not text (d a date, n pieces, ¥ an
     * amount, % a fraction as a percentage, 1=词,... a flag's words; "field:figure" a column per value
     * of field, in size order, holding its figure); 合计 closes the sheet with the
     * columns' totals, 标题 opens it with its name (as the app's layout for the sheet places them), 明细
     * lists the records' goods lines (lines); +collection adds that collection's records read alike (a
     * return beside the sales), *list makes a row of each entry of the records' lists of that name (a
     * bill's goods lines as it holds them), and a field a*b reads the product of two. An export of two
     * entries answers two sheets.
     */
    static final String[][] EXPORTS = {
            {"statisstockskuexcel", "库存统计", "合计", "clothingNo 款号", "clothingName 品名", "colorName 颜色", "sizeName 尺码", "skuCode 条码",
                    "qty 库存数量 n", "oweQty 欠货数量 n", "maySaleQty 可售数量 n", "purchaseNotQty 采购未到 n", "costAmount 库存成本 ¥"},
            {"statisshopsaleexcel", "店员销量", "合计", "*statisCustomerSaleDTOList", "shopName 门店", "customerName 店员", "realSaleQty 销量 n", "realAmount 销售额 ¥",
                    "payAmount 收款金额 ¥", "realSaleCount 开单数 n"},
            {"statiscsrcustommersaleexcel", "客户销量", "合计", "csrCustomerName 客户", "csrCustomerTel 电话", "saleCount 开单数 n", "saleQty 销量 n",
                    "saleAmount 总销售额 ¥", "grossProfit 毛利 ¥", "grossProfitMargin 毛利率 %"},
            {"statisclothingsaleexcel", "商品销量", "合计", "clothingNo 款号", "clothingName 品名", "saleQty 销量 n", "saleAmount 总销售额 ¥", "grossProfit 毛利 ¥", "grossProfitMargin 毛利率 %"},
            {"statisorderexcel", "销售明细", "标题", "orderNo 单号", "orderDate 日期 d", "csrCustomerName 客户", "shopName 门店", "customerName 销售员",
                    "sendAdress 配送方式", "remark 备注", "totalQty 数量 n", "totalAmount 金额 ¥", "debt 欠款 1=是,0=否"},
            {"statisskusaleexcel", "商品SKU销量(尺码竖排)", "合计", "clothingNo 款号", "clothingName 品名", "colorName 颜色", "sizeName 尺码", "saleQty 销量 n", "saleAmount 销售额 ¥"},
            {"statisskusaleexcelone", "商品SKU销量(尺码横排)", "合计", "clothingNo 款号", "clothingName 品名", "colorName 颜色", "sizeName:saleQty 尺码 n", "saleQty 销量 n", "saleAmount 销售额 ¥"},
            {"clothinginfoexcel", "商品资料", "clothingNo 款号", "clothingName 品名", "category 类别", "colorStr 颜色", "sizeStr 尺码", "clothingCode 条码",
                    "unit 单位", "costPrice 成本价 ¥", "price 销售价 ¥", "createDate 创建日期 d"},
            {"statisstockinexcel", "入库统计与明细", "标题", "inNo 单号", "inDate 日期 d", "refName 往来单位", "createName 入库员", "remark 备注", "clothingNum 款数 n", "inQty 入库数量 n"},
            {"statisstockinexcel", "入库明细", "标题", "明细", "inNo 单号", "inDate 日期 d", "refName 往来单位", "deptName 仓库", "clothingNo 款号", "clothingName 品名",
                    "colorName 颜色", "sizeName 尺码", "skuCode 条码", "qty 数量 n", "price 单价 ¥", "amount 金额 ¥"},
            {"statisdifclothingexcel", "欠货统计", "合计", "clothingNo 款号", "clothingName 品名", "difCount 欠货单数", "shopCount 门店数", "difQty 欠货数量 n"},
            {"orderbackexcel", "销售与退货单据", "+stockback", "billNo 单号", "billType 类型", "billDate 日期 d", "csrCustomerName 客户", "shopName 门店",
                    "customerName 销售员", "sendAdress 配送方式", "remark 备注", "totalQty 数量 n", "totalAmount 金额 ¥", "debt 欠款 1=是,0=否"},
            {"purchaseexcel", "采购明细", "+purchasereturn", "*detailClothingDTOList", "billNo 单号", "billType 类型", "billDate 日期 d", "createName 制单人",
                    "supplyName 供应商", "remark 备注", "clothingNo 款号", "clothingName 品名", "colorName 颜色", "sizeName 尺码", "notPay 欠款 1=是,0=否",
                    "qty 数量 n", "price 单价 ¥", "qty*price 金额 ¥"},
            {"csroweclothingexcel", "欠货统计-分客户", "csrCustomerName 客户", "clothingNo 款号", "clothingName 品名", "colorName 颜色", "sizeName 尺码", "difQty 欠货数量 n"},
            {"otherseqexcel", "杂项收支", "billDate 时间 d", "otherName 项目", "otherType 类型 1=杂项支出,2=杂项收入", "payName 账户", "customerName 操作员", "remark 备注", "payAmount 金额 ¥"},
            {"statisstockcheckexcel", "盘点统计", "clothingNo 款号", "clothingName 品名", "qty 盘点数量 n", "costAmount 盘点金额 ¥", "profitLossQty 盈亏数量 n", "profitLossAmount 盈亏金额 ¥"},
            {"statisstockcheckdetailexcel", "盘点明细", "明细", "checkNo 单号", "createDate 日期 d", "deptName 仓库", "createName 盘点人", "remark 备注", "clothingNo 款号",
                    "clothingName 品名", "colorName 颜色", "sizeName 尺码", "skuCode 条码", "unit 单位", "stockNum 账面数量 n", "checkQty 盘点数量 n", "profitLossQty 盈亏数量 n", "profitLossAmount 盈亏金额 ¥"},
            {"statisstockoutdetailexcel", "出库统计与明细", "标题", "outNo 单号", "outDate 日期 d", "csrCustomerName 客户", "orderNo 销售单号", "outAdress 送货地址",
                    "customerName 制单人", "remark 备注", "outQty 出库数量 n"},
            {"statisstockoutdetailexcel", "出库明细", "标题", "明细", "outNo 单号", "outDate 日期 d", "csrCustomerName 客户", "deptName 仓库", "clothingNo 款号", "clothingName 品名",
                    "colorName 颜色", "sizeName 尺码", "skuCode 条码", "qty 数量 n", "price 单价 ¥", "amount 金额 ¥"},
            {"allotstockexcel", "库存调拨", "合计", "allotNo 单号", "allotDate 日期 d", "outDeptName 调出仓库", "inDeptName 调入仓库", "createName 制单人", "remark 备注", "allotQty 调拨数量 n"},
            {"csrcustomerexcel", "欠款余额", "标题", "csrCustomerName 客户", "csrCustomerTel 电话", "csrCustomerCategoryName 类别", "accountBalanceLabelName 类型",
                    "accountBalance 金额 ¥", "lastOrderDate 最近拿货 d"},
            {"reconcileexcel", "账户对账", "createDate 日期 d", "billType 类型", "billNo 单号", "incomeAmount 收入 ¥", "csrCustomerName 交易方", "customerName 操作人",
                    "expenditureAmount 支出 ¥", "payName 账户"}};

    /**
     * An Excel export's answer: a sheet named and worded by each of its EXPORTS entries, a header row of its
     * column words, then a row per record with its values as the page reads them; no sheet where no
     * record counts (the page says it has no data). An export without an entry: a sheet named after
     * the resource, headed by the records' plain fields.
     */
    private JsonArray sheets(String resource, List<JsonObject> records) {
        if (records.isEmpty()) return new JsonArray();
        JsonArray out = new JsonArray();
        List<String[]> named = new ArrayList<>();
        for (String[] x : EXPORTS) if (x[0].equals(exporting)) named.add(x);
        if (named.isEmpty()) named.add(null);
        for (String[] x : named) {
            List<JsonObject> rows = records;
            for (String f : x == null ? new String[0] : x) if (f.startsWith("*")) rows = entryRows(rows, f.substring(1));
            if (!rows.isEmpty()) out.add(sheet(resource, x, rows));
        }
        return out;
    }

    /** One sheet of an export, by its EXPORTS entry (named) or, without one, of the records' plain fields. */
    private JsonObject sheet(String resource, String[] named, List<JsonObject> records) {
        List<String[]> columns = new ArrayList<>();
        for (String c : named == null ? new String[0] : named) if (c.contains(" ")) columns.add(c.split(" ", 3));
        if (named == null) {
            for (JsonObject r : records) {
                for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && columns.stream().noneMatch(c -> c[0].equals(e.getKey())) && !e.getKey().equals("password")) columns.add(new String[]{e.getKey(), e.getKey()});
                }
            }
        }
        List<String> flags = named == null ? new ArrayList<>() : java.util.Arrays.asList(named);
        if (flags.contains("明细")) records = lines(resource, records);
        // A column "field:figure" (尺码横排): a column per value of field, in size order, holding its figure; records alike in the word columns make one row, their figures added.
        for (String[] c : new ArrayList<>(columns)) {
            if (!c[0].contains(":")) continue;
            String[] f = c[0].split(":");
            List<JsonObject> bySize = new ArrayList<>(records);
            bySize.sort(java.util.Comparator.comparingDouble(r -> num(r, "sizeIndex")));
            int at = columns.indexOf(c);
            columns.remove(at);
            for (JsonObject r : bySize) if (columns.stream().noneMatch(x -> x[0].equals(f[0] + "=" + str(r, f[0])))) columns.add(at++, new String[]{f[0] + "=" + str(r, f[0]), str(r, f[0]), c[2]});
            Map<String, JsonObject> alike = new LinkedHashMap<>();
            for (JsonObject r : records) {
                String key = "";
                for (String[] w : columns) if (w.length < 3) key += str(r, w[0]) + "\t";
                JsonObject row = alike.get(key);
                if (row == null) alike.put(key, row = r.deepCopy());
                else for (String[] w : columns) if (w.length > 2 && !w[0].contains("=") && (w[2].equals("n") || w[2].equals("¥"))) row.addProperty(w[0], figure(row, w[0]) + figure(r, w[0]));
                row.addProperty(f[0] + "=" + str(r, f[0]), figure(row, f[0] + "=" + str(r, f[0])) + figure(r, f[1]));
            }
            records = new ArrayList<>(alike.values());
        }
        JsonArray rows = new JsonArray();
        if (flags.contains("标题")) rows.add(cells(java.util.Collections.singletonList(named[1])));
        List<String> values = new ArrayList<>();
        for (String[] c : columns) values.add(c[1]);
        rows.add(cells(values));
        double[] sums = new double[columns.size()];
        for (JsonObject r : records) {
            values = new ArrayList<>();
            for (int i = 0; i < columns.size(); i++) {
                String[] c = columns.get(i);
                values.add(cell(c[0].contains("*") ? String.valueOf(figure(r, c[0])) : str(r, c[0]), c.length > 2 ? c[2] : ""));
                if (c.length > 2 && (c[2].equals("n") || c[2].equals("¥"))) sums[i] += figure(r, c[0]);
            }
            rows.add(cells(values));
        }
        if (flags.contains("合计")) {
            values = new ArrayList<>();
            for (int i = 0; i < columns.size(); i++) {
                String[] c = columns.get(i);
                values.add(i == 0 ? "合计" : c.length > 2 && (c[2].equals("n") || c[2].equals("¥")) ? cell(String.valueOf(sums[i]), c[2]) : "");
            }
            rows.add(cells(values));
        }
        JsonObject sheet = new JsonObject();
        sheet.addProperty("sheetName", named == null ? resource : named[1]);
        sheet.add("rowList", rows);
        return sheet;
    }

    /**
     * An export's 明细: each bill's goods lines (as sent, or as kept grouped), a row each with the
     * line's fields, its size's and goods' (number, name, colour, size, code, unit) and its bill's,
     * its amount at its price and, counted against a book stock (stockNum), its gain or loss
     * (profitLossQty) at the goods' cost price (profitLossAmount).
     */
    private List<JsonObject> lines(String resource, List<JsonObject> bills) {
        String[] spec = billLines(resource);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bill : bills) {
            List<JsonObject> held = new ArrayList<>();
            JsonArray sent = sentLines(resource, bill);
            if (sent != null) for (JsonElement l : sent) held.add(l.getAsJsonObject());
            else holding(bill, spec == null ? "qty" : spec[5], held);
            for (JsonObject l : held) {
                JsonObject sku = recordWith("sku", "skuId", str(l, "skuId"));
                if (sku == null) continue;
                JsonObject row = l.deepCopy();
                JsonObject g = recordWith("clothing", "clothingId", str(sku, "clothingId"));
                withFields(row, sku, "clothingNo", "clothingName", "colorName", "sizeName", "skuCode");
                withFields(row, g, "unit");
                for (Map.Entry<String, JsonElement> e : bill.entrySet()) if (e.getValue().isJsonPrimitive() && !row.has(e.getKey())) row.add(e.getKey(), e.getValue());
                double qty = num(l, spec == null ? "qty" : spec[2]);
                row.addProperty("amount", qty * num(l, "price"));
                if (l.has("stockNum")) row.addProperty("profitLossQty", (int) (qty - num(l, "stockNum")));
                if (l.has("stockNum")) row.addProperty("profitLossAmount", (qty - num(l, "stockNum")) * (g == null ? 0 : num(g, "costPrice")));
                out.add(row);
            }
        }
        return out;
    }

    /**
     * An export's records, with those of the collections its EXPORTS entry adds (+collection) read
     * alike, each a copy naming its kind, number and date (BILL_ROW_KINDS, BILL_NUMBERS) as billType,
     * billNo and billDate; cancelled ones (cancelStatus 1) left out, as the statistics pages leave them.
     */
    private List<JsonObject> asBills(String resource, List<JsonObject> found, JsonObject want, JsonObject req) {
        List<JsonObject> out = new ArrayList<>();
        List<String> from = new ArrayList<>(java.util.Collections.singletonList(resource));
        for (String[] x : EXPORTS) for (String f : x[0].equals(exporting) ? x : new String[0]) if (f.startsWith("+")) from.add(f.substring(1));
        for (String c : from) {
            List<JsonObject> records = c.equals(resource) ? found : new ArrayList<>();
            JsonArray coll = c.equals(resource) ? null : collection(c, false);
            for (JsonElement e : coll == null ? new JsonArray() : coll) if (matches(e.getAsJsonObject(), want, false) && narrows(c, e.getAsJsonObject(), req)) records.add(e.getAsJsonObject());
            for (JsonObject r : records) {
                if (intField(r, "cancelStatus", 0) == 1) continue;
                JsonObject bill = r.deepCopy();
                billKind(c, r, bill);
                for (String[] b : BILL_NUMBERS) if (b[0].equals(c)) bill.addProperty("billDate", dateOf(c, r));
                out.add(bill);
            }
        }
        return out;
    }

    /** A row per entry of the records' lists named field (at any depth), with the plain fields of its record and of the entries holding it beside its own. */
    private static List<JsonObject> entryRows(List<JsonObject> records, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) entryRows(r, field, new JsonObject(), false, out);
        return out;
    }

    private static void entryRows(JsonObject r, String field, JsonObject above, boolean line, List<JsonObject> out) {
        JsonObject row = above.deepCopy();
        for (Map.Entry<String, JsonElement> e : r.entrySet()) if (e.getValue().isJsonPrimitive()) row.add(e.getKey(), e.getValue());
        if (line) out.add(row);
        for (Map.Entry<String, JsonElement> e : line ? new JsonObject().entrySet() : r.entrySet()) {
            for (JsonElement x : e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray()) if (x.isJsonObject()) entryRows(x.getAsJsonObject(), field, row, e.getKey().equals(field), out);
        }
    }

    /** A value as an export's cell reads it: a date's day, whole pieces, an amount to the cent, a fraction as a percentage, a flag's word; else as it is. */
    private static String cell(String v, String kind) {
        if (v == null) return "";
        try {
            if (kind.equals("d")) return v.length() > 10 ? v.substring(0, 10) : v;
            if (kind.equals("n")) return String.valueOf(Math.round(Double.parseDouble(v)));
            if (kind.equals("¥")) return String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(v));
            if (kind.equals("%")) return String.format(java.util.Locale.ROOT, "%.2f%%", Double.parseDouble(v) * 100);
        } catch (NumberFormatException e) {
            return v;
        }
        for (String w : kind.split(",")) if (w.startsWith(v + "=")) return w.substring(v.length() + 1);
        return v;
    }

    private static JsonObject cells(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        JsonObject row = new JsonObject();
        row.add("cellList", a);
        return row;
    }

    /** The answer with the collection's records that match the request under the LIST_WRAPPERS fields named for it. */
    private JsonObject wrapList(String resource, JsonObject answer, JsonArray coll, JsonObject req) {
        for (String[] w : LIST_WRAPPERS) {
            if (!w[0].equals(resource)) continue;
            JsonArray list = new JsonArray();
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement e : coll) {
                if (e.isJsonObject() && matches(e.getAsJsonObject(), req, false)) {
                    list.add(visible(e.getAsJsonObject()));
                    records.add(e.getAsJsonObject());
                }
            }
            if (w[2].isEmpty()) {
                answer.add(w[1], page(records, req, "page"));
                continue;
            }
            answer.add(w[1], list);
            answer.addProperty(w[2], list.size());
        }
        return answer;
    }

    /** Sums the numeric fields of the records; count is the number of records. */
    private static JsonObject sum(List<JsonObject> records) {
        Map<String, Double> sums = new LinkedHashMap<>();
        for (JsonObject r : records) {
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) sums.merge(e.getKey(), v.getAsDouble(), Double::sum);
            }
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, Double> e : sums.entrySet()) {
            double d = e.getValue();
            out.add(e.getKey(), d == Math.rint(d) ? new JsonPrimitive((long) d) : new JsonPrimitive(d));
        }
        if (!out.has("count")) out.addProperty("count", records.size());
        return out;
    }

    /** The resource word of the read being answered, whose rows SORTS orders. */
    private String reading = "";
    /**
     * The field a report's rows are ordered by for each sortBy its page sends (1, 2, ...: 商品销量's
     * 销量, 总销售额, 毛利, 毛利率; 库存统计's 库存数量, 库存成本, 欠货数量, -, 采购未到, 在厂裁片...): {report word, fields}.
     */
    static final String[][] SORTS = {
            {"clothingsale", "saleQty", "saleAmount", "grossProfit", "grossProfitMargin"},
            {"csrcustommersale", "saleQty", "saleAmount", "grossProfit", "grossProfitMargin"},
            {"shopsale", "saleQty", "saleAmount", "grossProfit", "grossProfitMargin"},
            {"stockclothing", "qty", "costAmount", "oweQty", "", "purchaseNotQty", "cutClothing"},
            {"stocksku", "qty", "costAmount", "oweQty", "", "purchaseNotQty", "cutClothing"},
            {"difclothing", "difQty"}, {"disclothing", "disQty"}, {"sendclothing", "disQty"},
            {"clothingback", "backQty", "saleQty", "totalBackRate", "backRate"},
            {"clothingreplenish", "replenishQty", "saleQty", "replenishCsrNum", "saleCsrNum"}};

    /** The rows in the order the request asks: by the SORTS field of its sortBy for the report read, sortType 1 ascending, 2 descending; else as they are. */
    private List<JsonObject> sorted(List<JsonObject> rows, JsonObject req) {
        int by = intField(req, "sortBy", 0);
        int type = intField(req, "sortType", 0);
        for (String[] s : SORTS) {
            if (!s[0].equals(reading) || by < 1 || by >= s.length || s[by].isEmpty() || type < 1 || type > 2) continue;
            java.util.Comparator<JsonObject> order = java.util.Comparator.comparingDouble(r -> figure(r, s[by]));
            List<JsonObject> out = new ArrayList<>(rows);
            out.sort(type == 1 ? order : order.reversed());
            return out;
        }
        return rows;
    }

    /** A row's figure as a number, also where given as text with a unit ("12.50%"); 0 where it has none. */
    private static double figure(JsonObject r, String f) {
        if (f.contains("*")) return figure(r, f.substring(0, f.indexOf('*'))) * figure(r, f.substring(f.indexOf('*') + 1));
        String v = str(r, f) == null ? "" : str(r, f).replaceAll("[^0-9.\\-]", "");
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A list, or a PageInfo cut by the request's pageNum (or pageNm) and pageSize, its rows in the order the request asks (sorted). */
    private JsonElement page(List<JsonObject> found, JsonObject req, String shape) {
        found = sorted(found, req);
        if (shape.equals("list")) {
            JsonArray a = new JsonArray();
            for (JsonObject r : found) a.add(visible(r));
            return a;
        }
        int pageNum = intField(req, "pageNum", intField(req, "pageNm", 1));
        int pageSize = intField(req, "pageSize", 0);
        if (pageNum < 1) pageNum = 1;
        int total = found.size();
        if (pageSize <= 0) pageSize = Math.max(total, 1);
        int pages = (total + pageSize - 1) / pageSize;
        int from = Math.min((pageNum - 1) * pageSize, total);
        int to = Math.min(from + pageSize, total);
        JsonArray list = new JsonArray();
        for (JsonObject r : found.subList(from, to)) list.add(visible(r));
        JsonObject p = new JsonObject();
        p.addProperty("pageNum", pageNum);
        p.addProperty("pageSize", pageSize);
        p.addProperty("size", list.size());
        p.addProperty("total", total);
        p.addProperty("pages", pages);
        p.add("list", list);
        p.addProperty("isFirstPage", pageNum == 1);
        p.addProperty("isLastPage", pageNum >= pages);
        p.addProperty("hasPreviousPage", pageNum > 1);
        p.addProperty("hasNextPage", pageNum < pages);
        JsonObject bare = p.deepCopy();
        for (String w : PAGE_WRAPPERS) p.add(w, bare);
        return p;
    }

    private static int intField(JsonObject o, String f, int dflt) {
        try {
            String s = str(o, f);
            return s == null ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A copy of a record as served: never with its password. */
    private static JsonObject visible(JsonObject r) {
        JsonObject c = r.deepCopy();
        c.remove("password");
        return c;
    }

    // ---------------------------------------------------------------- worked out

    /** Names the app writes a list (or field) under and the name its pages read it back by: {written, read, id field each list entry is given}. */
    static final String[][] READ_AS = {{"csrCustomerAdressDTOList", "adressList", "adressId"},
            {"updatePrintSettingQrcodeDTOList", "qrcodeDTOList", ""}, {"csrCustomerCategoryId", "categoryId", ""}};
    /** Reads answered grouped under the records of another collection (a shop's customer grades under each shop; the cost items under their cost groups): {word after the verb, parent collection, list field[, collection grouped (else the read's own), request field asking for the lists as 1 (else always)]}. */
    static final String[][] GROUPED_READS = {{"shopcategory", "shop", "shopCategoryDTOList"},
            {"clothingcostgp", "clothingcostgp", "clothingCostItemDTOList", "clothingcostitem", "showItem"}};
    /** Fields an edit form always sends at its type's default, having no control for them: {collection, field, that default} (the staff form's accountStatus 0). */
    static final String[][] FORM_UNSET = {{"childcustomer", "accountStatus", "0"}};
    /** Collections whose records are a customer's bills, and the bill type each is listed as (1 a sale, 2 a return). */
    static final String[][] CUSTOMER_BILLS = {{"saleorder", "1"}, {"stockback", "2"}};
    /** Collections whose payments go out of the shop's pay accounts (refunds to customers, payments to suppliers). */
    static final List<String> OUTGOING = java.util.Arrays.asList("stockback", "purchase", "supplyaccountseq");

    /**
     * The answers the shop's server works out from what it holds rather than keeps as records;
     * null where the request asks for none of them. req carries the session account's ids.
     */
    private JsonElement worksOut(String kind, String method, String word, String resource, JsonElement data, JsonObject req) {
        if (method.startsWith("clearaccount")) return clearBills(data);
        if (!kind.equals("read") && word.matches(resource + "sendinfo(batch)?")) sendState(resource, data, !method.startsWith("cancel"));
        for (String[] r : kind.equals("read") ? new String[0][] : BILL_RECORDS) if (word.equals(r[0]) && data != null && data.isJsonObject()) return billRecord(r, data.getAsJsonObject());
        if (!kind.equals("read") && method.matches("\\w*all(stock\\w*)?(in|out)")) return moveAll(method.endsWith("in"), req);
        if (method.equals("quickcollection") || method.equals("ajustopeningbalance")) return partyMoney(method, data);
        for (String[] s : STATEMENTS) if (resource.equals(s[0]) && (kind.equals("update") || kind.equals("delete"))) return collectionEdit(s, kind.equals("delete"), data);
        JsonElement goodsPage = goodsPages(kind, word, resource, data, req);
        if (goodsPage != null) return goodsPage;
        for (String[] st : SHOP_STATES) if (method.contains(st[0].toLowerCase() + "batch") || kind.equals("read") && (resource.equals("clothing") && req.has(st[0]) || word.equals(st[2]))) return shopState(st, kind, word.equals(st[2]) ? "count" : shape(word), req);
        JsonElement kept = keptReads(kind, word, data, req);
        if (kept != null) return kept;
        if (!kind.equals("read")) return null;
        JsonObject inDept = goodsInDept(resource, shape(word), req);
        if (inDept != null) return inDept;
        for (JsonElement sold : new JsonElement[]{saleFigures(word, data, req), goodsStockAndOwed(word, req), goodsOwingOrders(word, req)}) if (sold != null) return sold;
        JsonElement documents = documentReports(word, data, req);
        if (documents != null) return documents;
        if (resource.equals(APART_STOCK[0][0]) || resource.equals(APART_STOCK[0][0] + "seq")) return apartStock(shape(word), resource.endsWith("seq"), req);
        if (resourceWord(word, "").equals(PARTY_RECONCILE[0])) return partyReconcile(shape(word), data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject());
        if (resourceWord(word, "").equals(PARTY_FIGURES)) return customerFigures(str(req, "csrCustomerId"));
        // The orders owing (欠货统计 and its 分客户 export, 库存统计's 欠货) as the form asks, with the session's shop where it names none: the session's own account is no salesperson.
        JsonObject asSent = data != null && data.isJsonObject() ? data.getAsJsonObject().deepCopy() : new JsonObject();
        withFields(asSent, req, "shopId");
        JsonElement stockReport = stockReports(word, req, asSent);
        if (stockReport != null) return stockReport;
        if (resourceWord(word, "").equals("difclothing")) return owedGoods(shape(word), asSent);
        if (resourceWord(word, "").equals("csroweclothing")) return customersOwed(asSent);
        for (String[] g : GROUPED_READS) {
            if (word.equals(g[0])) return grouped(g.length > 3 ? g[3] : resource, g[1], g[2], g.length > 4 ? intField(req, g[4], 0) == 1 : true);
        }
        switch (word) {
            case "checklist":
                return unpaidBills(req);
            case "ordercheckinfo":
                return billOwing(req);
            case "reconcile":
                return reconcile(req);
            case "reconcileseqpage":
                return page(moves(req), req, "page");
            case "reconcileexcel":
                return reconcileSheets(req);
            case "shopqrcode":
                return shopQrCode(str(req, "shopId"));
            case "shareshopinfo":
                return shareShop(str(req, "shopId"));
            case "shareminiprogram":
                return shareBill(data);
            case "clothingshareimage":
                return goodsShare(str(req, "clothingId"));
            case "otherdeptstock":
                return otherDeptStock(req);
            case "salememberlist":
                return saleMembers(req);
            case "deptclothingskustock":
                return deptSkuStock(req);
            case "ordernum":
                return orderCounts();
            default:
                return null;
        }
    }

    /** A written body as the pages read it back: each READ_AS name also under its read name (list entries without an id given one), and a role's permission groups. */
    private void asRead(JsonObject body) {
        for (String[] r : READ_AS) {
            JsonElement v = body.get(r[0]);
            if (v == null || v.isJsonNull()) continue;
            for (JsonElement e : v.isJsonArray() && !r[2].isEmpty() ? v.getAsJsonArray() : new JsonArray()) {
                JsonObject entry = e.isJsonObject() ? e.getAsJsonObject() : null;
                if (entry != null && (str(entry, r[2]) == null || str(entry, r[2]).isEmpty())) entry.addProperty(r[2], newId());
            }
            body.add(r[1], v.deepCopy());
        }
        roleGroups(body);
    }

    /**
     * The settings lists an answer carries (masterSettingDTO, personSettingDTO: xSettingDTO) are
     * the settings kept in customerxsetting (as 系统设置 and 个性化设置 save them), flat.
     */
    private JsonObject withSettings(JsonObject answer) {
        for (String field : new ArrayList<>(answer.keySet())) {
            JsonElement kept = store.get("customer" + field.replaceFirst("SettingDTO$", "").toLowerCase() + "setting");
            if (!field.endsWith("SettingDTO") || !answer.get(field).isJsonArray() || kept == null) continue;
            List<JsonObject> settings = new ArrayList<>();
            holding(kept, "settingItem", settings);
            JsonArray flat = new JsonArray();
            for (JsonObject setting : settings) flat.add(visible(setting));
            answer.add(field, flat);
        }
        return answer;
    }

    /**
     * A role written with the permissions it allows (roleTemplateDTOList: templateId, stringValue)
     * is read back with the permission groups the held roles show (rolePermissionGroupDTOList),
     * each permission open where the role names it.
     */
    private void roleGroups(JsonObject role) {
        JsonElement chosen = role.get("roleTemplateDTOList");
        JsonArray roles = collection("role", false);
        if (chosen == null || !chosen.isJsonArray() || roles == null) return;
        JsonArray groups = null;
        for (JsonElement e : roles) {
            JsonElement g = e.getAsJsonObject().get("rolePermissionGroupDTOList");
            if (groups == null && g != null && g.isJsonArray()) groups = g.getAsJsonArray().deepCopy();
        }
        if (groups == null) return;
        Map<String, JsonObject> named = new HashMap<>();
        for (JsonElement c : chosen.getAsJsonArray()) named.put(str(c.getAsJsonObject(), "templateId"), c.getAsJsonObject());
        for (JsonElement g : groups) {
            for (JsonElement p : g.getAsJsonObject().getAsJsonArray("rolePermissionDTOList")) {
                JsonObject c = named.get(str(p.getAsJsonObject(), "templateId"));
                p.getAsJsonObject().addProperty("openClosed", c == null ? 0 : 1);
                if (c != null && c.has("stringValue")) p.getAsJsonObject().add("stringValue", c.get("stringValue").deepCopy());
            }
        }
        role.add("rolePermissionGroupDTOList", groups);
    }

    /** An update of records that are held inside other records (the print settings in the login's answer): merged into each record anywhere whose key field holds the body's value. */
    private JsonElement updateHeld(String key, JsonObject body) {
        String id = str(body, key);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : id == null || id.isEmpty() ? new ArrayList<JsonElement>() : store.values()) heldWith(e, key, id, found);
        for (JsonObject r : found) merge(r, body);
        return found.isEmpty() ? new JsonObject() : visible(found.get(0));
    }

    /** A list body whose entries are no records of the collection (the system settings, sent flat and held grouped): each entry is merged into the objects held at any depth in the collection that have its first field's value. */
    private JsonElement updateItems(JsonArray coll, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            if (!item.isJsonObject() || item.getAsJsonObject().size() == 0) continue;
            Map.Entry<String, JsonElement> first = item.getAsJsonObject().entrySet().iterator().next();
            if (!first.getValue().isJsonPrimitive()) continue;
            List<JsonObject> found = new ArrayList<>();
            heldWith(coll, first.getKey(), first.getValue().getAsString(), found);
            for (JsonObject r : found) {
                merge(r, item.getAsJsonObject());
                out.add(visible(r));
            }
        }
        return out;
    }

    /** Collects the objects at any depth of e whose field holds the value. */
    private static void heldWith(JsonElement e, String field, String value, List<JsonObject> out) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) heldWith(x, field, value, out);
        } else if (e.isJsonObject()) {
            if (value.equals(str(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
            else for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) heldWith(x.getValue(), field, value, out);
        }
    }

    /** A collection's records grouped under the parent records whose key they share, each parent carrying them under the list field (empty unless listed). */
    private JsonArray grouped(String resource, String parent, String field, boolean listed) {
        return grouped(collection(resource, false), parent, field, listed);
    }

    /** The records given grouped under the parent records whose key they share (as grouped above). */
    private JsonArray grouped(JsonArray children, String parent, String field, boolean listed) {
        String key = keys.get(parent);
        JsonArray out = new JsonArray();
        JsonArray parents = collection(parent, false);
        for (JsonElement p : parents == null || key == null ? new JsonArray() : parents) {
            JsonObject group = visible(p.getAsJsonObject());
            JsonArray list = new JsonArray();
            for (JsonElement c : children == null || !listed ? new JsonArray() : children) {
                if (c.isJsonObject() && str(group, key) != null && str(group, key).equals(str(c.getAsJsonObject(), key))) list.add(visible(c.getAsJsonObject()));
            }
            group.add(field, list);
            out.add(group);
        }
        return out;
    }

    /**
     * A customer's bills not yet paid up nor cleared by hand (客户批量清账, csrcustomeraccountseq/getCheckList):
     * what each asks (realAmount; a return's owed back, negative), what its payments and the
     * collections naming it brought, and what is left (unpaid).
     */
    private JsonElement unpaidBills(JsonObject req) {
        String customer = str(req, "csrCustomerId");
        List<JsonObject> found = new ArrayList<>();
        for (String[] b : CUSTOMER_BILLS) {
            JsonArray coll = collection(b[0], false);
            String key = keys.get(b[0]);
            for (JsonElement e : coll == null || key == null ? new JsonArray() : coll) {
                JsonObject r = e.getAsJsonObject();
                double left = unpaid(b[0], r);
                double owed = b[1].equals("2") ? -Math.abs(num(r, "realAmount")) : num(r, "realAmount");
                if (customer != null && !customer.isEmpty() && !customer.equals(str(r, "csrCustomerId"))
                        || intField(r, "clearAccount", 0) == 1 || intField(r, "cancelStatus", 0) == 1 || Math.abs(left) < 0.005) continue;
                String stem = key.substring(0, key.length() - 2);
                JsonObject bill = new JsonObject();
                bill.addProperty("billId", str(r, key));
                bill.addProperty("billNo", str(r, stem + "No"));
                bill.addProperty("billDate", str(r, stem + "Date") != null ? str(r, stem + "Date") : str(r, "createDate"));
                bill.addProperty("billType", Integer.parseInt(b[1]));
                bill.addProperty("customerName", str(r, "customerName"));
                bill.addProperty("oweAmount", owed);
                bill.addProperty("receiveAmount", owed - left);
                bill.addProperty("surplusAmount", left);
                found.add(bill);
            }
        }
        return page(found, req, "page");
    }

    /** csrcustomeraccountseq/clearaccountbatch: the bills named (billId) are marked cleared by hand and leave the unpaid list. */
    private JsonElement clearBills(JsonElement data) {
        for (JsonElement e : data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray()) {
            for (String[] b : CUSTOMER_BILLS) {
                JsonObject bill = e.isJsonObject() ? recordWith(b[0], keys.get(b[0]), str(e.getAsJsonObject(), "billId")) : null;
                if (bill != null) bill.addProperty("clearAccount", 1);
            }
        }
        return new JsonObject();
    }

    /** The sum of a record's payments (payDTOList: payAmount). */
    private static double paid(JsonObject r) {
        double paid = 0;
        JsonElement pays = r.get("payDTOList");
        for (JsonElement p : pays != null && pays.isJsonArray() ? pays.getAsJsonArray() : new JsonArray()) {
            if (p.isJsonObject()) paid += num(p.getAsJsonObject(), "payAmount");
        }
        return paid;
    }

    /** Bills that can leave money unpaid: {collection, sign of what it asks (a return's is owed back), the list its collections are read under}. */
    static final String[][] OWING_BILLS = {{"saleorder", "1", "orderSeqCheckListDTOList"}, {"stockback", "-1", "orderSeqCheckListDTOList"},
            {"preorder", "1", "preOrderSeqDTOList"}};

    /** The OWING_BILLS entry of a collection, or null. */
    private static String[] owing(String resource) {
        for (String[] b : OWING_BILLS) if (b[0].equals(resource)) return b;
        return null;
    }

    /**
     * What a bill (OWING_BILLS) leaves unpaid, signed as it asks (a return's owed back negative,
     * whatever sign the app sent): its amount less what was paid on it and what the collections
     * naming it took off (checkedAmount).
     */
    private static double unpaid(String resource, JsonObject r) {
        if (owing(resource)[1].equals("1")) return asks(r) - paid(r) - num(r, "checkedAmount");
        return -(Math.abs(asks(r)) - Math.abs(paid(r)) - num(r, "checkedAmount"));
    }

    /** What a bill asks: its realAmount, else its totalAmount. */
    private static double asks(JsonObject bill) {
        return num(bill, bill.has("realAmount") ? "realAmount" : "totalAmount");
    }

    /** A bill's debt (OWING_BILLS): 1 while it leaves money unpaid (cleared by hand too, as its 已手动清账 reads), 0 once paid up or cancelled. */
    private static void debt(String resource, JsonObject r) {
        if (owing(resource) == null) return;
        r.addProperty("debt", intField(r, "cancelStatus", 0) != 1 && Math.abs(unpaid(resource, r)) >= 0.005 ? 1 : 0);
    }

    /**
     * What a bill still owes as 本单收款 and 收订金 read it (getOrderCheckInfo: a bill's orderId,
     * a pre-order's preOrderId): the bill (orderId), its number (billNo) and what it leaves unpaid,
     * either way (checkAmount); none for no bill.
     */
    private JsonObject billOwing(JsonObject req) {
        JsonObject out = new JsonObject();
        for (String[] b : OWING_BILLS) {
            String key = keys.get(b[0]);
            JsonObject bill = recordWith(b[0], key, str(req, req.has(key) ? key : "orderId"));
            if (bill == null || out.has("orderId")) continue;
            out.addProperty("orderId", str(bill, key));
            out.addProperty("billNo", str(bill, key.substring(0, key.length() - 2) + "No"));
            out.addProperty("checkAmount", Math.abs(unpaid(b[0], bill)));
        }
        return out;
    }

    /**
     * A collection's bills (checkBillListDTOList: billId, amount; 本单收款 and 收订金 name their
     * one bill): each has the amount's size (a refund's comes negative) taken off what it leaves
     * unpaid, lists the collection as its detail reads it (seqId, checkAmount, notCount: the
     * discount where the collection names one bill), follows its debt and carries the customer's
     * balance after it.
     */
    private void checkOff(JsonObject req, String seqId, JsonObject party) {
        JsonElement named = req.get("checkBillListDTOList");
        JsonArray bills = named != null && named.isJsonArray() ? named.getAsJsonArray() : new JsonArray();
        double off = bills.size() == 1 ? num(req, "favourableAmount") : 0;
        for (JsonElement e : bills) {
            for (String[] b : OWING_BILLS) {
                JsonObject bill = e.isJsonObject() ? recordWith(b[0], keys.get(b[0]), str(e.getAsJsonObject(), "billId")) : null;
                if (bill == null) continue;
                double amount = Math.abs(num(e.getAsJsonObject(), "amount"));
                bill.addProperty("checkedAmount", num(bill, "checkedAmount") + amount);
                JsonObject seq = new JsonObject();
                seq.addProperty("seqId", seqId);
                for (String f : new String[]{"amount", "amountOne", "checkAmount", "checkAmountOne"}) seq.addProperty(f, String.format("%.2f", amount - off));
                if (off > 0) for (String f : new String[]{"notCount", "notCountOne"}) seq.addProperty(f, String.format("%.2f", off));
                JsonArray seqs = bill.has(b[2]) && bill.get(b[2]).isJsonArray() ? bill.getAsJsonArray(b[2]) : new JsonArray();
                seqs.add(seq);
                bill.add(b[2], seqs);
                debt(b[0], bill);
                for (String f : new String[]{"accountBalance", "accountBalanceLabelName", "accountBalanceColor"}) bill.add(f, party.get(f).deepCopy());
                bill.addProperty("accountBalanceType", num(party, "accountBalance") >= 0 ? 1 : 2);
            }
        }
    }

    /**
     * 账户对账 (statis/getreconcile): each pay account of the shop with the money that went in and
     * out through it (payments). In and out count the payments dated in the request's dates; each
     * account's balance is as at the end of them.
     */
    private JsonObject reconcile(JsonObject req) {
        Map<String, double[]> moves = new HashMap<>();
        for (JsonObject p : payments(req)) {
            double[] m = moves.computeIfAbsent(str(p, "shopPayId"), k -> new double[3]);
            if (within(str(p, "createDate"), str(req, "begDate"), str(req, "endDate"))) {
                m[0] += num(p, "incomeAmount");
                m[1] += num(p, "expenditureAmount");
            }
            m[2] += num(p, "amount");
        }
        JsonObject out = new JsonObject();
        JsonObject shop = recordWith("shop", "shopId", str(req, "shopId"));
        out.addProperty("shopAddress", shop == null ? "" : str(shop, "shopAdress"));
        out.addProperty("shopTel", shop == null ? "" : str(shop, "shopTel"));
        JsonArray accounts = new JsonArray();
        double[] total = new double[3];
        JsonArray pays = collection("shoppay", false);
        for (JsonElement e : pays == null ? new JsonArray() : pays) {
            if (!e.isJsonObject() || !matches(e.getAsJsonObject(), req, false)) continue;
            JsonObject pay = e.getAsJsonObject();
            double[] m = moves.getOrDefault(str(pay, "shopPayId"), new double[3]);
            JsonObject a = new JsonObject();
            withFields(a, pay, "shopPayId", "payName", "shopName");
            a.addProperty("incomeAmout", m[0]);
            a.addProperty("expenditureAmout", m[1]);
            a.addProperty("payAmount", num(pay, "payBalances") + m[2]);
            accounts.add(a);
            total[0] += m[0];
            total[1] += m[1];
            total[2] += a.get("payAmount").getAsDouble();
        }
        out.add("payDTOList", accounts);
        out.addProperty("totalIncome", total[0]);
        out.addProperty("totalExpenditure", total[1]);
        out.addProperty("balance", total[2]);
        return out;
    }

    /**
     * The money through the shop's pay accounts up to the request's end date, from the payments
     * held: records not cancelled (cancelStatus 1: a 撤销 document, a voided misc entry), or entries in them (a sale's payDTOList, a 收款 on a customer's statement),
     * that name an account (shopPayId; a 欠款's is empty) and an amount (payAmount). A row each as 账户对账's list reads
     * it: the bill's kind (BILL_ROW_KINDS; an other income/expense entry's 杂项收入/杂项支出; else the
     * entry's or record's billType), number, date (the entry's own, else its record's), party
     * (交易方), maker (操作人), account, and what went out (expenditureAmount: for the OUTGOING
     * collections' records, other expense entries (otherType 1) and refunds (payType 2, 退款单) but
     * an OUTGOING one's, which comes back) or in (incomeAmount), signed as amount.
     */
    private List<JsonObject> payments(JsonObject req) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> c : store.entrySet()) {
            for (JsonElement e : c.getValue().isJsonArray() ? c.getValue().getAsJsonArray() : new JsonArray()) {
                if (!e.isJsonObject() || intField(e.getAsJsonObject(), "cancelStatus", 0) == 1) continue;
                JsonObject r = e.getAsJsonObject();
                JsonObject kind = recordWith("other", "otherId", str(r, "otherId"));
                List<JsonObject> pays = new ArrayList<>();
                holding(r, "shopPayId", pays);
                for (JsonObject p : pays) {
                    String date = p != r && dateOf("", p) != null ? dateOf("", p) : dateOf(c.getKey(), r);
                    if (str(p, "shopPayId") == null || str(p, "shopPayId").isEmpty() || !p.has("payAmount") || !within(date, null, str(req, "endDate"))) continue;
                    boolean refund = intField(p, "payType", 1) == 2;
                    int way = OUTGOING.contains(c.getKey()) != refund || kind != null && intField(kind, "otherType", 0) == 1 ? 1 : 0;
                    JsonObject row = new JsonObject();
                    billKind(c.getKey(), r, row);
                    if (kind != null || refund) row.addProperty("billType", refund ? "退款单" : way == 1 ? "杂项支出" : "杂项收入");
                    withFields(row, p, "billType", "billNo", "shopPayId", "csrCustomerId");
                    withFields(row, r, "billType", "billNo", "csrCustomerId");
                    withFields(row, recordWith("shoppay", "shopPayId", str(p, "shopPayId")), "payName");
                    row.addProperty("createDate", date);
                    JsonObject customer = recordWith("csrcustomer", "csrCustomerId", str(row, "csrCustomerId"));
                    String party = str(r, "csrCustomerName") != null ? str(r, "csrCustomerName") : str(r, "supplyName");
                    row.addProperty("csrCustomerName", party != null || customer == null ? party : str(customer, "csrCustomerName"));
                    row.addProperty("customerName", str(p, "customerName") != null ? str(p, "customerName") : str(r, "customerName") != null ? str(r, "customerName") : str(r, "createName"));
                    row.addProperty(way == 0 ? "incomeAmount" : "expenditureAmount", num(p, "payAmount"));
                    row.addProperty("amount", (way == 0 ? 1 : -1) * num(p, "payAmount"));
                    out.add(row);
                }
            }
        }
        return out;
    }

    /** 账户对账's list (statis/getreconcileseqpage): the payments dated in the request's dates that match it (an account, a party), newest first. */
    private List<JsonObject> moves(JsonObject req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : payments(req)) if (within(str(p, "createDate"), str(req, "begDate"), str(req, "endDate")) && matches(p, req, false)) out.add(p);
        out.sort((x, y) -> String.valueOf(str(y, "createDate")).compareTo(String.valueOf(str(x, "createDate"))));
        return out;
    }

    /**
     * 账户对账's export (statis/getreconcileexcel): its list of the dates (EXPORTS), then a sheet per
     * account of the page, named by it: its 收入, 支出 and 结余 as its page shows them, then its
     * movements (kind, amount, number, date, party, maker); no sheet where none moved.
     */
    private JsonArray reconcileSheets(JsonObject req) {
        List<JsonObject> moves = moves(req);
        JsonArray out = sheets("reconcile", moves);
        for (JsonElement e : out.size() == 0 ? new JsonArray() : reconcile(req).getAsJsonArray("payDTOList")) {
            JsonObject pay = e.getAsJsonObject();
            JsonArray rows = new JsonArray();
            for (String[] f : new String[][]{{"收入", "incomeAmout"}, {"支出", "expenditureAmout"}, {"结余", "payAmount"}}) rows.add(cells(java.util.Arrays.asList(f[0], cell(str(pay, f[1]), "¥"))));
            rows.add(cells(java.util.Arrays.asList("类型", "金额", "单号", "日期", "交易方", "操作人")));
            for (JsonObject m : moves) {
                if (!String.valueOf(str(m, "shopPayId")).equals(str(pay, "shopPayId"))) continue;
                rows.add(cells(java.util.Arrays.asList(cell(str(m, "billType"), ""), cell(str(m, "amount"), "¥"), cell(str(m, "billNo"), ""),
                        cell(str(m, "createDate"), "d"), cell(str(m, "csrCustomerName"), ""), cell(str(m, "customerName"), ""))));
            }
            JsonObject sheet = new JsonObject();
            sheet.addProperty("sheetName", str(pay, "payName"));
            sheet.add("rowList", rows);
            out.add(sheet);
        }
        return out;
    }

    /** A record's date: a bill's by its kind (BILL_NUMBERS), else its billDate, else when it was made. */
    private static String dateOf(String resource, JsonObject record) {
        for (String[] b : BILL_NUMBERS) if (b[0].equals(resource) && str(record, b[3]) != null) return str(record, b[3]);
        return str(record, "billDate") != null ? str(record, "billDate") : str(record, "createDate");
    }

    /** Whether a date (yyyy-MM-dd...) falls from beg on and up to end (to end's precision); a missing date or bound does not narrow. */
    private static boolean within(String date, String beg, String end) {
        if (date == null) return true;
        if (beg != null && !beg.isEmpty() && date.compareTo(beg) < 0) return false;
        return end == null || end.isEmpty() || date.substring(0, Math.min(date.length(), end.length())).compareTo(end) <= 0;
    }

    /** The link a shop is shared by: its page on this server. */
    private String shopLink(String shopId) {
        return baseUrl() + "shop/" + shopId;
    }

    /** 门店二维码 (shopinfo/getShopQrCode): a PNG, in base64, of the QR code of the shop's link. */
    private JsonObject shopQrCode(String shopId) {
        JsonObject out = new JsonObject();
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(shopLink(shopId), com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            out.addProperty("base64", Base64.getEncoder().encodeToString(png.toByteArray()));
        } catch (com.google.zxing.WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** 分享店铺 (shopinfo/getShareShopInfo): the data file's mini-program (userName, page path) opened at the shop, and the shop's link for a WeChat without mini-programs. */
    private JsonObject shareShop(String shopId) {
        JsonObject out = new JsonObject();
        out.addProperty("webpageURL", shopLink(shopId));
        JsonElement program = store.get("miniprogram");
        if (program != null && program.isJsonObject()) {
            out.addProperty("userName", str(program.getAsJsonObject(), "userName"));
            out.addProperty("path", str(program.getAsJsonObject(), "path") + "?shopId=" + shopId);
        }
        return out;
    }

    /**
     * A bill's mini-program card (getShareMiniProgram of a sale order, return, push, quotation): as
     * the shop's share, the data file's mini-program opened at the bill the request names by its
     * key, and the bill's link on this server for a WeChat without mini-programs.
     */
    private JsonObject shareBill(JsonElement data) {
        JsonObject req = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, String> k : keys.entrySet()) {
            String id = str(req, k.getValue());
            if (id == null || id.isEmpty() || recordWith(k.getKey(), k.getValue(), id) == null) continue;
            JsonObject out = shareShop(str(recordWith(k.getKey(), k.getValue(), id), "shopId"));
            out.addProperty("webpageURL", baseUrl() + k.getKey() + "/" + id);
            if (out.has("path")) out.addProperty("path", out.get("path").getAsString().replaceFirst("\\?.*", "") + "?" + k.getValue() + "=" + id);
            return out;
        }
        return shareShop(null);
    }

    /**
     * A goods' pictures to share (clothinginfo/getclothingshareimage): its picture groups as saved
     * with it or later (clothingmultiimage), else one default group of the pictures saved with it
     * (imageList), or of its main picture.
     */
    private JsonObject goodsShare(String clothingId) {
        JsonObject goods = recordWith("clothing", "clothingId", clothingId);
        JsonObject out = new JsonObject();
        if (goods == null) return out;
        withFields(out, goods, "clothingId", "clothingNo", "clothingName");
        JsonObject saved = recordWith("clothingmultiimage", "clothingId", clothingId);
        JsonElement groups = saved != null && saved.has("groupDTOList") ? saved.get("groupDTOList") : goods.get("groupDTOList");
        if (groups == null || !groups.isJsonArray() || groups.getAsJsonArray().size() == 0) {
            JsonObject group = new JsonObject();
            group.addProperty("clothingId", clothingId);
            group.addProperty("groupId", clothingId);
            group.addProperty("groupName", "默认");
            group.addProperty("defaultGroup", 1);
            group.addProperty("groupType", 1);
            JsonArray images = new JsonArray();
            String url = str(goods, "imageUrl");
            JsonElement pictures = goods.get("imageList");
            if (pictures != null && pictures.isJsonArray() && pictures.getAsJsonArray().size() > 0) {
                for (JsonElement i : pictures.getAsJsonArray()) {
                    if (i.isJsonObject() && str(i.getAsJsonObject(), "imageUrl") != null) images.add(i.deepCopy());
                }
                if (url == null || url.isEmpty()) url = images.size() > 0 ? str(images.get(0).getAsJsonObject(), "imageUrl") : null;
                if (url != null) group.addProperty("imageUrl", url);
            } else if (url != null && !url.isEmpty()) {
                JsonObject image = new JsonObject();
                image.addProperty("imageUrl", url);
                image.addProperty("imageMain", 1);
                images.add(image);
                group.addProperty("imageUrl", url);
            }
            group.addProperty("imageQty", images.size());
            group.add("imageDTOList", images);
            groups = new JsonArray();
            groups.getAsJsonArray().add(group);
        }
        out.add("groupDTOList", groups.deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- goods pages, the home banner, personal print settings

    /** Groups a write also adds their first member to, named in the group's body: {group collection, member collection, the member's name field}. */
    static final String[][] FIRST_MEMBERS = {{"clothingcostgp", "clothingcostitem", "itemName"}};
    /** Reads answered as a collection's records grouped by a field's value: {read word, collection, field, group's name field, list field}; a group deleted by its value removes its records, renamed (old/new and the group's name field: oldGroupName, newGroupName, under the field's word: modifyColorGroup) moves them. */
    static final String[][] VALUE_GROUPS = {{"masterproperty", "clothingproperty", "propertyName", "propertyGroup", "propertyList"},
            {"mastercolorgroup", "clothingcolor", "colorGroup", "groupName", "colorList"}, {"mastersizegroup", "clothingsize", "sizeGroup", "groupName", "sizeList"}};
    /** The home banner's rankings (gethomestatisticsshare): {list field, what ranks the goods (sold today, owed), its page's colour}. */
    static final String[][] BANNER_RANKS = {{"clothingSaleDTOList", "sold", "#FF8A3D"}, {"clothingOweDTOList", "owed", "#4A90E2"}};
    /** Settings an account keeps of its own beside the shop's: {collection written, read word, fields naming one account's copy}. */
    static final String[][] OWN_COPIES = {{"customerprintsetting", "personsetting", "customerId,printType"}};

    /**
     * The goods pages' reads and writes worked out from what the app wrote (null for others): a
     * cost group written with its first item's name adds that item (FIRST_MEMBERS); property values
     * grouped by property, colours and sizes by their group, and a group's rename or delete (VALUE_GROUPS); a goods' picture groups and picture links; its sales per
     * day and its pre-orders' summary; its 快批宝 shops; the home banner; an account's own print
     * settings (OWN_COPIES).
     */
    private JsonElement goodsPages(String kind, String word, String resource, JsonElement data, JsonObject req) {
        JsonObject body = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        for (String[] f : FIRST_MEMBERS) if (kind.equals("create") && resource.equals(f[0]) && str(body, f[2]) != null) return withFirstMember(f, body);
        for (String[] c : OWN_COPIES) {
            if (!kind.equals("read") && resource.equals(c[0]) && str(body, c[2].split(",")[0]) != null) return ownCopy(c, body, true);
            if (kind.equals("read") && resourceWord(word, "").equals(c[1])) return ownCopy(c, body, false);
        }
        for (String[] st : SHOP_STATES) if (word.equals("clothing" + st[0].toLowerCase() + (kind.equals("read") ? "list" : ""))) return goodsShops(st, kind, req);
        for (String[] g : VALUE_GROUPS) {
            String name = g[3].substring(0, 1).toUpperCase() + g[3].substring(1), renamed = str(body, "old" + name);
            if (kind.equals("update") && resource.equals(g[2].toLowerCase()) && renamed != null) return regroup(g, renamed, str(body, "new" + name));
            if (kind.equals("delete") && resource.equals(g[1]) && str(body, g[2]) != null && str(body, keys.get(g[1])) == null) return regroup(g, str(body, g[2]), null);
        }
        if (!kind.equals("read")) return null;
        for (String[] g : VALUE_GROUPS) if (resourceWord(word, "").equals(g[0])) return valueGroups(g, req);
        String goods = str(req, "clothingId");
        switch (word) {
            case "clothingmultiimagelist":
                return pictureGroups(goods);
            case "imagebyclothingid":
                return pictureLinks(goods);
            case "clothingdailysale":
                return dailySale(req);
            case "clothingpreorderdetail":
                return preOrderSummary(req);
            case "homestatisticsshare":
                return homeBanner(req);
            case "clothinginfosum":
                return goodsSum(body);
            default:
                return null;
        }
    }

    /**
     * 商品管理's header (clothinginfo/getClothingInfoSum): the goods its list shows for the request
     * (matched and narrowed as the list read does) counted (clothingNum), with their stock in the
     * request's warehouse, else in all its shop's, else in all (stockAt: stockNum), at their cost
     * price (stockCost) and at their price (stockValue).
     */
    private JsonObject goodsSum(JsonObject req) {
        JsonObject place = new JsonObject();
        withFields(place, req, "deptId", "shopId");
        List<String> depts = new ArrayList<>();
        JsonArray held = collection("customerdept", false);
        for (JsonElement d : held == null ? new JsonArray() : held) if (matches(d.getAsJsonObject(), place, false)) depts.add(str(d.getAsJsonObject(), "deptId"));
        JsonArray goods = collection("clothing", false);
        JsonArray skus = collection("sku", false);
        int count = 0, stock = 0;
        double cost = 0, value = 0;
        for (JsonElement e : goods == null ? new JsonArray() : goods) {
            JsonObject g = e.getAsJsonObject();
            if (!matches(g, req, false) || !narrows("clothing", g, req)) continue;
            int qty = 0;
            for (JsonElement s : skus == null ? new JsonArray() : skus) {
                if (!String.valueOf(str(g, "clothingId")).equals(str(s.getAsJsonObject(), "clothingId"))) continue;
                for (String d : depts) qty += stockAt(d, str(s.getAsJsonObject(), "skuId"));
            }
            count++;
            stock += qty;
            cost += qty * num(g, "costPrice");
            value += qty * num(g, "price");
        }
        JsonObject out = new JsonObject();
        out.addProperty("clothingNum", count);
        out.addProperty("stockNum", stock);
        out.addProperty("stockCost", cost);
        out.addProperty("stockValue", value);
        return out;
    }

    /** A group written with its first member's name: the group kept, then that member kept under it. */
    private JsonElement withFirstMember(String[] f, JsonObject body) {
        JsonObject group = create(f[0], body).getAsJsonObject();
        JsonObject member = new JsonObject();
        String key = keys.get(f[0]);
        member.add(key, group.get(key));
        member.add(f[2], body.get(f[2]));
        create(f[1], member);
        return group;
    }

    /**
     * An account's own copy of a setting (OWN_COPIES): a write naming the account keeps what it
     * sends as that account's copy (not the shop's); a read answers the copy the request names, its
     * own QR rows (personQrcodeDTOList) as the page reads them (updatePrintSettingQrcodeDTOList,
     * each text as qrcodeConnent2); {} before any.
     */
    private JsonElement ownCopy(String[] c, JsonObject body, boolean write) {
        JsonArray coll = collection(c[1], true);
        JsonObject held = null;
        for (JsonElement e : coll) {
            boolean same = true;
            for (String f : c[2].split(",")) same &= String.valueOf(str(body, f)).equals(str(e.getAsJsonObject(), f));
            if (same) held = e.getAsJsonObject();
        }
        if (!write) {
            if (held == null) return new JsonObject();
            JsonObject out = visible(held);
            JsonArray rows = new JsonArray();
            JsonElement own = held.get("personQrcodeDTOList");
            for (JsonElement r : own != null && own.isJsonArray() ? own.getAsJsonArray() : new JsonArray()) {
                JsonObject row = r.getAsJsonObject().deepCopy();
                row.add("qrcodeConnent2", row.get("qrcodeConnent"));
                rows.add(row);
            }
            out.add("updatePrintSettingQrcodeDTOList", rows);
            return out;
        }
        if (held == null) {
            held = new JsonObject();
            coll.add(held);
        }
        merge(held, body);
        return visible(held);
    }

    /**
     * A goods' state per shop (SHOP_STATES) as its own page reads and writes it: the read answers
     * the shops (those of shopIdList where it names some), each with the goods' state there (0
     * where never set); the write keeps the list it sends as the goods' shops.
     */
    private JsonElement goodsShops(String[] st, String kind, JsonObject req) {
        JsonObject goods = recordWith("clothing", "clothingId", str(req, "clothingId"));
        if (!kind.equals("read")) {
            if (goods != null && req.has(st[1])) goods.add(st[1], req.get(st[1]).deepCopy());
            return new JsonObject();
        }
        List<String> asked = keyValues("shopId", req.get("shopIdList"));
        JsonArray kept = goods != null && goods.has(st[1]) && goods.get(st[1]).isJsonArray() ? goods.getAsJsonArray(st[1]) : new JsonArray();
        JsonArray out = new JsonArray();
        JsonArray shops = collection("shop", false);
        for (JsonElement e : shops == null ? new JsonArray() : shops) {
            JsonObject shop = e.getAsJsonObject();
            if (!asked.isEmpty() && !asked.contains(str(shop, "shopId"))) continue;
            JsonObject row = new JsonObject();
            withFields(row, shop, "shopId", "shopName");
            int state = 0;
            for (JsonElement k : kept) if (String.valueOf(str(shop, "shopId")).equals(str(k.getAsJsonObject(), "shopId"))) state = intField(k.getAsJsonObject(), st[0], 0);
            row.addProperty(st[0], state);
            out.add(row);
        }
        return out;
    }

    /**
     * A collection's records (narrowed by the request's field, where it names it, and its keyWord) grouped by that field's value (VALUE_GROUPS), the groups in the order they were made, each group's list in its records' index order;
     * the goods' property values also the values the goods carry (goodsValues) after them.
     */
    private JsonArray valueGroups(String[] g, JsonObject req) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        String want = str(req, g[2]);
        JsonArray coll = collection(g[1], false);
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : coll == null ? new JsonArray() : coll) records.add(e.getAsJsonObject());
        String index = indexField(g[1]);
        // Groups in the order they were made (a collection keeps its newest first), then by index.
        Map<String, Integer> made = new HashMap<>();
        for (int i = records.size() - 1; i >= 0; i--) made.putIfAbsent(String.valueOf(str(records.get(i), g[2])), made.size());
        records.sort(java.util.Comparator.comparingInt((JsonObject r) -> made.get(String.valueOf(str(r, g[2]))))
                .thenComparingDouble(r -> r.has(index) ? num(r, index) : Double.MAX_VALUE));
        if (g[1].equals("clothingproperty")) records.addAll(goodsValues(records));
        for (JsonObject r : records) {
            String v = str(r, g[2]);
            if (v == null || want != null && !want.isEmpty() && !want.equals(v) || !matches(r, req, false)) continue;
            groups.computeIfAbsent(v, x -> new JsonArray()).add(visible(r));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty(g[3], e.getKey());
            group.add(g[4], e.getValue());
            out.add(group);
        }
        return out;
    }

    /** A group's records (VALUE_GROUPS) of the value from: moved to the value to, or removed where to is null. */
    private JsonObject regroup(String[] g, String from, String to) {
        JsonArray coll = collection(g[1], true);
        for (int i = coll.size() - 1; i >= 0; i--) {
            JsonObject r = coll.get(i).getAsJsonObject();
            if (!from.equals(str(r, g[2]))) continue;
            if (to == null) coll.remove(i);
            else r.addProperty(g[2], to);
        }
        return new JsonObject();
    }

    /**
     * The property values the goods carry (GOODS_KINDS' fields, by the kind's name as propertyName;
     * not 性别, which a goods keeps as a code) that no written value (the given records) holds, each once.
     */
    private List<JsonObject> goodsValues(List<JsonObject> written) {
        List<JsonObject> out = new ArrayList<>();
        List<String> held = new ArrayList<>();
        for (JsonObject r : written) held.add(str(r, "propertyName") + "\n" + str(r, "propertyValue"));
        for (String[] k : GOODS_KINDS) {
            for (JsonObject g : k[0].equals("sex") ? new ArrayList<JsonObject>() : recordsOf("clothing")) {
                String v = str(g, k[0]);
                if (v == null || v.isEmpty() || held.contains(k[1] + "\n" + v)) continue;
                held.add(k[1] + "\n" + v);
                JsonObject value = new JsonObject();
                value.addProperty("propertyName", k[1]);
                value.addProperty("propertyValue", v);
                out.add(value);
            }
        }
        return out;
    }

    /**
     * A goods' picture and video groups (getclothingmultiimagelist): as its share picker finds them
     * (goodsShare), each picture with its link from its storage key (imageUrl), each group with its
     * main picture's link; none for an unknown goods.
     */
    private JsonArray pictureGroups(String clothingId) {
        JsonElement groups = goodsShare(clothingId).get("groupDTOList");
        JsonArray out = new JsonArray();
        for (JsonElement g : groups == null ? new JsonArray() : groups.getAsJsonArray()) {
            JsonObject group = g.getAsJsonObject();
            if (!group.has("clothingId")) group.addProperty("clothingId", clothingId);
            JsonElement images = group.get("imageDTOList");
            for (JsonElement i : images != null && images.isJsonArray() ? images.getAsJsonArray() : new JsonArray()) {
                JsonObject image = i.getAsJsonObject();
                if ((str(image, "imageUrl") == null || str(image, "imageUrl").isEmpty()) && str(image, "ossKey") != null) image.addProperty("imageUrl", baseUrl() + "oss/" + str(image, "ossKey"));
                if (intField(image, "imageMain", 0) == 1 || str(group, "imageUrl") == null || str(group, "imageUrl").isEmpty()) group.add("imageUrl", image.get("imageUrl"));
            }
            out.add(group);
        }
        return out;
    }

    /** A goods' picture links (getimagebyclothingid): those of its picture groups (groupType 1), in order. */
    private JsonArray pictureLinks(String clothingId) {
        JsonArray out = new JsonArray();
        for (JsonElement g : pictureGroups(clothingId)) {
            JsonElement images = g.getAsJsonObject().get("imageDTOList");
            if (intField(g.getAsJsonObject(), "groupType", 1) != 1 || images == null || !images.isJsonArray()) continue;
            for (JsonElement i : images.getAsJsonArray()) {
                String url = str(i.getAsJsonObject(), "imageUrl");
                if (url == null) continue;
                JsonObject link = new JsonObject();
                link.addProperty("imageUrl", url);
                out.add(link);
            }
        }
        return out;
    }

    /** A goods' pieces sold per day (getClothingDailySale: daily, saleQty), one row for each day of the request's dates, returns taken off, in the request's shop. */
    private JsonArray dailySale(JsonObject req) {
        Map<String, Integer> days = new LinkedHashMap<>();
        String beg = str(req, "begDate");
        String end = str(req, "endDate");
        JsonArray out = new JsonArray();
        if (beg == null || end == null || beg.length() < 10 || end.length() < 10) return out;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(day.parse(beg.substring(0, 10)));
            for (int n = 0; n < 400 && day.format(c.getTime()).compareTo(end.substring(0, 10)) <= 0; n++, c.add(Calendar.DATE, 1)) days.put(day.format(c.getTime()), 0);
        } catch (java.text.ParseException e) {
            return out;
        }
        JsonObject ask = new JsonObject();
        for (String f : new String[]{"clothingId", "shopId", "begDate", "endDate"}) if (str(req, f) != null && !str(req, f).isEmpty()) ask.add(f, req.get(f));
        for (JsonObject sold : soldLines(ask)) days.computeIfPresent(str(sold, "orderDate"), (k, v) -> v + (int) Math.round(num(sold, "qty")));
        for (Map.Entry<String, Integer> d : days.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("daily", d.getKey());
            row.addProperty("saleQty", d.getValue());
            out.add(row);
        }
        return out;
    }

    /**
     * A goods' pre-orders (getClothingPreOrderDetail) in the request's shop and dates, cancelled
     * ones left out: per size its pieces ordered (qty), those not yet sold from the pre-order
     * (notQty: less the lines of sale orders naming it, preOrderId) and their amount, and the sums.
     */
    private JsonObject preOrderSummary(JsonObject req) {
        String goods = str(req, "clothingId");
        Map<String, JsonObject> sizes = new LinkedHashMap<>();
        JsonArray orders = collection("preorder", false);
        JsonArray sales = collection("saleorder", false);
        for (JsonElement e : orders == null ? new JsonArray() : orders) {
            JsonObject order = e.getAsJsonObject();
            if (intField(order, "cancelStatus", 0) == 1 || !narrows("preorder", order, req)) continue;
            Map<String, Integer> sold = new HashMap<>();
            for (JsonElement s : sales == null ? new JsonArray() : sales) {
                JsonArray lines = String.valueOf(str(order, "preOrderId")).equals(str(s.getAsJsonObject(), "preOrderId")) ? sentLines("saleorder", s.getAsJsonObject()) : null;
                for (JsonElement l : lines == null ? new JsonArray() : lines) sold.merge(String.valueOf(str(l.getAsJsonObject(), "skuId")), (int) num(l.getAsJsonObject(), "qty"), Integer::sum);
            }
            JsonArray lines = sentLines("preorder", order);
            for (JsonElement l : lines == null ? new JsonArray() : lines) {
                JsonObject line = l.getAsJsonObject();
                JsonObject sku = recordWith("sku", "skuId", str(line, "skuId"));
                if (goods == null || sku == null || !goods.equals(str(sku, "clothingId"))) continue;
                JsonObject size = sizes.computeIfAbsent(str(sku, "skuId"), k -> new JsonObject());
                withFields(size, sku, "skuId", "colorName", "sizeName");
                int qty = (int) num(line, "qty");
                int left = Math.max(0, qty - sold.getOrDefault(str(sku, "skuId"), 0));
                size.addProperty("qty", (int) num(size, "qty") + qty);
                size.addProperty("notQty", (int) num(size, "notQty") + left);
                size.addProperty("amount", num(size, "amount") + qty * num(line, "price"));
            }
        }
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject s : sizes.values()) {
            for (String f : new String[]{"qty", "notQty", "amount"}) out.addProperty(f, num(out, f) + num(s, f));
            list.add(s);
        }
        for (String f : new String[]{"qty", "notQty", "amount"}) if (!out.has(f)) out.addProperty(f, 0);
        out.addProperty("qty", (int) num(out, "qty"));
        out.addProperty("notQty", (int) num(out, "notQty"));
        out.add("preOrderDetailDTOList", list);
        return out;
    }

    /**
     * The home banner (gethomestatisticsshare): per ranking (BANNER_RANKS: the pieces the shop sold
     * today, the pieces the orders still owe) the top three of the shop's goods, each with its
     * picture, the page's colour and the share of the shop's goods it outdoes (exceed, percent);
     * a ranking is left empty where the shop has fewer than three goods or none has any.
     */
    private JsonObject homeBanner(JsonObject req) {
        Map<String, Map<String, Integer>> figures = new HashMap<>();
        for (String[] r : BANNER_RANKS) figures.put(r[1], new HashMap<>());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject ask = new JsonObject();
        ask.addProperty("begDate", today + " 00:00:00");
        ask.addProperty("endDate", today + " 23:59:59");
        if (str(req, "shopId") != null) ask.add("shopId", req.get("shopId"));
        for (JsonObject sold : soldLines(ask)) figures.get("sold").merge(String.valueOf(str(sold, "clothingId")), (int) Math.round(num(sold, "qty")), Integer::sum);
        JsonElement owed = owedGoods("list", new JsonObject());
        for (JsonElement o : owed.getAsJsonArray()) figures.get("owed").merge(String.valueOf(str(o.getAsJsonObject(), "clothingId")), (int) num(o.getAsJsonObject(), "difQty"), Integer::sum);
        List<JsonObject> goods = new ArrayList<>();
        JsonArray all = collection("clothing", false);
        for (JsonElement g : all == null ? new JsonArray() : all) if (matches(g.getAsJsonObject(), ask, false)) goods.add(g.getAsJsonObject());
        JsonObject out = new JsonObject();
        for (String[] r : BANNER_RANKS) {
            Map<String, Integer> f = figures.get(r[1]);
            List<JsonObject> ranked = new ArrayList<>(goods);
            ranked.sort((a, b) -> f.getOrDefault(str(b, "clothingId"), 0) - f.getOrDefault(str(a, "clothingId"), 0));
            JsonArray list = new JsonArray();
            boolean any = ranked.size() >= 3 && f.getOrDefault(str(ranked.get(0), "clothingId"), 0) > 0;
            for (JsonObject g : any ? ranked.subList(0, 3) : new ArrayList<JsonObject>()) {
                int mine = f.getOrDefault(str(g, "clothingId"), 0);
                int below = 0;
                for (JsonObject other : goods) if (f.getOrDefault(str(other, "clothingId"), 0) < mine) below++;
                JsonObject row = new JsonObject();
                withFields(row, g, "clothingId", "clothingNo", "clothingName", "imageUrl");
                row.addProperty("color", r[2]);
                row.addProperty("exceed", 100.0 * below / goods.size());
                list.add(row);
            }
            out.add(r[0], list);
        }
        return out;
    }

    // ---------------------------------------------------------------- codes, moves of stock, counts

    /** Fields a scanned code names goods by: the goods' style number and barcode; a size's SKU code and barcode. */
    static final String[] GOODS_CODES = {"clothingNo", "clothingCode"};
    static final String[] SKU_CODES = {"skuCode", "barCode"};

    /**
     * A read that carries a scanned code (scanCode): the goods whose style number, barcode or
     * size's SKU code is that code. A single read answers that goods (objectType 2 with the size a
     * SKU code names, else objectType 1; as the customer it names gets them, forCustomer) or fails
     * when no goods has the code; a list read narrows
     * the collection's records to that goods (none for an unknown code). Null without a code.
     */
    private Answer byCode(String resource, String shape, JsonObject req) {
        String code = str(req, "scanCode");
        if (code == null || code.trim().isEmpty() || !(shape.equals("object") || shape.equals("list") || shape.equals("page"))) return null;
        code = code.trim();
        JsonObject sku = null;
        JsonArray skus = collection("sku", false);
        for (JsonElement e : skus == null ? new JsonArray() : skus) {
            for (String f : SKU_CODES) if (sku == null && code.equalsIgnoreCase(str(e.getAsJsonObject(), f))) sku = e.getAsJsonObject();
        }
        JsonObject goods = sku == null ? null : recordWith("clothing", "clothingId", str(sku, "clothingId"));
        JsonArray all = collection("clothing", false);
        for (JsonElement e : goods != null || all == null ? new JsonArray() : all) {
            for (String f : GOODS_CODES) if (goods == null && code.equalsIgnoreCase(str(e.getAsJsonObject(), f))) goods = e.getAsJsonObject();
        }
        if (shape.equals("object")) {
            if (goods == null) return Answer.fail("没有相关商品");
            JsonObject out = visible(goods);
            out.addProperty("objectType", sku == null ? 1 : 2);
            withFields(out, sku, "skuId", "colorId", "colorName", "sizeId", "sizeName", "stockNum");
            return Answer.ok(forCustomer(inDept(out, req), req));
        }
        List<JsonObject> found = new ArrayList<>();
        JsonArray coll = collection(resource, false);
        for (JsonElement e : goods == null || coll == null ? new JsonArray() : coll) {
            JsonObject r = e.getAsJsonObject();
            if (str(goods, "clothingId").equals(str(r, "clothingId")) && matches(r, req, false)) found.add(r);
        }
        return Answer.ok(page(found, req, shape));
    }

    private static boolean isBill(String resource) {
        for (String[] b : BILL_NUMBERS) {
            if (b[0].equals(resource)) return true;
        }
        return false;
    }

    /** The short number a bill is called by (shotNo): its number's sequence of the day (XS202405010001: 1). */
    private static String shotNo(String number) {
        return number.matches(".*\\d{4}$") ? String.valueOf(Integer.parseInt(number.substring(number.length() - 4))) : number;
    }

    /**
     * A list row's counts of a bill kept with its goods lines in a list of its own kind
     * (a sale order's clothingDTOList): its total quantity, and its returned lines
     * (backClothingDTOList) as backQty and backClothingNum.
     */
    private void rowCounts(String resource, JsonObject record, int qty) {
        if (qty != 0 || !record.has("totalQty")) record.addProperty("totalQty", qty);
        JsonArray back = sentLines(resource, backOnly(record));
        if (back == null) return;
        List<String> backGoods = new ArrayList<>();
        int backQty = 0;
        for (JsonElement e : back) {
            JsonObject line = e.getAsJsonObject();
            backQty += (int) Math.abs(num(line, "qty"));
            JsonObject sku = recordWith("sku", "skuId", str(line, "skuId"));
            String id = str(line, "clothingId") != null ? str(line, "clothingId") : sku == null ? null : str(sku, "clothingId");
            if (id != null && !backGoods.contains(id)) backGoods.add(id);
        }
        record.addProperty("backQty", backQty);
        record.addProperty("backClothingNum", backGoods.size());
    }

    /** A bill's returned lines (backClothingDTOList) alone, as the lines of a bill. */
    private static JsonObject backOnly(JsonObject record) {
        JsonObject b = new JsonObject();
        if (record.has("backClothingDTOList")) b.add("clothingDTOList", record.get("backClothingDTOList"));
        return b;
    }

    /** stockout/*sendinfo*: the bills named are sent (sendStatus 1), or no longer when the send is cancelled; the 已送 / 未送 lists read it. */
    private void sendState(String resource, JsonElement data, boolean sent) {
        String key = keys.get(resource);
        for (String id : key == null ? new ArrayList<String>() : keyValues(key, data)) {
            JsonObject bill = recordWith(resource, key, id);
            if (bill != null) bill.addProperty("sendStatus", sent ? 1 : 0);
        }
    }

    /** Writes recording a step of a bill (转放, stockout/sendRecord): {word, bill collection, list of the steps, field the bill keeps from the last step}. */
    static final String[][] BILL_RECORDS = {{"sendrecord", "stockout", "sendRecordDTOList", "sendLocation"}};

    /**
     * A step of the bill the body names (BILL_RECORDS) added to the bill's list of them as its
     * detail pages read it (sendRecordDTOList: what was sent, its number sendId, the maker as sendName,
     * the date, its pictures as imageDTOList with their links); the bill keeps the step's field (its
     * sendLocation, as 送货收货's filter reads it). {} for a bill not held.
     */
    private JsonObject billRecord(String[] r, JsonObject body) {
        JsonObject bill = recordWith(r[1], keys.get(r[1]), str(body, keys.get(r[1])));
        if (bill == null) return new JsonObject();
        JsonObject step = visible(body);
        step.addProperty("sendId", newId());
        if (caller != null) step.add("sendName", caller.get("customerName"));
        if (str(step, "sendDate") == null || str(step, "sendDate").isEmpty()) step.addProperty("sendDate", now());
        JsonArray images = step.has("outImageDTOList") && step.get("outImageDTOList").isJsonArray() ? step.getAsJsonArray("outImageDTOList") : new JsonArray();
        for (JsonElement i : images) if (str(i.getAsJsonObject(), "ossKey") != null) i.getAsJsonObject().addProperty("imageUrl", baseUrl() + "oss/" + str(i.getAsJsonObject(), "ossKey"));
        step.add("imageDTOList", images);
        JsonArray steps = bill.has(r[2]) && bill.get(r[2]).isJsonArray() ? bill.getAsJsonArray(r[2]) : new JsonArray();
        steps.add(step);
        bill.add(r[2], steps);
        bill.add(r[3], body.get(r[3]));
        return step;
    }

    /** Stock per warehouse and size where bills saved here moved it (deptId -> skuId -> quantity); elsewhere the held stock. */
    private final Map<String, Map<String, Integer>> deptStock = new HashMap<>();

    /** A warehouse's stock of a size: as bills moved it, else the size's held stock in the shop's default warehouse (none elsewhere). */
    private int stockAt(String deptId, String skuId) {
        Map<String, Integer> held = deptStock.get(deptId);
        if (held != null && held.containsKey(skuId)) return held.get(skuId);
        JsonObject dept = recordWith("customerdept", "deptId", deptId);
        JsonObject sku = recordWith("sku", "skuId", skuId);
        return dept != null && intField(dept, "defaultDept", 0) == 1 && sku != null ? (int) num(sku, "stockNum") : 0;
    }

    /** Each size's stock move, oldest first, as 库存流水 reads it: {move (one per bill's move, numbered on from the last kept: a cancelled bill's are taken off, unmoved), deptId, skuId, qty (signed), the bill's kind, number, date, party, maker...}. */
    private final List<JsonObject> stockMoves = new ArrayList<>();
    /** Bills by the kind 库存流水 names them and the page they open (jumpType 1 入库单, 2 出库单, 3 销售; 0 none): {collection, billType, jumpType}. */
    static final String[][] MOVE_KINDS = {{"stockin", "入库单", "1"}, {"stockout", "出库单", "2"}, {"saleorder", "销售单", "3"}, {"stockback", "退货单", "0"},
            {"stockcheck", "盘点单", "0"}, {"allot", "调拨单", "0"}, {"purchase", "采购单", "0"}, {"purchasereturn", "采购退货单", "0"}};

    /** A bill's lines move a warehouse's stock (a check sets its counts), each size's move kept in stockMoves with the bill. */
    private void moveStock(String resource, JsonObject bill, String deptId, JsonArray lines, String qtyField, int sign, boolean counted) {
        int move = stockMoves.isEmpty() ? 0 : intField(stockMoves.get(stockMoves.size() - 1), "move", 0) + 1;
        for (JsonElement e : deptId == null || lines == null ? new JsonArray() : lines) {
            JsonObject line = e.getAsJsonObject();
            String sku = str(line, "skuId");
            if (sku == null) continue;
            int qty = (int) num(line, qtyField);
            int before = stockAt(deptId, sku);
            deptStock.computeIfAbsent(deptId, k -> new HashMap<>()).put(sku, counted ? qty : before + sign * Math.abs(qty));
            JsonObject m = new JsonObject();
            m.addProperty("move", move);
            m.addProperty("deptId", deptId);
            m.addProperty("skuId", sku);
            m.addProperty("qty", stockAt(deptId, sku) - before);
            for (String[] k : MOVE_KINDS) if (k[0].equals(resource)) m.addProperty("billType", k[1]);
            for (String[] k : MOVE_KINDS) if (k[0].equals(resource)) m.addProperty("jumpType", Integer.parseInt(k[2]));
            for (String[] b : BILL_NUMBERS) if (b[0].equals(resource)) m.addProperty("billNo", str(bill, b[1]));
            for (String[] b : BILL_NUMBERS) if (b[0].equals(resource)) m.addProperty("billDate", str(bill, b[3]) != null ? str(bill, b[3]) : str(bill, "createDate"));
            m.addProperty("jumpId", str(bill, keys.getOrDefault(resource, "id")));
            m.addProperty("outType", intField(bill, "outType", 0));
            m.addProperty("purchase", resource.startsWith("purchase") || bill.has("purchaseId"));
            m.addProperty("csrCustomerName", str(bill, "csrCustomerName") != null ? str(bill, "csrCustomerName") : str(bill, "supplyName"));
            m.addProperty("customerName", str(bill, "createName") != null ? str(bill, "createName") : str(bill, "customerName"));
            stockMoves.add(m);
        }
    }

    /**
     * Documents that move stock themselves when saved wholly out or in (no stock bill follows), unless
     * saved by the app's choice that has them go by a stock bill naming them, made as they are saved
     * (whenSaved): {collection, status field at 2, sign, lines: its own ("") or its returned ones
     * (back), its kind in INCLUDES, that choice (at 1: 出库配货, 入库)}.
     */
    static final String[][] SAVED_MOVES = {{"saleorder", "outStatus", "-1", "", "order", "checkOut"}, {"saleorder", "inStatus", "1", "back", "back", "checkIn"},
            {"stockback", "inStatus", "1", "", "back", "checkIn"}, {"purchase", "inStatus", "1", "", "purchase", "checkIn"}, {"purchasereturn", "outStatus", "-1", "", "return", ""}};
    /** The switches 入库统计 and 出库统计 send for each kind of bill they count: {report's bills, kind, switch (1 counts, 0 leaves out; absent counts)}. */
    static final String[][] INCLUDES = {{"stockin", "", "includeIn"}, {"stockin", "purchase", "includePurchase"}, {"stockin", "allot", "includeAllotIn"},
            {"stockin", "back", "includeBack"}, {"stockout", "", "includeOut"}, {"stockout", "order", "includeOrder"}, {"stockout", "allot", "includeAllotOut"},
            {"stockout", "return", "includeReturn"}};
    /** The kind of a stock bill by the bill it names: {key, kind}; a stock-out of a sale order (outType 1) is an order's. */
    static final String[][] NAMED_KINDS = {{"purchaseId", "purchase"}, {"allotId", "allot"}, {"returnId", "return"}, {"backId", "back"}, {"orderId", "order"}};

    /**
     * The bills a report of stock bills counts (入库统计, 出库统计: stockin, stockout): its own bills
     * of the kinds the request's switches (INCLUDES) leave in, and the documents that moved stock
     * themselves that way (SAVED_MOVES: a return taken in, a sale gone out...; one that stock bills of
     * the report's kind name, made as it was saved or by 销售单出库 or 单据入库, counts as those bills), each as a bill of the
     * report's kind (its lines as detailDTOList, its number and date under the kind's names, the
     * warehouse it moved stock in as its deptId: deptOf).
     * Other reports' bills as held.
     */
    private JsonArray reportBills(String bills, JsonObject req) {
        JsonArray coll = collection(bills, false);
        boolean in = bills.equals("stockin");
        if (!in && !bills.equals("stockout")) return coll;
        JsonArray out = new JsonArray();
        for (JsonElement e : coll == null ? new JsonArray() : coll) {
            JsonObject bill = e.getAsJsonObject();
            String kind = intField(bill, "outType", 0) == 1 || recordWith("saleorder", "orderId", str(bill, "billId")) != null ? "order" : "";
            for (String[] k : NAMED_KINDS) if (str(bill, k[0]) != null && !str(bill, k[0]).isEmpty()) kind = k[1];
            if (counts(bills, in && kind.equals("order") ? "back" : kind, req)) out.add(bill);
        }
        String[] names = null;
        for (String[] b : BILL_NUMBERS) if (b[0].equals(bills)) names = b;
        for (String[] s : SAVED_MOVES) {
            JsonArray docs = s[2].equals("1") == in && counts(bills, s[4], req) ? collection(s[0], false) : null;
            for (JsonElement e : docs == null ? new JsonArray() : docs) {
                JsonObject doc = e.getAsJsonObject();
                if (intField(doc, s[1], 0) != 2 || intField(doc, "saleStatus", 1) == 2 || recordWith(bills, keys.get(s[0]), str(doc, keys.get(s[0]))) != null) continue;
                JsonArray lines = sentLines(s[0], s[3].isEmpty() ? doc : backOnly(doc));
                List<JsonObject> held = new ArrayList<>();
                if (lines == null && billLines(s[0]) != null) holding(doc, billLines(s[0])[5], held);
                JsonArray moved = new JsonArray();
                for (JsonElement l : lines != null ? lines : gson.toJsonTree(held).getAsJsonArray()) {
                    JsonObject line = l.getAsJsonObject().deepCopy();
                    if (!line.has("skuId")) continue;
                    line.addProperty("qty", Math.abs(line.has("qty") ? num(line, "qty") : num(line, billLines(s[0])[5])));
                    moved.add(line);
                }
                if (moved.size() == 0) continue;
                JsonObject as = doc.deepCopy();
                as.add("detailDTOList", moved);
                as.addProperty("deptId", deptOf(doc));
                for (String[] b : BILL_NUMBERS) {
                    if (!b[0].equals(s[0])) continue;
                    as.addProperty(names[1], str(doc, b[1]));
                    as.addProperty(names[3], str(doc, b[3]) != null ? str(doc, b[3]) : str(doc, "createDate"));
                }
                out.add(as);
            }
        }
        return out;
    }

    /** Whether the request's switch for the kind of bill (INCLUDES) leaves it in: absent or 1. */
    private static boolean counts(String bills, String kind, JsonObject req) {
        for (String[] i : INCLUDES) {
            if (i[0].equals(bills) && i[1].equals(kind)) return str(req, i[2]) == null || str(req, i[2]).isEmpty() || intField(req, i[2], 1) == 1;
        }
        return true;
    }

    /** A document of SAVED_MOVES saved gone out or taken in (status 2; not a 草稿, held nor cancelled; one saved by its choice goes by its stock bill instead: whenSaved) moves its lines in its warehouse, else in its shop's default one. */
    private void savedMoves(String resource, JsonObject record) {
        for (String[] s : SAVED_MOVES) {
            if (!s[0].equals(resource) || intField(record, s[1], 0) != 2 || intField(record, "saleStatus", 1) != 1 || intField(record, "cancelStatus", 0) == 1
                    || intField(record, s[5], 0) == 1) continue;
            moveStock(resource, record, deptOf(record), sentLines(resource, s[3].isEmpty() ? record : backOnly(record)), "qty", Integer.parseInt(s[2]), false);
        }
    }

    /**
     * A saved stock bill moves stock: a stock in adds its lines to its warehouse, a stock out takes
     * them off, a check sets its counts, a document saved gone out or taken in moves its own (savedMoves). A stock in or out that names another bill (a purchase, a purchase return, an
     * allot) moves that bill in or out by its lines (an allot then lists its bills: inType, outType 1).
     */
    private void stockMoved(String resource, JsonObject record) {
        savedMoves(resource, record);
        JsonArray lines = sentLines(resource, record);
        String[] spec = billLines(resource);
        if (lines == null || spec == null) return;
        boolean in = resource.equals("stockin");
        if (resource.equals("stockcheck")) moveStock(resource, record, str(record, "deptId"), lines, spec[2], 0, true);
        if (!in && !resource.equals("stockout")) return;
        moveStock(resource, record, str(record, "deptId"), lines, spec[2], in ? 1 : -1, false);
        moveNamed(resource, record, lines, 1);
    }

    /** The bills a stock in or out names moved in or out by its lines' pieces (moveBill), or back (sign -1: it is cancelled, unmoved); a cancelled bill stays as it is. */
    private void moveNamed(String resource, JsonObject record, JsonArray lines, int sign) {
        boolean in = resource.equals("stockin");
        int qty = 0;
        for (JsonElement e : lines) qty += (int) num(e.getAsJsonObject(), billLines(resource)[2]);
        for (String[] b : BILL_NUMBERS) {
            String key = keys.get(b[0]);
            JsonObject bill = b[0].equals(resource) || key == null ? null : recordWith(b[0], key, str(record, key));
            if (bill != null && intField(bill, "cancelStatus", 0) != 1) moveBill(b[0], bill, in, sign * qty);
            // An allot so moved is checked by its bills: 调拨单详情 shows 调出验货 (outType 1) or 调入验货 (inType 1).
            if (bill != null && sign > 0 && b[0].equals("allot")) bill.addProperty(in ? "inType" : "outType", 1);
        }
    }

    /**
     * A bill moved in or out by a quantity: what is still to come in or go out (tobeInQty,
     * tobeOutQty, at first its lines' whole quantity, none once saved wholly in or out) drops, or grows back by a
     * negative one (a stock bill naming it cancelled: unmoved), and its in or out status is 0 (none), 1 (part)
     * or 2 (whole), its state as its lists read it with it (savedState). A bill already wholly in or
     * out stays as it is, but for a move back.
     */
    private void moveBill(String resource, JsonObject bill, boolean in, int qty) {
        String status = in ? "inStatus" : "outStatus";
        String tobe = in ? "tobeInQty" : "tobeOutQty";
        if (intField(bill, status, 0) == 2 && !bill.has(tobe) && qty > 0) return;
        int total = 0;
        String[] spec = billLines(resource);
        // A sale's stock in takes its returned lines (backOnly).
        JsonArray lines = sentLines(resource, in && bill.has("backClothingDTOList") ? backOnly(bill) : bill);
        for (JsonElement e : lines == null ? new JsonArray() : lines) total += Math.abs((int) num(e.getAsJsonObject(), spec == null ? "qty" : spec[2]));
        if (!bill.has(tobe)) bill.addProperty(tobe, intField(bill, status, 0) == 2 ? 0 : total);
        int left = Math.max(0, Math.min(total, intField(bill, tobe, 0) - qty));
        bill.addProperty(tobe, left);
        bill.addProperty(status, left == 0 ? 2 : left < total ? 1 : 0);
        savedState(resource, bill);
    }

    /**
     * A bill cancelled (its change to cancelStatus 1, once): the stock its save moved goes back (its moves
     * taken off stockMoves, so 库存流水 reads as if it had not been made), the document a stock in or out of it
     * names is due again by its lines (moveBill back), and a document's live stock ins and outs naming it are
     * cancelled with it, each as its own 撤销 (its cancel fields, unmoved; the document, cancelled, stays as it was).
     */
    private void unmoved(String resource, JsonObject bill) {
        String kind = null;
        for (String[] k : MOVE_KINDS) if (k[0].equals(resource)) kind = k[1];
        String id = str(bill, keys.getOrDefault(resource, "id"));
        for (java.util.Iterator<JsonObject> i = stockMoves.iterator(); i.hasNext(); ) {
            JsonObject m = i.next();
            if (kind == null || !kind.equals(str(m, "billType")) || id == null || !id.equals(str(m, "jumpId"))) continue;
            deptStock.get(str(m, "deptId")).put(str(m, "skuId"), stockAt(str(m, "deptId"), str(m, "skuId")) - (int) num(m, "qty"));
            i.remove();
        }
        boolean stock = resource.equals("stockin") || resource.equals("stockout");
        JsonArray lines = stock ? sentLines(resource, bill) : null;
        if (lines != null) moveNamed(resource, bill, lines, -1);
        boolean document = false;
        for (String[] b : BILL_NUMBERS) document |= b[0].equals(resource);
        for (String bills : document && !stock && id != null ? new String[]{"stockin", "stockout"} : new String[0]) {
            JsonArray coll = collection(bills, false);
            for (JsonElement e : coll == null ? new JsonArray() : coll) {
                JsonObject named = e.getAsJsonObject();
                if (!id.equals(str(named, keys.get(resource))) || intField(named, "cancelStatus", 0) == 1) continue;
                for (String f : new String[]{"cancelStatus", "cancelDate", "cancelName"}) if (bill.has(f)) named.add(f, bill.get(f).deepCopy());
                savedState(bills, named);
                unmoved(bills, named);
            }
        }
    }

    /**
     * A whole move (a method ending "all", maybe stock words, then "in" or "out": allot/AllotAllOut, purchaseinfo/allstockin,
     * purchasereturn/allout, stockback/allStockBackIn, customersaleorder/allOut, allIn): the bill the request names goes wholly
     * out or in; what is still due of it, as its 单据出库 or 单据入库 lists it (dueOf: a sale's owed lines or returned goods, a
     * document's lines less what its stock bills took, an allot's from its out or into its in warehouse), goes out or comes in
     * as its stock-out or stock-in bill (billOf; none for a bill already wholly out or in).
     */
    private JsonObject moveAll(boolean in, JsonObject req) {
        for (String[] b : BILL_NUMBERS) {
            String key = keys.get(b[0]);
            JsonObject bill = key == null ? null : recordWith(b[0], key, str(req, key));
            if (bill == null) continue;
            JsonObject due = intField(bill, in ? "inStatus" : "outStatus", 0) == 2 ? null : dueOf(in, req);
            if (due != null) billOf(in ? "stockin" : "stockout", b[0], bill, due, leftOf(due));
            moveBill(b[0], bill, in, Integer.MAX_VALUE);
        }
        return new JsonObject();
    }

    /** A "to be" read of the bill the request names, as its 单据入库 or 单据出库 lists it: a sale's returned goods still to come in (backDue), a document's lines still due (dueLines), an allot's (dueLeft); null when it names none. */
    private JsonObject dueOf(boolean in, JsonObject req) {
        JsonObject due = in ? backDue(req) : null;
        due = due != null ? due : dueLines(in, req);
        return due != null ? due : dueLeft(in, req);
    }

    /**
     * A "to be" read of a bill kept with its sent lines (an allot): the bill with each goods' lines
     * still to come in (stockin) or go out, what the stock bills naming it have not yet moved (took; none
     * once it moved wholly; lines and goods with nothing left are not listed), each with its stock
     * in the warehouse of that end (stockQty, as dueLines gives it), and that warehouse (inDeptId /
     * outDeptId) as deptId.
     */
    private JsonObject dueLeft(boolean in, JsonObject req) {
        for (String[] spec : BILL_LINES) {
            String key = keys.get(spec[0]);
            JsonObject bill = key == null ? null : recordWith(spec[0], key, str(req, key));
            JsonArray lines = bill == null ? null : sentLines(spec[0], bill);
            if (lines == null) continue;
            Map<String, Integer> moved = took(in, key, bill);
            boolean whole = intField(bill, in ? "tobeInQty" : "tobeOutQty", 1) == 0;
            JsonObject out = visible(bill);
            String dept = str(bill, in ? "inDeptId" : "outDeptId");
            if (dept != null) out.addProperty("deptId", dept);
            withFields(out, recordWith("customerdept", "deptId", dept), "deptName");
            return dueGoods(out, goodsOf(lines, spec), spec[4], line -> {
                int qty = (int) num(line, spec[5]);
                int left = whole ? 0 : Math.max(0, qty - moved.getOrDefault(str(line, "skuId"), 0));
                if (left == 0) return null;
                line.addProperty("qty", qty);
                line.addProperty("stockQty", stockAt(dept, str(line, "skuId")));
                return left;
            });
        }
        return null;
    }

    /** What the stock bills coming in (stockin) or going out naming a bill (by its key; not cancelled) took of it, per size. */
    private Map<String, Integer> took(boolean in, String key, JsonObject bill) {
        Map<String, Integer> moved = new HashMap<>();
        String movedBy = in ? "stockin" : "stockout";
        JsonArray stock = collection(movedBy, false);
        for (JsonElement e : stock == null ? new JsonArray() : stock) {
            JsonArray sl = str(bill, key).equals(str(e.getAsJsonObject(), key)) && intField(e.getAsJsonObject(), "cancelStatus", 0) != 1 ? sentLines(movedBy, e.getAsJsonObject()) : null;
            for (JsonElement l : sl == null ? new JsonArray() : sl) moved.merge(str(l.getAsJsonObject(), "skuId"), (int) num(l.getAsJsonObject(), billLines(movedBy)[2]), Integer::sum);
        }
        return moved;
    }

    /** 他仓库存 (customersaleorder/getotherdeptstock): each warehouse of the shop but the one the
     * request names, with its stock of each size of the goods (stockNum, maySaleQty).
     */
    private JsonArray otherDeptStock(JsonObject req) {
        JsonArray out = new JsonArray();
        JsonArray depts = collection("customerdept", false);
        JsonArray skus = collection("sku", false);
        String clothingId = str(req, "clothingId");
        for (JsonElement d : depts == null ? new JsonArray() : depts) {
            JsonObject dept = d.getAsJsonObject();
            String deptId = str(dept, "deptId");
            String shop = str(req, "shopId");
            if (deptId == null || deptId.equals(str(req, "deptId")) || shop != null && str(dept, "shopId") != null && !shop.equals(str(dept, "shopId"))) continue;
            JsonObject row = new JsonObject();
            withFields(row, dept, "deptId", "deptName");
            JsonArray sizes = new JsonArray();
            for (JsonElement s : skus == null ? new JsonArray() : skus) {
                JsonObject sku = s.getAsJsonObject();
                if (clothingId == null || !clothingId.equals(str(sku, "clothingId"))) continue;
                JsonObject size = new JsonObject();
                withFields(size, sku, "skuId", "colorId", "colorName", "sizeId", "sizeName");
                int stock = stockAt(deptId, str(sku, "skuId"));
                size.addProperty("stockNum", stock);
                size.addProperty("maySaleQty", stock);
                sizes.add(size);
            }
            row.add("clothingDTOList", sizes);
            out.add(row);
        }
        return out;
    }

    /**
     * A single goods read that names a warehouse (deptId, as the 盘点 picker's
     * stockcheck/getclothinginfosingle does): the goods with that warehouse's stock of each size
     * (inDept); one that names a customer (csrCustomerId, as the order screen's does): the goods
     * as that customer gets them (forCustomer, as a goods list read naming a customer gives each). Null for other reads, without either or for goods not held.
     */
    private JsonObject goodsInDept(String resource, String shape, JsonObject req) {
        String deptId = str(req, "deptId");
        String customer = str(req, "csrCustomerId");
        JsonObject goods = recordWith("clothing", "clothingId", str(req, "clothingId"));
        if (!resource.equals("clothing") || !shape.equals("object") || (deptId == null || deptId.isEmpty()) && (customer == null || customer.isEmpty()) || goods == null) return null;
        return forCustomer(inDept(visible(goods), req), req);
    }

    /**
     * The goods as the customer a read names (csrCustomerId) gets them: at its price (gradePrices,
     * as getFreshenSkuPriceList prices them) with the pieces it has taken of them (totalSaleQty:
     * its sales' lines less its returns, as 客户销量 counts them); as they are where none is named.
     */
    private JsonObject forCustomer(JsonObject goods, JsonObject req) {
        String customer = str(req, "csrCustomerId");
        if (customer == null || customer.isEmpty()) return goods;
        JsonObject ask = req.deepCopy();
        ask.add("clothingIdList", goods.get("clothingId"));
        goods.add("price", gradePrices(ask).get(0).getAsJsonObject().get("price"));
        JsonObject mine = new JsonObject();
        mine.addProperty("csrCustomerId", customer);
        mine.add("clothingId", goods.get("clothingId"));
        int taken = 0;
        for (JsonObject s : soldLines(mine)) taken += (int) Math.round(num(s, "qty"));
        goods.addProperty("totalSaleQty", taken);
        return goods;
    }

    /**
     * The goods with each size's stockNum (clothingInfoDTOS, clothingInfoDTOSTwo) as 库存统计 reads
     * it: in the warehouse the request names (deptId), else in all the shop's (stockDepts); what can
     * be sold (allocatedNum: that stock less what the sale orders of that warehouse and shop owe,
     * as its maySaleQty) and what purchases still bring in of it (purchaseNotQty: purchasesDue).
     */
    private JsonObject inDept(JsonObject goods, JsonObject req) {
        List<String> depts = stockDepts(req);
        JsonObject ask = new JsonObject();
        withFields(ask, req, "shopId", "deptId");
        JsonObject owing = owing(ask);
        Map<String, Integer> coming = purchasesDue();
        for (String f : new String[]{"clothingInfoDTOS", "clothingInfoDTOSTwo"}) {
            JsonElement groups = goods.get(f);
            for (JsonElement g : groups != null && groups.isJsonArray() ? groups.getAsJsonArray() : new JsonArray()) {
                JsonElement sizes = g.isJsonObject() ? g.getAsJsonObject().get("sizeList") : null;
                for (JsonElement s : sizes != null && sizes.isJsonArray() ? sizes.getAsJsonArray() : new JsonArray()) {
                    JsonObject size = s.getAsJsonObject();
                    if (str(size, "skuId") == null) continue;
                    int stock = stockIn(depts, str(size, "skuId"));
                    size.addProperty("stockNum", stock);
                    size.addProperty("allocatedNum", stock - (int) num(owing, str(size, "skuId")));
                    size.addProperty("purchaseNotQty", coming.getOrDefault(str(size, "skuId"), 0));
                }
            }
        }
        if (goods.has("skuId") && goods.has("stockNum")) goods.addProperty("stockNum", stockIn(depts, str(goods, "skuId")));
        return goods;
    }

    /**
     * A warehouse's book stock of goods (customerstock/getDeptClothingSkuStock: deptId,
     * clothingIdList, as 盘点 asks when its warehouse changes): each size of the goods named with
     * its stock there (stockAt), as deptId, clothingId, skuId, stockNum.
     */
    private JsonArray deptSkuStock(JsonObject req) {
        JsonArray out = new JsonArray();
        String deptId = str(req, "deptId");
        List<String> goods = keyValues("clothingIdList", req);
        JsonArray skus = collection("sku", false);
        for (JsonElement e : deptId == null || deptId.isEmpty() || skus == null ? new JsonArray() : skus) {
            JsonObject sku = e.getAsJsonObject();
            if (!goods.contains(str(sku, "clothingId"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("deptId", deptId);
            withFields(row, sku, "clothingId", "skuId");
            row.addProperty("stockNum", stockAt(deptId, str(sku, "skuId")));
            out.add(row);
        }
        return out;
    }

    /**
     * An update's body as it changes the held record: a field its edit form sends at the default
     * with no control for it (FORM_UNSET: the staff form's accountStatus 0) is left out, so the
     * record keeps its own (a role change leaves a staff member enabled). Sent alone with the key
     * (an enable/disable action) or at another value, it is set.
     */
    private static JsonObject formSet(String resource, String key, JsonObject body) {
        JsonObject out = body;
        for (String[] f : FORM_UNSET) {
            boolean alone = true;
            for (String k : body.keySet()) alone &= k.equals(key) || k.equals(f[1]);
            if (!f[0].equals(resource) || !f[2].equals(str(body, f[1])) || alone) continue;
            out = out == body ? body.deepCopy() : out;
            out.remove(f[1]);
        }
        return out;
    }

    /**
     * 选择销售员 and the other staff pickers (customersaleorder/getsalememberlist): the shop's staff,
     * the session's master account (its parentId, else itself) and the enabled sub-accounts
     * (childcustomer, accountStatus 1) under it (parentId or masterCustomerId), each by customerId
     * and customerName, narrowed by the typed name (customerName); paged. Asked for 个人设置
     * (showPersonPrint 1), each also with its own print switches of the asked printType
     * (printMould, printHf, printQrcode: its copy kept as OWN_COPIES).
     */
    private JsonElement saleMembers(JsonObject req) {
        String master = str(req, "parentId") != null && !str(req, "parentId").isEmpty() ? str(req, "parentId") : str(req, "customerId");
        String typed = str(req, "customerName");
        List<JsonObject> staff = new ArrayList<>();
        JsonObject boss = recordWith("customer", "customerId", master);
        if (boss != null) staff.add(boss);
        JsonArray subs = collection("childcustomer", false);
        for (JsonElement e : subs == null ? new JsonArray() : subs) {
            JsonObject sub = e.getAsJsonObject();
            if (master != null && (master.equals(str(sub, "parentId")) || master.equals(str(sub, "masterCustomerId"))) && intField(sub, "accountStatus", 0) == 1) staff.add(sub);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject member : staff) {
            if (typed != null && !typed.isEmpty() && !String.valueOf(str(member, "customerName")).contains(typed)) continue;
            JsonObject row = new JsonObject();
            withFields(row, member, "customerId", "customerName");
            if (intField(req, "showPersonPrint", 0) == 1) {
                JsonObject asked = req.deepCopy();
                asked.add("customerId", row.get("customerId"));
                withFields(row, (JsonObject) ownCopy(OWN_COPIES[0], asked, false), "printMould", "printHf", "printQrcode");
            }
            found.add(row);
        }
        return page(found, req, "page");
    }

    /**
     * Per-shop defaults (默认仓库, 默认收款账户): {read word, save word, collection, its key,
     * flag field, list field each shop carries them under, the read of the session shop's default}.
     */
    static final String[][] SHOP_DEFAULTS = {
            {"shopdeptlist", "defaultshopdeptlist", "customerdept", "deptId", "defaultDept", "shopDeptInfoDTOList", ""},
            {"shoppaydefaultlist", "shoppaydefaultlist", "shoppay", "shopPayId", "defaultPay", "shopPayDefaultListDTOList", "mydefaultshoppay"}};
    /** The goods' property fields a report can class goods by (分类销量's 类别): {field, name, categoryType}. */
    static final String[][] GOODS_KINDS = {{"label", "标签", "0"}, {"category", "类别", "1"}, {"season", "季节", "2"}, {"brand", "品牌", "3"},
            {"designer", "设计师", "4"}, {"year", "年份", "5"}, {"buyer", "买手", "6"}, {"style", "风格", "7"}, {"sex", "性别", "8"}};

    /**
     * Reads (and the default saves) answered from what the app kept elsewhere; null for others:
     * the per-shop defaults (SHOP_DEFAULTS), the staff pickers of the reports, the goods' kinds,
     * 门店价格's shops and grades, a customer's prices, 补 marks and address history, the accounts of no shop, a new role,
     * and a system setting's own list (sendLocation).
     */
    private JsonElement keptReads(String kind, String word, JsonElement data, JsonObject req) {
        for (String[] d : SHOP_DEFAULTS) {
            if (!kind.equals("read") && word.equals(d[1])) return setDefaults(d, data);
            if (kind.equals("read") && word.equals(d[0])) return shopsWith(d);
            if (kind.equals("read") && word.equals(d[6])) return shopDefault(d, req);
        }
        if (!kind.equals("read")) return null;
        String rw = resourceWord(word, "");
        JsonObject sent = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        switch (word) {
            case "statisshopmemberall":
                return shopStaff(true, null);
            case "statisshopmember":
                return shopStaff(false, str(sent, "shopId"));
            case "categorylist":
                return goodsKinds();
            case "freshenskupricelist":
                return gradePrices(req);
            case "mastershopcategroyinfo":
                return shopGrades();
            case "replenishlist":
                return boughtBefore(req);
            case "sendadresshistory":
                return sentAddresses(str(req, "csrCustomerId"));
            case "roledetail":
                return str(sent, "customerRoleId") == null || str(sent, "customerRoleId").isEmpty() ? newRole() : null;
            default:
                break;
        }
        if (rw.startsWith("public")) return ofNoShop(rw.substring("public".length()));
        return settingList(rw);
    }

    /** Each shop with the collection's records in it (its warehouses, its pay accounts), each with its default flag (0 unless set). */
    private JsonArray shopsWith(String[] d) {
        JsonArray out = new JsonArray();
        for (JsonObject shop : recordsOf("shop")) {
            JsonObject row = new JsonObject();
            withFields(row, shop, "shopId", "shopName");
            JsonArray list = new JsonArray();
            for (JsonObject r : recordsOf(d[2])) {
                if (!String.valueOf(str(shop, "shopId")).equals(str(r, "shopId"))) continue;
                JsonObject one = visible(r);
                if (!one.has(d[4])) one.addProperty(d[4], 0);
                list.add(one);
            }
            row.add(d[5], list);
            out.add(row);
        }
        return out;
    }

    /**
     * 门店价格's shops (getmastershopcategroyinfo): each shop with its warehouses (as shopdeptlist
     * gives them) and its customer grades as they stand (categroyList), none priced nor selling yet;
     * a goods' own prices are its masterShopCategroyDTOList.
     */
    private JsonArray shopGrades() {
        JsonArray out = shopsWith(SHOP_DEFAULTS[0]);
        for (JsonElement e : out) {
            JsonObject shop = e.getAsJsonObject();
            shop.addProperty("price", "");
            shop.addProperty("saleStatus", 0);
            JsonArray grades = new JsonArray();
            for (JsonObject c : recordsOf("shopcategory")) {
                if (!String.valueOf(str(shop, "shopId")).equals(str(c, "shopId"))) continue;
                JsonObject grade = new JsonObject();
                grade.add("csrCustomerCategoryId", c.get("categoryId"));
                grade.add("csrCustomerCategoryName", c.get("categoryName"));
                grade.addProperty("price", "");
                grades.add(grade);
            }
            shop.add("categroyList", grades);
        }
        return out;
    }

    /** A save of defaults ([{shopId, key}]): in each shop named, the record named is the default (flag 1), the shop's others not (0). */
    private JsonArray setDefaults(String[] d, JsonElement data) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray()) {
            if (!e.isJsonObject()) continue;
            String shop = str(e.getAsJsonObject(), "shopId");
            String chosen = str(e.getAsJsonObject(), d[3]);
            for (JsonObject r : recordsOf(d[2])) {
                if (shop == null || !shop.equals(str(r, "shopId"))) continue;
                r.addProperty(d[4], r.get(d[3]) != null && String.valueOf(chosen).equals(str(r, d[3])) ? 1 : 0);
                if (intField(r, d[4], 0) == 1) out.add(visible(r));
            }
        }
        return out;
    }

    /** The asked shop's default record (getMyDefaultShopPay), or null where none is set (the first one answers then). */
    private JsonElement shopDefault(String[] d, JsonObject req) {
        for (JsonObject r : recordsOf(d[2])) {
            if (String.valueOf(str(req, "shopId")).equals(str(r, "shopId")) && intField(r, d[4], 0) == 1) return visible(r);
        }
        return null;
    }

    /** A collection's records as a list (none when it holds none). */
    private List<JsonObject> recordsOf(String resource) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray coll = collection(resource, false);
        for (JsonElement e : coll == null ? new JsonArray() : coll) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    /**
     * The reports' staff pickers: the session's staff (as saleMembers lists them) by customerId and
     * customerName; the master account in every shop, a sub-account in its own (or every one
     * where it names none). For one shop (statis/getstatisshopmember: its shopId, or all) a
     * list; else each shop with its staff (getstatisshopmemberall: shopId, shopMemberDTOList).
     */
    private JsonArray shopStaff(boolean perShop, String onlyShop) {
        JsonArray staff = ((JsonObject) saleMembers(withSessionIds(new JsonObject(), caller))).getAsJsonArray("list");
        JsonArray shops = new JsonArray();
        for (JsonObject shop : recordsOf("shop")) {
            String id = str(shop, "shopId");
            if (onlyShop != null && !onlyShop.isEmpty() && !onlyShop.equals(id)) continue;
            JsonArray members = new JsonArray();
            for (JsonElement m : staff) {
                JsonObject held = recordWith("childcustomer", "customerId", str(m.getAsJsonObject(), "customerId"));
                String own = held == null ? null : str(held, "shopId");
                if (own == null || own.isEmpty() || own.equals(id)) members.add(m);
            }
            JsonObject row = new JsonObject();
            row.addProperty("shopId", id);
            row.add("shopMemberDTOList", members);
            shops.add(row);
        }
        if (perShop) return shops;
        JsonArray out = new JsonArray();
        for (JsonElement s : shops) {
            for (JsonElement m : s.getAsJsonObject().getAsJsonArray("shopMemberDTOList")) if (!out.contains(m)) out.add(m);
        }
        return out;
    }

    /** 分类销量's 类别 (statis/getCategoryList): the property kinds (GOODS_KINDS) that some goods carries, as itemName and itemValue. */
    private JsonArray goodsKinds() {
        JsonArray out = new JsonArray();
        for (String[] k : GOODS_KINDS) {
            for (JsonObject g : recordsOf("clothing")) {
                if (str(g, k[0]) == null || str(g, k[0]).isEmpty()) continue;
                JsonObject item = new JsonObject();
                item.addProperty("itemName", k[1]);
                item.addProperty("itemValue", k[2]);
                out.add(item);
                break;
            }
        }
        return out;
    }

    /**
     * A customer's prices of the asked goods (getFreshenSkuPriceList: clothingIdList,
     * csrCustomerId, categoryId): per goods its price for the grade asked (else the customer's
     * grade) in the shop asked, else the session's (masterShopCategroyDTOList), else its shop price, else its own.
     */
    private JsonArray gradePrices(JsonObject req) {
        JsonObject party = recordWith("csrcustomer", "csrCustomerId", str(req, "csrCustomerId"));
        String shopId = str(req, "shopId") != null && !str(req, "shopId").isEmpty() ? str(req, "shopId") : caller == null ? null : str(caller, "shopId");
        String grade = str(req, "categoryId") != null && !str(req, "categoryId").isEmpty() ? str(req, "categoryId")
                : party == null ? null : str(party, "csrCustomerCategoryId");
        JsonArray out = new JsonArray();
        for (String id : keyValues("clothingIdList", req.get("clothingIdList"))) {
            JsonObject goods = recordWith("clothing", "clothingId", id);
            if (goods == null) continue;
            String price = str(goods, "price");
            List<JsonObject> shops = new ArrayList<>();
            holding(goods.get("masterShopCategroyDTOList") == null ? new JsonArray() : goods.get("masterShopCategroyDTOList"), "categroyList", shops);
            for (JsonObject shop : shops) {
                if (!String.valueOf(shopId).equals(str(shop, "shopId"))) continue;
                if (str(shop, "price") != null && !str(shop, "price").isEmpty()) price = str(shop, "price");
                for (JsonElement c : shop.get("categroyList").isJsonArray() ? shop.getAsJsonArray("categroyList") : new JsonArray()) {
                    String p = str(c.getAsJsonObject(), "price");
                    if (grade != null && grade.equals(str(c.getAsJsonObject(), "csrCustomerCategoryId")) && p != null && !p.isEmpty()) price = p;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("clothingId", id);
            row.addProperty("price", Double.parseDouble(price == null ? "0" : price));
            out.add(row);
        }
        return out;
    }

    /** 补 marks (getReplenishList: clothingIdList, csrCustomerId): per asked goods, replenishStatus 1 where the customer's saved sales sold it before, else 0. */
    private JsonArray boughtBefore(JsonObject req) {
        String customer = str(req, "csrCustomerId");
        List<String> bought = new ArrayList<>();
        JsonObject ask = new JsonObject();
        ask.addProperty("csrCustomerId", customer);
        for (JsonObject s : customer == null || customer.isEmpty() ? new ArrayList<JsonObject>() : soldLines(ask)) {
            if (num(s, "qty") > 0) bought.add(str(s, "clothingId"));
        }
        JsonArray out = new JsonArray();
        for (String id : keyValues("clothingIdList", req.get("clothingIdList"))) {
            JsonObject row = new JsonObject();
            row.addProperty("clothingId", id);
            row.addProperty("replenishStatus", bought.contains(id) ? 1 : 0);
            out.add(row);
        }
        return out;
    }

    /** A customer's address history (getsendadresshistory): the addresses its sale orders were sent to (sendType 3, 送到以下地方), newest first, each once. */
    private JsonArray sentAddresses(String customer) {
        JsonArray out = new JsonArray();
        for (JsonObject o : recordsOf("saleorder")) {
            String to = str(o, "sendAdress");
            if (customer == null || !customer.equals(str(o, "csrCustomerId")) || intField(o, "sendType", 0) != 3 || to == null || to.isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.addProperty("sendAdress", to);
            if (!out.contains(row)) out.add(row);
        }
        return out;
    }

    /** A new role's form (role/getRoleDetail without customerRoleId): no name nor id, the permission groups the held roles show, each permission on (the page starts each group all chosen). */
    private JsonObject newRole() {
        JsonObject out = new JsonObject();
        out.addProperty("roleIndex", 0);
        for (JsonObject role : recordsOf("role")) {
            JsonElement groups = role.get("rolePermissionGroupDTOList");
            if (groups == null || !groups.isJsonArray()) continue;
            JsonArray blank = groups.getAsJsonArray().deepCopy();
            List<JsonObject> permissions = new ArrayList<>();
            holding(blank, "templateId", permissions);
            for (JsonObject p : permissions) {
                p.addProperty("openClosed", 1);
                p.remove("stringValue");
            }
            out.add("rolePermissionGroupDTOList", blank);
            return out;
        }
        out.add("rolePermissionGroupDTOList", new JsonArray());
        return out;
    }

    /** The records of no shop (shoppay/getpublicpay: the 公共 accounts) of the collection whose name ends with the word. */
    private JsonArray ofNoShop(String w) {
        JsonArray out = new JsonArray();
        for (String k : w.isEmpty() ? new ArrayList<String>() : allNames()) {
            if (!k.endsWith(w)) continue;
            for (JsonObject r : recordsOf(k)) {
                if (str(r, "shopId") == null || str(r, "shopId").isEmpty()) out.add(visible(r));
            }
            return out;
        }
        return null;
    }

    /** A read named after a system setting that keeps a list (stockout/getSendLocationList: sendLocation): the list's values, each under the setting's name; null for others. */
    private JsonArray settingList(String rw) {
        JsonElement kept = store.get("customermastersetting");
        List<JsonObject> settings = new ArrayList<>();
        if (kept != null) holding(kept, "settingItem", settings);
        for (JsonObject s : settings) {
            String item = str(s, "settingItem");
            JsonElement list = s.get("tempLateValueJsonDTOList");
            if (item == null || !item.equalsIgnoreCase(rw) || list == null || !list.isJsonArray()) continue;
            JsonArray out = new JsonArray();
            for (JsonElement v : list.getAsJsonArray()) {
                JsonObject row = new JsonObject();
                row.addProperty(item, str(v.getAsJsonObject(), "value"));
                out.add(row);
            }
            return out;
        }
        return null;
    }

    /** 首页 counts (clothinginfo/getordernum): hangOrderNum, the sale orders held (saleStatus 2) and not cancelled. */
    private JsonObject orderCounts() {
        int held = 0;
        JsonArray orders = collection("saleorder", false);
        for (JsonElement e : orders == null ? new JsonArray() : orders) {
            JsonObject o = e.getAsJsonObject();
            if (intField(o, "saleStatus", 0) == 2 && intField(o, "cancelStatus", 0) != 1) held++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("hangOrderNum", held);
        return out;
    }

    /**
     * Money a party's account moves by: a customer's 收款 (clothinginfo/quickCollection: payAmount
     * and favourableAmount lower what it owes) and a customer's or supplier's 期初调整
     * (ajustopeningbalance: the opening debt, openType 1, or balance, openType 2, replaces the one
     * held and moves the balance by the difference). The party's accountBalance and its label and
     * colour follow; a customer's statement (csrcustomeraccountseq) gets the row (a 收款's as its
     * kind: paymentKind), numbered and with its maker, and its totals: what was received, the
     * balance at the start and at the end; a 收款's bills have it taken off what they leave unpaid
     * (checkOff).
     */
    private JsonElement partyMoney(String method, JsonElement data) {
        JsonObject req = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        boolean customer = str(req, "csrCustomerId") != null && !str(req, "csrCustomerId").isEmpty();
        JsonObject party = customer ? recordWith("csrcustomer", "csrCustomerId", str(req, "csrCustomerId")) : recordWith("supply", "supplyId", str(req, "supplyId"));
        if (party == null) return new JsonObject();
        double before = num(party, "accountBalance");
        double move;
        JsonObject row = new JsonObject();
        String openField = customer ? "openBalance" : "openingBalance";
        if (method.equals("quickcollection")) {
            // A 退款 (payType 2) or 欠款 (3) adds to what the customer owes; a 收款 (1) or 订金 (4) takes off it.
            move = collectionMove(req);
            withFields(row, req, "shopPayId", "payAmount", "payName", "remark", "favourableAmount", "payType", "billDate", "checkBillListDTOList");
            paymentKind(STATEMENTS[0], row);
            // The collector: the one the request names, else the session's account (the app shows the logged-in name and sends none).
            String collector = str(req, "customerId") != null && !str(req, "customerId").isEmpty() ? str(req, "customerId") : caller == null ? null : str(caller, "customerId");
            if (collector != null) row.addProperty("receiveBy", collector);
            row.addProperty("billNo", moneyNumber("SK"));
        } else {
            double was = num(party, openField) * (intField(party, "openType", 1) == 2 ? -1 : 1);
            double now = num(req, "amount") * (intField(req, "openType", 1) == 2 ? -1 : 1);
            move = now - was;
            party.addProperty(openField, num(req, "amount"));
            party.addProperty("openingApplied", true);
            party.addProperty("openType", intField(req, "openType", 1));
            party.addProperty("openBalanceLabelName", intField(req, "openType", 1) == 2 ? "期初余额" : customer ? "期初欠款" : "期初应付");
            if (req.has("businessDate")) party.add("businessDate", req.get("businessDate"));
            if (req.has("openRemark")) party.add("openRemark", req.get("openRemark"));
            row.addProperty("billType", "期初调整");
            row.addProperty("receivableAmount", move);
            row.addProperty("billNo", moneyNumber("QC"));
        }
        owes(party, before + move);
        double after = num(party, "accountBalance");
        JsonObject out = new JsonObject();
        if (!customer) return out;
        out.addProperty("seqId", str(statementRow(str(req, "csrCustomerId"), row, after, method.equals("quickcollection") ? 0 : move), "seqId"));
        if (method.equals("quickcollection")) checkOff(req, str(out, "seqId"), party);
        return out;
    }

    /**
     * A 收款 or a supplier's payment edited (收款单详情's 编辑: csrcustomeraccountseq/updateCsrCustomerAccountSeq,
     * 付款单详情's: supplyaccountseq/updatesupplyaccountseq, billId its row's seqId) or deleted
     * (收款单详情's 删除: deleteCsrCustomerAccountSeq, 付款单详情's: deletesupplyaccountseq, by the row's jumpId):
     * the row takes what was sent (amount and discount, kind, account, date, remark, the bills ticked;
     * the collector where one is named); the bills it named get their amounts back (all of them
     * when deleted) and the bills sent have theirs taken off (checkOff); the party's balance moves
     * by the difference (a deleted payment's own move undone, the row gone from its statement); the
     * statement works out each row's balance after it and its 实收 from the rows (statementEntries,
     * statementShare); the row is dated by the date sent.
     */
    private JsonElement collectionEdit(String[] s, boolean delete, JsonElement data) {
        JsonObject req = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        String seqId = str(req, delete ? "jumpId" : "billId");
        JsonObject row = null;
        for (JsonElement e : collection(s[0], true)) for (JsonObject r : statementRows(s, str(e.getAsJsonObject(), s[2]))) if (String.valueOf(seqId).equals(str(r, "seqId"))) row = r;
        JsonObject party = row == null ? null : recordWith(s[1], s[2], str(row, s[2]));
        if (party == null) return new JsonObject();
        double diff = (delete ? 0 : collectionMove(req)) - collectionMove(row);
        JsonElement named = delete || req.has("checkBillListDTOList") ? row.get("checkBillListDTOList") : null;
        for (JsonElement e : named != null && named.isJsonArray() ? named.getAsJsonArray() : new JsonArray()) {
            for (String[] b : OWING_BILLS) {
                JsonObject bill = e.isJsonObject() ? recordWith(b[0], keys.get(b[0]), str(e.getAsJsonObject(), "billId")) : null;
                if (bill == null) continue;
                bill.addProperty("checkedAmount", num(bill, "checkedAmount") - Math.abs(num(e.getAsJsonObject(), "amount")));
                JsonArray seqs = bill.has(b[2]) && bill.get(b[2]).isJsonArray() ? bill.getAsJsonArray(b[2]) : new JsonArray();
                for (int i = seqs.size() - 1; i >= 0; i--) if (seqId.equals(str(seqs.get(i).getAsJsonObject(), "seqId"))) seqs.remove(i);
                debt(b[0], bill);
            }
        }
        for (String f : delete ? new String[0] : new String[]{"shopPayId", "payAmount", "payName", "remark", "favourableAmount", "payType", "billDate", "checkBillListDTOList"}) {
            if (req.has(f)) row.add(f, req.get(f).deepCopy());
        }
        if (req.has("billDate")) row.add("createDate", req.get("billDate").deepCopy());
        if (str(req, "customerId") != null && !str(req, "customerId").isEmpty()) row.addProperty("receiveBy", str(req, "customerId"));
        paymentKind(s, row);
        owes(party, num(party, "accountBalance") + diff);
        if (delete) rowGone(s, row);
        if (req.has("checkBillListDTOList")) checkOff(req, seqId, party);
        return new JsonObject();
    }

    /** How a 收款, as sent or kept, moves the customer's balance: a 退款 (payType 2) or 欠款 (3) adds its amount and discount, a 收款 (1) or 订金 (4) takes them off. */
    private static double collectionMove(JsonObject c) {
        return (intField(c, "payType", 1) == 2 || intField(c, "payType", 1) == 3 ? 1 : -1) * (num(c, "payAmount") + num(c, "favourableAmount"));
    }

    /**
     * A row of a customer's statement (csrcustomeraccountseq): numbered among the rows, dated as
     * its bill (billDate: a 收款's as sent, a sale's or return's own; else when written), with its
     * maker, labels and the balance after it, the newest first; the statement (made when the
     * customer has none) sums what was asked and received, moves its opening balance by the
     * row's opening move (counted there, not as asked), and carries the balance after it.
     */
    private JsonObject statementRow(String customerId, JsonObject row, double after, double opening) {
        JsonObject statement = statement(customerId);
        row.addProperty("seqId", newId());
        row.addProperty("csrCustomerId", customerId);
        row.addProperty("createDate", str(row, "billDate") != null ? str(row, "billDate") : now());
        if (caller != null) withFields(row, caller, "customerName");
        row.addProperty("shouldName", "应收款");
        row.addProperty("realName", "实收款");
        row.addProperty("surplusName", after > 0 ? "欠款" : "余额");
        row.addProperty("surplusaAmount", after);
        row.addProperty("surplusColor", after > 0 ? DEBT_COLOR : "#333333");
        rowJump(row);
        statement.addProperty("amount", num(statement, "amount") + num(row, "amount"));
        statement.addProperty("receivableAmount", num(statement, "receivableAmount") + num(row, "receivableAmount") - opening);
        statement.addProperty("currentBalance", num(statement, "currentBalance") + opening);
        statement.addProperty("surplusaAmount", after);
        statement.addProperty("surplusaAmountName", after > 0 ? "欠款" : "余额");
        statement.addProperty("surplusaAmountColor", after > 0 ? DEBT_COLOR : "#333333");
        JsonArray rows = statement.getAsJsonObject("csrCustomerAccountSeqPageDTOList").getAsJsonArray("list");
        JsonArray newest = new JsonArray();
        newest.add(row);
        newest.addAll(rows);
        statement.getAsJsonObject("csrCustomerAccountSeqPageDTOList").add("list", newest);
        return row;
    }

    /** A customer's statement (csrcustomeraccountseq), made when the customer has none: no rows, its sums 0. */
    private JsonObject statement(String customerId) {
        JsonArray seqs = collection("csrcustomeraccountseq", true);
        JsonObject statement = recordWith("csrcustomeraccountseq", "csrCustomerId", customerId);
        if (statement == null) {
            statement = new JsonObject();
            statement.addProperty("csrCustomerId", customerId);
            for (String f : new String[]{"receivableAmount", "amount", "surplusaAmount", "currentBalance", "favourableAmount"}) statement.addProperty(f, 0);
            statement.addProperty("currentBalanceName", "期初余额");
            JsonObject page = new JsonObject();
            page.addProperty("hasNextPage", false);
            page.add("list", new JsonArray());
            statement.add("csrCustomerAccountSeqPageDTOList", page);
            seqs.add(statement);
        }
        return statement;
    }

    /** The read listing the customers by their balance (客户对账, 欠款客户: statis/getcsrcustomerreconcile, ...sum): {resource word, parties}. */
    static final String[] PARTY_RECONCILE = {"csrcustomerreconcile", "csrcustomer"};

    /**
     * 客户对账 (PARTY_RECONCILE): the customers whose balance is not 0, those owing (type 1) or
     * paid ahead (type 2) where the request asks, within its minDebtAccount and maxDebtAccount,
     * narrowed by its ids and keyword; each with its balance (a number), 欠 or 余, its grade, its
     * shop's name and its newest saved sale (lastOrderDate, lastSaleName: who made it). A page,
     * or a sum counting and totalling those owing and those paid ahead.
     */
    private JsonElement partyReconcile(String shape, JsonObject req) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray parties = collection(PARTY_RECONCILE[1], false);
        for (JsonElement e : parties == null ? new JsonArray() : parties) {
            JsonObject c = e.getAsJsonObject();
            double b = num(c, "accountBalance");
            int type = intField(req, "type", 0);
            String min = str(req, "minDebtAccount");
            String max = str(req, "maxDebtAccount");
            if (Math.abs(b) < 0.005 || type == 1 && b < 0 || type == 2 && b > 0 || min != null && !min.isEmpty() && b < num(req, "minDebtAccount")
                    || max != null && !max.isEmpty() && b > num(req, "maxDebtAccount") || !matches(c, req, false)) continue;
            JsonObject row = new JsonObject();
            withFields(row, c, "csrCustomerId", "csrCustomerName", "csrCustomerTel", "shopId", "accountBalanceColor");
            row.addProperty("categoryName", str(c, "csrCustomerCategoryName") != null ? str(c, "csrCustomerCategoryName") : "");
            row.addProperty("accountBalance", b);
            row.addProperty("accountBalanceLabelName", b > 0 ? "欠" : "余");
            withFields(row, recordWith("shop", "shopId", str(c, "shopId")), "shopName");
            found.add(lastSale(row, c));
        }
        return shape.equals("sum") ? balances(sum(found), found) : page(found, req, "page");
    }

    static final String PARTY_FIGURES = "csrcustomerinfodata";

    /**
     * A customer's 数据统计 (PARTY_FIGURES): its record with, over all its documents, the pieces it
     * has taken (qty), their amount and its sale orders (saleCount) as 客户销量 counts them, the
     * pieces its orders still owe (oweQty) as 客户欠货 counts them, and its newest sale (lastSale).
     */
    private JsonObject customerFigures(String customerId) {
        JsonObject c = recordWith(PARTY_RECONCILE[1], "csrCustomerId", customerId);
        if (c == null) return new JsonObject();
        JsonObject ask = new JsonObject();
        ask.addProperty("csrCustomerId", customerId);
        JsonObject sold = new JsonObject();
        for (JsonObject s : soldLines(ask)) addSold(sold, s);
        JsonObject out = lastSale(visible(c), c);
        out.addProperty("qty", intField(sold, "saleQty", 0));
        out.addProperty("amount", num(sold, "saleAmount"));
        out.addProperty("saleCount", intField(sold, "saleCount", 0));
        out.add("oweQty", owedGoods("sum", ask).getAsJsonObject().get("difQty"));
        return out;
    }

    /** A customer's row with its newest saved sale (lastOrderDate, lastSaleName: who made it) where newer than the date the row holds, else the date its record holds. */
    private JsonObject lastSale(JsonObject row, JsonObject c) {
        JsonArray orders = collection("saleorder", false);
        for (JsonElement o : orders == null ? new JsonArray() : orders) {
            JsonObject order = o.getAsJsonObject();
            String date = str(order, "orderDate") != null ? str(order, "orderDate") : str(order, "createDate");
            if (date == null || !String.valueOf(str(c, "csrCustomerId")).equals(str(order, "csrCustomerId")) || intField(order, "saleStatus", 1) != 1
                    || row.has("lastOrderDate") && str(row, "lastOrderDate").compareTo(date.substring(0, Math.min(10, date.length()))) >= 0) continue;
            row.addProperty("lastOrderDate", date.substring(0, Math.min(10, date.length())));
            row.addProperty("lastSaleName", str(order, "createName") != null ? str(order, "createName") : str(order, "customerName"));
        }
        withFields(row, c, "lastOrderDate");
        return row;
    }

    /** Reads of the sale orders that still owe goods, as the distribution lists read them (客户欠货: getdissaleorderpage): {word, orders}. */
    static final String[][] OWING_READS = {{"dissaleorder", "saleorder"}};
    /** Views of the sale orders that still owe goods, as 退欠货 reads them (getReturnSaleOrder, getReturnSaleOrderPage: the data file's alias names the view). */
    static final String[] OWED_VIEWS = {"saleorderreturn"};
    /**
     * 出库历史's and 入库历史's reads (getstockoutorderreturnpage, getStockInPurchaseStockBackPage): beside
     * the stock bills, the documents still to go out or come in (dueView): {word, stock bills,
     * documents, the field and value of their kind as the history's row handler reads it, their
     * pieces and goods of that kind}: the sales, purchase returns and allots (by what they still have to go out) to go out; the
     * purchases, returns, allots and sales' returned goods to come in.
     */
    static final String[][] DUE_VIEWS = {{"stockoutorderreturn", "stockout", "saleorder", "outType", "1", "totalQty", "orderStyleQty"},
            {"stockoutorderreturn", "stockout", "purchasereturn", "outType", "2", "totalQty", "returnStyleQty"},
            {"stockoutorderreturn", "stockout", "allot", "outType", "4", "tobeOutQty", "allotStyleQty"},
            {"stockinpurchasestockback", "stockin", "purchase", "billType", "1", "totalQty", "purchaseStyleQty"},
            {"stockinpurchasestockback", "stockin", "stockback", "billType", "2", "backQty", "backStyleQty"},
            {"stockinpurchasestockback", "stockin", "allot", "billType", "4", "allotQty", "allotStyleQty"},
            {"stockinpurchasestockback", "stockin", "saleorder", "billType", "5", "backQty", "backClothingNum"}};

    /**
     * What the shop's server works out from the documents and a party's money before the general
     * rules apply: the orders still owing (OWING_READS), the documents still to go out or come in beside the stock bills (DUE_VIEWS), a party's statement page over dates
     * (STATEMENTS), a collection's records with the records of another they name (the warehouses
     * with their shops: customerdept/getDeptShopList), and, on a write, a setting object sent with
     * a held record kept in its list (listSetting). Null where none of these is asked for.
     */
    private JsonElement moneyWorks(String kind, String word, String module, String resource, JsonObject req) {
        if (kind.equals("update")) listSetting(keys.get(resource), req);
        if (!kind.equals("read")) return null;
        JsonElement statement = statementReads(word, module, req);
        if (statement != null) return statement;
        String w = resourceWord(word, module);
        for (String[] o : OWING_READS) if (w.equals(o[0]) && shape(word).equals("page")) return owingOrders(o[1], req);
        if (w.equals("csrcustomerowe")) return goodsOwingOrders(word, req);
        for (String v : OWED_VIEWS) if (resource.equals(v)) return returnable(shape(word), req);
        for (String[] v : DUE_VIEWS) if (word.startsWith(v[0]) && shape(word).equals("page")) return dueView(v, req);
        for (String[] s : STATEMENTS) {
            if (s[0].equals(resource) && shape(word).equals("object") && req.has("pageNum") && str(req, keys.get(s[0])) == null
                    && recordWith(s[1], s[2], str(req, s[2])) != null) return statementPage(s, req);
        }
        String key = keys.get(module);
        String stem = key == null ? null : key.substring(0, key.length() - 2).toLowerCase();
        if (stem == null || !w.startsWith(stem) || w.equals(stem) || !shape(word).equals("list")) return null;
        for (Map.Entry<String, String> k : keys.entrySet()) {
            if (k.getValue().equalsIgnoreCase(w.substring(stem.length()) + "Id")) return withNamed(module, k.getKey(), k.getValue(), req);
        }
        return null;
    }

    /**
     * A collection's records that match the request, each with the records of another collection
     * it names by their key, as a list of their names (a warehouse's shops: shopNameDTOList).
     */
    private JsonArray withNamed(String resource, String other, String otherKey, JsonObject req) {
        JsonArray out = new JsonArray();
        JsonArray coll = collection(resource, false);
        String stem = otherKey.substring(0, otherKey.length() - 2);
        for (JsonElement e : coll == null ? new JsonArray() : coll) {
            if (!e.isJsonObject() || !matches(e.getAsJsonObject(), req, false)) continue;
            JsonObject r = visible(e.getAsJsonObject());
            JsonArray names = new JsonArray();
            JsonObject named = recordWith(other, otherKey, str(r, otherKey));
            if (named != null) {
                JsonObject n = new JsonObject();
                withFields(n, named, otherKey, stem + "Name");
                names.add(n);
            }
            r.add(stem + "NameDTOList", names);
            out.add(r);
        }
        return out;
    }

    /**
     * What a sale order still owes per size: unless it went out whole when saved (outStatus 2), its
     * lines less what its stock-outs took (stock-outs naming it as billId or orderId, not cancelled) and less what
     * its 退欠货 returned (orders whose returnQtyDTOList names it as parentId).
     */
    private Map<String, Integer> owed(JsonObject order) {
        Map<String, Integer> owed = new LinkedHashMap<>();
        String id = String.valueOf(str(order, "orderId"));
        JsonArray sent = sentLines("saleorder", order);
        if (sent == null || intField(order, "outStatus", 0) == 2) return owed;
        for (JsonElement l : sent) if (str(l.getAsJsonObject(), "skuId") != null) owed.merge(str(l.getAsJsonObject(), "skuId"), (int) num(l.getAsJsonObject(), "qty"), Integer::sum);
        JsonArray outs = collection("stockout", false);
        for (JsonElement o : outs == null ? new JsonArray() : outs) {
            JsonObject out = o.getAsJsonObject();
            JsonArray took = (id.equals(str(out, "billId")) || id.equals(str(out, "orderId"))) && intField(out, "cancelStatus", 0) != 1 ? sentLines("stockout", out) : null;
            for (JsonElement t : took == null ? new JsonArray() : took) owed.computeIfPresent(String.valueOf(str(t.getAsJsonObject(), "skuId")), (k, v) -> v - (int) num(t.getAsJsonObject(), "qty"));
        }
        JsonArray orders = collection("saleorder", false);
        for (JsonElement r : orders == null ? new JsonArray() : orders) {
            JsonElement batches = r.getAsJsonObject().get("returnQtyDTOList");
            for (JsonElement b : batches != null && batches.isJsonArray() ? batches.getAsJsonArray() : new JsonArray()) {
                JsonElement back = id.equals(str(b.getAsJsonObject(), "parentId")) ? b.getAsJsonObject().get("returnQtyDTOList") : null;
                for (JsonElement t : back != null && back.isJsonArray() ? back.getAsJsonArray() : new JsonArray()) owed.computeIfPresent(String.valueOf(str(t.getAsJsonObject(), "skuId")), (k, v) -> v - (int) num(t.getAsJsonObject(), "qty"));
            }
        }
        return owed;
    }

    /**
     * 退欠货 (OWED_VIEWS): the sale orders that still owe goods (as 客户欠货 counts them: owed; not
     * cancelled, held, nor a 退欠货 itself) that the request names (an order, a customer), each as
     * the page reads it: its number, date and parent (itself), its customer with grade, status and
     * balance (accountBalanceType 1 owing, 2 paid ahead), its pieces (totalQty) and what it owes
     * (oweQty), and its owed lines grouped by goods, each line's qty and oweQty what it owes. A page
     * lists them with the goods as clothingDTOList; an order's read answers the first, its goods as
     * returnClothingDTOListOne and clothingDTOList empty (it sells nothing), no lines where it owes none.
     */
    private JsonElement returnable(String shape, JsonObject req) {
        List<JsonObject> found = new ArrayList<>();
        boolean one = shape.equals("object");
        JsonArray coll = collection("saleorder", false);
        for (JsonElement e : coll == null ? new JsonArray() : coll) {
            JsonObject order = e.getAsJsonObject();
            if (order.has("returnQtyDTOList") || intField(order, "cancelStatus", 0) == 1 || intField(order, "saleStatus", 1) == 2 || !matches(order, req, false)) continue;
            Map<String, Integer> owed = owed(order);
            JsonObject lines = new JsonObject();
            lines.add("lines", new JsonArray());
            int owes = 0;
            int total = 0;
            JsonArray sent = sentLines("saleorder", order);
            for (JsonElement l : sent == null ? new JsonArray() : sent) {
                JsonObject line = l.getAsJsonObject().deepCopy();
                int due = Math.max(0, owed.getOrDefault(String.valueOf(str(line, "skuId")), 0));
                owed.remove(String.valueOf(str(line, "skuId")));
                total += (int) num(line, "qty");
                if (due == 0) continue;
                line.addProperty("qty", due);
                line.addProperty("oweQty", due);
                owes += due;
                lines.getAsJsonArray("lines").add(line);
            }
            if (owes == 0) continue;
            groupLines(lines, "lines", "groups");
            for (JsonElement g : lines.getAsJsonArray("groups")) g.getAsJsonObject().add("parentId", order.get("orderId"));
            JsonObject row = new JsonObject();
            withFields(row, order, "orderId", "orderNo", "orderDate", "csrCustomerId", "csrCustomerName", "csrCustomerMobile", "customerId", "customerName", "shopId", "deptId");
            row.add("parentId", order.get("orderId"));
            JsonObject party = recordWith("csrcustomer", "csrCustomerId", str(order, "csrCustomerId"));
            withFields(row, party, "csrCustomerStatus", "categoryId", "accountBalance", "accountBalanceColor");
            if (party != null && party.has("csrCustomerCategoryName")) row.add("categoryName", party.get("csrCustomerCategoryName"));
            row.addProperty("accountBalanceType", num(party == null ? row : party, "accountBalance") >= 0 ? 1 : 2);
            row.addProperty("realAmount", 0);
            row.addProperty("totalQty", total);
            row.addProperty("oweQty", owes);
            row.add(one ? "returnClothingDTOListOne" : "clothingDTOList", lines.get("groups"));
            if (one) row.add("clothingDTOList", new JsonArray());
            found.add(row);
        }
        if (!one) return page(found, req, shape.equals("list") ? "list" : "page");
        if (!found.isEmpty()) return found.get(0);
        JsonObject none = new JsonObject();
        for (String f : new String[]{"clothingDTOList", "returnClothingDTOListOne", "returnClothingDTOList"}) none.add(f, new JsonArray());
        return none;
    }

    /**
     * A DUE_VIEWS read, newest first, narrowed as its bills are: the stock bills (each wholly out or
     * in: state 2, its own id and number as billId and billNo, so its row opens its 出库单详情 or
     * 入库单详情) and, as rows of their own, the documents of its word saved to go out or come in that
     * have not wholly (out or in status 0 none yet, 1 part; neither a 草稿, held, cancelled nor a
     * 退欠货, and with pieces of the kind: a sale's returned ones to come in, an allot's still to go out): the document as billId,
     * billNo and billDate, its status and kind, its pieces, goods, party (customer, supplier, else the
     * warehouse it comes into) and maker as the bill's billQty, clothingNum, refName and sendName, so
     * its row goes on with its 销售单出库, 出库单 or 单据入库 and moves as the document moves.
     */
    private JsonElement dueView(String[] v, JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray bills = collection(v[1], false);
        for (JsonElement e : bills == null ? new JsonArray() : bills) rows.add(e.getAsJsonObject());
        String status = keys.get(v[1]).replace("Id", "Status");
        for (String[] d : DUE_VIEWS) {
            JsonArray docs = d[0].equals(v[0]) ? collection(d[2], false) : null;
            for (JsonElement e : docs == null ? new JsonArray() : docs) {
                JsonObject doc = e.getAsJsonObject();
                if (!stillDue(doc, status, d[5])) continue;
                JsonObject row = doc.deepCopy();
                row.add("billId", doc.get(keys.get(d[2])));
                for (String[] b : BILL_NUMBERS) {
                    if (!b[0].equals(d[2])) continue;
                    row.add("billNo", doc.get(b[1]));
                    row.add("billDate", doc.has(b[3]) ? doc.get(b[3]) : doc.get("createDate"));
                }
                row.addProperty(status, intField(doc, status, 0));
                row.addProperty(d[3], Integer.parseInt(d[4]));
                row.add("billQty", doc.get(d[5]));
                row.add("clothingNum", doc.get(d[6]));
                for (String f : new String[]{"csrCustomerName", "supplyName", "inDeptName"}) if (!row.has("refName") && str(doc, f) != null) row.add("refName", doc.get(f));
                row.add("sendName", doc.has("createName") ? doc.get("createName") : doc.get("customerName"));
                rows.add(row);
            }
        }
        rows.sort(java.util.Comparator.comparing((JsonObject r) -> String.valueOf(str(r, "billDate"))).reversed());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : rows) if (matches(r, req, false) && narrows(v[1], r, req)) found.add(r);
        return page(found, req, "page");
    }

    /** A document a due view lists as still to go out or come in (dueView): not wholly (status not 2), neither a 草稿 (a sale's saleStatus, an allot's allotStatus 0), held, cancelled nor a 退欠货, with pieces of its kind. */
    private static boolean stillDue(JsonObject doc, String status, String pieces) {
        return intField(doc, status, 0) != 2 && intField(doc, "saleStatus", 1) == 1 && intField(doc, "allotStatus", 1) != 0 && !doc.has("returnQtyDTOList") && intField(doc, "cancelStatus", 0) != 1 && intField(doc, pieces, 0) != 0;
    }

    /** 采购未到: per size, what the purchases 入库历史 lists as still to come in (DUE_VIEWS, stillDue) have left to bring in, as their 单据入库 reads it (dueLines). */
    private Map<String, Integer> purchasesDue() {
        JsonArray all = collection("purchase", false);
        return purchasesDue(all == null ? new JsonArray() : all);
    }

    /** purchasesDue of the purchases given alone (采购统计's: those its read counts). */
    private Map<String, Integer> purchasesDue(Iterable<? extends JsonElement> docs) {
        Map<String, Integer> due = new HashMap<>();
        for (String[] d : DUE_VIEWS) {
            if (!d[2].equals("purchase")) continue;
            for (JsonElement e : docs) {
                JsonObject ask = new JsonObject();
                ask.add(keys.get(d[2]), e.getAsJsonObject().get(keys.get(d[2])));
                JsonObject left = stillDue(e.getAsJsonObject(), keys.get(d[1]).replace("Id", "Status"), d[5]) ? dueLines(true, ask) : null;
                for (JsonElement g : left == null ? new JsonArray() : left.getAsJsonArray("toBeStockOutClothingInfoDTOList")) {
                    for (JsonElement l : g.getAsJsonObject().getAsJsonArray("toBeStockOutSkuInfoDTOList")) due.merge(str(l.getAsJsonObject(), "skuId"), (int) num(l.getAsJsonObject(), "tobeQty"), Integer::sum);
                }
            }
        }
        return due;
    }

    /** The warehouse a bill moves stock in: its own (deptId), else the default one of its shop (the session's where it names none). */
    private String deptOf(JsonObject bill) {
        if (str(bill, "deptId") != null && !str(bill, "deptId").isEmpty()) return str(bill, "deptId");
        String shop = str(bill, "shopId") != null ? str(bill, "shopId") : caller == null ? null : str(caller, "shopId");
        JsonArray depts = collection("customerdept", false);
        for (JsonElement d : depts == null ? new JsonArray() : depts) {
            if (intField(d.getAsJsonObject(), "defaultDept", 0) == 1 && (shop == null || shop.equals(str(d.getAsJsonObject(), "shopId")))) return str(d.getAsJsonObject(), "deptId");
        }
        return null;
    }

    /**
     * A document's goods going out or coming in by a stock bill (stockout, stockin) naming it by its
     * key, a sale's going out as the 出库配货 page's confirm sends them (stockout/addstockout): of the
     * given pieces per size (all the lines given where none are; a sale's stock-in its returned ones), each at the document line's
     * price (as create gives a stock bill naming its document: documentPrices), in its warehouse (deptOf; an allot's due
     * lines, dueLeft, name the warehouse of their end), a stock-out (of its kind:
     * keptFields) not yet sent; none when no piece is due.
     */
    private void billOf(String bills, String resource, JsonObject doc, JsonObject lines, Map<String, Integer> due) {
        JsonArray detail = new JsonArray();
        JsonArray sent = sentLines(resource, bills.equals("stockin") && lines.has("backClothingDTOList") ? backOnly(lines) : lines);
        for (JsonElement l : sent == null ? new JsonArray() : sent) {
            JsonObject line = l.getAsJsonObject();
            Integer qty = due == null ? Integer.valueOf(Math.abs((int) num(line, "qty"))) : due.remove(String.valueOf(str(line, "skuId")));
            if (qty == null || qty <= 0) continue;
            JsonObject out = new JsonObject();
            withFields(out, line, "skuId", "clothingId", "clothingNo");
            out.addProperty("skuIndex", detail.size() + 1);
            out.addProperty("qty", qty);
            detail.add(out);
        }
        if (detail.size() == 0) return;
        JsonObject body = new JsonObject();
        body.add(keys.get(resource), doc.get(keys.get(resource)));
        body.addProperty("deptId", deptOf(lines.has("deptId") ? lines : doc));
        if (bills.equals("stockout")) {
            body.addProperty("type", "0");
            body.addProperty("sendStatus", 0);
            withFields(body, doc, "sendAdress");
            if (body.has("sendAdress")) body.add("outAdress", body.remove("sendAdress"));
        }
        body.add("detailDTOList", detail);
        create(bills, body);
    }

    /** A document of SAVED_MOVES saved by its choice (a sale 出库配货; a purchase, a return or a sale's returned goods 入库; not a 草稿 nor a held one) goes out or comes in whole as it is saved: its stock bill (billOf); an allot saved 出库确认 (outStatus 1; not a 草稿) goes out as by its 全部出库 (moveAll). */
    private void whenSaved(String resource, JsonObject record) {
        for (String[] s : SAVED_MOVES) {
            if (s[0].equals(resource) && intField(record, s[5], 0) == 1 && intField(record, "saleStatus", 1) == 1) billOf(s[2].equals("1") ? "stockin" : "stockout", resource, record, s[3].isEmpty() ? record : backOnly(record), null);
        }
        if (resource.equals("allot") && intField(record, "outStatus", 0) == 1 && intField(record, "allotStatus", 1) != 0) moveAll(false, record);
    }

    /**
     * A stock-out made from a sale order (naming it by orderId), as its prints read it, worked out
     * when first kept: a sale's stock-out (outType 1), the order's salesperson (customerName, else its
     * maker) and date, its pieces (orderQty), its shop's address and phone (shopAdress, shopTel, the
     * caller's shop where the order names none), which stock-out of the order it is (disCount) and
     * what the order still owes after it (difQty).
     */
    private void saleOutFields(JsonObject record) {
        JsonObject order = recordWith("saleorder", "orderId", str(record, "orderId"));
        if (order == null || record.has("disCount")) return;
        if (!record.has("outType")) record.addProperty("outType", 1);
        withFields(record, order, "customerName", "orderDate");
        if (!record.has("customerName") && order.has("createName")) record.add("customerName", order.get("createName"));
        String shopId = str(order, "shopId") != null ? str(order, "shopId") : caller == null ? null : str(caller, "shopId");
        withFields(record, recordWith("shop", "shopId", shopId), "shopAdress", "shopTel");
        int ordered = 0;
        JsonArray sent = sentLines("saleorder", order);
        for (JsonElement l : sent == null ? new JsonArray() : sent) ordered += (int) num(l.getAsJsonObject(), "qty");
        record.addProperty("orderQty", ordered);
        int count = 1;
        JsonArray outs = collection("stockout", false);
        for (JsonElement o : outs == null ? new JsonArray() : outs) {
            String named = str(o.getAsJsonObject(), "orderId") != null ? str(o.getAsJsonObject(), "orderId") : str(o.getAsJsonObject(), "billId");
            if (o.getAsJsonObject() != record && str(order, "orderId").equals(named)) count++;
        }
        record.addProperty("disCount", count);
        Map<String, Integer> owed = owed(order);
        JsonArray took = sentLines("stockout", record);
        for (JsonElement t : took == null ? new JsonArray() : took) owed.computeIfPresent(String.valueOf(str(t.getAsJsonObject(), "skuId")), (k, v) -> v - (int) num(t.getAsJsonObject(), "qty"));
        int left = 0;
        for (int v : owed.values()) left += Math.max(0, v);
        record.addProperty("difQty", left);
    }

    /**
     * A stock bill naming by its key a document of SAVED_MOVES that goes its way (a stock-out a sale
     * order or a purchase return, a stock-in a purchase, a return or a sale's returned goods) carries that document's
     * prices: each line its size's price on the document's lines (a sale's returned ones), as the
     * 出库配货 page's confirm and 单据入库 send none (0); a bill naming none keeps what it sends.
     */
    private void documentPrices(String resource, JsonObject record) {
        JsonArray lines = sentLines(resource, record);
        String way = resource.equals("stockin") ? "1" : resource.equals("stockout") ? "-1" : null;
        for (String[] s : SAVED_MOVES) {
            JsonObject doc = s[2].equals(way) ? recordWith(s[0], keys.get(s[0]), str(record, keys.get(s[0]))) : null;
            JsonArray sold = doc == null ? null : sentLines(s[0], s[3].isEmpty() ? doc : backOnly(doc));
            for (JsonElement l : sold == null || lines == null ? new JsonArray() : lines) {
                for (JsonElement o : sold) {
                    if (o.getAsJsonObject().has("price") && String.valueOf(str(o.getAsJsonObject(), "skuId")).equals(str(l.getAsJsonObject(), "skuId"))) l.getAsJsonObject().add("price", o.getAsJsonObject().get("price").deepCopy());
                }
            }
        }
    }

    /**
     * 客户欠货 (OWING_READS): a page of the orders that still owe goods (not cancelled, held, nor a
     * 退欠货 itself), narrowed as other reads are and by the kind asked (disType 2 the pre-orders,
     * billType 2: withPreOrders; 1 the other orders; none both), each with what it owes (difQty; a
     * pre-order what it has not turned into sales: unturned), what of that
     * the stock of its warehouse (else the shop's default one) can cover (disQty), and its owed
     * goods by colour and size with their stock (clothingDetailDTOList); beside the page the
     * orders counted (totalCount) and the summed owed and coverable pieces (totalDifQty, totalDisQty).
     */
    private JsonElement owingOrders(String resource, JsonObject req) {
        List<JsonObject> found = new ArrayList<>();
        int dif = 0;
        int dis = 0;
        JsonArray coll = withPreOrders(collection(resource, false), req);
        String defaultDept = null;
        JsonArray depts = collection("customerdept", false);
        for (JsonElement d : depts == null ? new JsonArray() : depts) if (defaultDept == null && intField(d.getAsJsonObject(), "defaultDept", 0) == 1) defaultDept = str(d.getAsJsonObject(), "deptId");
        for (JsonElement e : coll == null ? new JsonArray() : coll) {
            JsonObject order = e.getAsJsonObject();
            if (order.has("returnQtyDTOList") || intField(order, "cancelStatus", 0) == 1 || intField(order, "saleStatus", 1) == 2
                    || !matches(order, req, false) || !narrows(resource, order, req)) continue;
            String disType = str(req, "disType");
            if (disType != null && !disType.isEmpty() && (intField(order, "billType", 1) == 2) != disType.equals("2")) continue;
            String dept = str(order, "deptId") != null && !str(order, "deptId").isEmpty() ? str(order, "deptId") : defaultDept;
            int owes = 0;
            int covered = 0;
            Map<String, JsonObject> goods = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> o : (intField(order, "billType", 1) == 2 ? unturned(order) : owed(order)).entrySet()) {
                if (o.getValue() <= 0) continue;
                JsonObject sku = recordWith("sku", "skuId", o.getKey());
                int stock = stockAt(dept, o.getKey());
                owes += o.getValue();
                covered += Math.max(0, Math.min(o.getValue(), stock));
                String clothingId = sku == null ? null : str(sku, "clothingId");
                JsonObject g = goods.get(String.valueOf(clothingId));
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("clothingId", clothingId);
                    withFields(g, recordWith("clothing", "clothingId", clothingId), "clothingNo", "clothingName");
                    g.addProperty("qty", 0);
                    g.add("colorList", new JsonArray());
                    goods.put(String.valueOf(clothingId), g);
                }
                g.addProperty("qty", g.get("qty").getAsInt() + o.getValue());
                JsonObject color = null;
                for (JsonElement c : g.getAsJsonArray("colorList")) if (String.valueOf(str(sku, "colorId")).equals(str(c.getAsJsonObject(), "colorId"))) color = c.getAsJsonObject();
                if (color == null) {
                    color = new JsonObject();
                    withFields(color, sku, "colorId", "colorName");
                    color.add("sizeList", new JsonArray());
                    g.getAsJsonArray("colorList").add(color);
                }
                JsonObject size = new JsonObject();
                size.addProperty("skuId", o.getKey());
                withFields(size, sku, "sizeId", "sizeName");
                size.addProperty("stockNum", stock);
                size.addProperty("oweQty", o.getValue());
                color.getAsJsonArray("sizeList").add(size);
            }
            if (owes == 0) continue;
            JsonObject row = visible(order);
            row.addProperty("difQty", owes);
            row.addProperty("disQty", covered);
            JsonArray list = new JsonArray();
            for (JsonObject g : goods.values()) list.add(g);
            row.add("clothingDetailDTOList", list);
            found.add(row);
            dif += owes;
            dis += covered;
        }
        JsonObject out = page(found, req, "page").getAsJsonObject();
        out.addProperty("totalCount", found.size());
        out.addProperty("totalDifQty", dif);
        out.addProperty("totalDisQty", dis);
        return out;
    }

    /**
     * The sale orders a 配货 read lists, and with them the pre-orders (订货单) it asks for, each as a
     * row of the list (billType 2, its id, number and date as orderId, orderNo, orderDate): on the
     * 预订单 tab (disType 2) always, on 全部 unless the filter leaves them out (includePreOrder 0
     * beside another include switch on; all off is all).
     */
    private JsonArray withPreOrders(JsonArray orders, JsonObject req) {
        JsonArray out = new JsonArray();
        if (orders != null) out.addAll(orders);
        String disType = str(req, "disType") == null ? "" : str(req, "disType");
        boolean anyOn = false;
        for (String f : new String[]{"includeTobe", "includePart", "includeStatus"}) anyOn |= intField(req, f, 0) == 1;
        if (disType.equals("1") || disType.isEmpty() && req.has("includePreOrder") && intField(req, "includePreOrder", 1) == 0 && anyOn) return out;
        JsonArray pre = collection("preorder", false);
        for (JsonElement e : pre == null ? new JsonArray() : pre) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.add("orderId", row.get("preOrderId"));
            row.add("orderNo", row.get("preOrderNo"));
            row.add("orderDate", row.has("preDate") ? row.get("preDate") : row.get("createDate"));
            row.addProperty("billType", 2);
            if (!row.has("totalQty")) {
                int qty = 0;
                JsonArray lines = sentLines("preorder", row);
                for (JsonElement l : lines == null ? new JsonArray() : lines) qty += (int) num(l.getAsJsonObject(), "qty");
                row.addProperty("totalQty", qty);
            }
            out.add(row);
        }
        return out;
    }

    /**
     * What a pre-order has not yet turned into sales per size: its lines less the lines of the
     * saved sale orders that name it (preOrderId; not cancelled, held nor a 草稿).
     */
    private Map<String, Integer> unturned(JsonObject preOrder) {
        Map<String, Integer> left = new LinkedHashMap<>();
        JsonArray lines = sentLines("preorder", preOrder);
        for (JsonElement l : lines == null ? new JsonArray() : lines) left.merge(String.valueOf(str(l.getAsJsonObject(), "skuId")), (int) num(l.getAsJsonObject(), "qty"), Integer::sum);
        JsonArray sales = collection("saleorder", false);
        for (JsonElement e : sales == null ? new JsonArray() : sales) {
            JsonObject sale = e.getAsJsonObject();
            if (!String.valueOf(str(preOrder, "preOrderId")).equals(str(sale, "preOrderId")) || intField(sale, "saleStatus", 1) != 1 || intField(sale, "cancelStatus", 0) == 1) continue;
            JsonArray sold = sentLines("saleorder", sale);
            for (JsonElement t : sold == null ? new JsonArray() : sold) left.computeIfPresent(String.valueOf(str(t.getAsJsonObject(), "skuId")), (k, v) -> v - (int) num(t.getAsJsonObject(), "qty"));
        }
        return left;
    }

    /**
     * A 挂单 or 草稿 turned into a saved document (saleStatus 1; an allot's allotStatus 0 saved as 1) takes its in and out choices as a
     * new save does: its statuses from checkIn/checkOut (and its state with them: savedState), its own stock moves (savedMoves) and,
     * saved 出库配货 or 入库, its stock bill (whenSaved).
     */
    private void savedFromHeld(String resource, JsonObject record) {
        if (intField(record, "saleStatus", 1) != 1) return;
        if (record.has("checkIn")) record.addProperty("inStatus", intField(record, "checkIn", 0) == 1 ? 2 : 0);
        if (record.has("checkOut")) record.addProperty("outStatus", intField(record, "checkOut", 0) == 1 ? 2 : 0);
        savedState(resource, record);
        stockMoved(resource, record);
        whenSaved(resource, record);
    }

    /**
     * A sale's returned goods still to take in (单据入库 of a sale: stockin/getToBeOrderStockInDetail
     * with its orderId): the sale with its returned lines (backClothingDTOList) as
     * toBeStockOutClothingInfoDTOList, each size's pieces (tobeQty) less what the stock-ins naming
     * the sale took (none once saved 已入库: inStatus 2), with its stock in the sale's warehouse
     * (stockQty, deptOf; also as deptId, deptName), and tobeTotalQty; null when the request names
     * no sale with returned lines.
     */
    private JsonObject backDue(JsonObject req) {
        JsonObject sale = recordWith("saleorder", "orderId", str(req, "orderId"));
        JsonArray lines = sale == null ? null : sentLines("saleorder", backOnly(sale));
        if (lines == null) return null;
        Map<String, Integer> left = new LinkedHashMap<>();
        for (JsonElement l : lines) if (intField(sale, "inStatus", 0) != 2) left.merge(String.valueOf(str(l.getAsJsonObject(), "skuId")), Math.abs((int) num(l.getAsJsonObject(), "qty")), Integer::sum);
        JsonArray ins = collection("stockin", false);
        for (JsonElement e : ins == null ? new JsonArray() : ins) {
            JsonArray took = str(sale, "orderId").equals(str(e.getAsJsonObject(), "orderId")) ? sentLines("stockin", e.getAsJsonObject()) : null;
            for (JsonElement t : took == null ? new JsonArray() : took) left.computeIfPresent(String.valueOf(str(t.getAsJsonObject(), "skuId")), (k, v) -> v - (int) num(t.getAsJsonObject(), "qty"));
        }
        JsonObject out = visible(sale);
        String dept = deptOf(sale);
        out.addProperty("deptId", dept);
        withFields(out, recordWith("customerdept", "deptId", dept), "deptName");
        return dueGoods(out, sale.getAsJsonArray("backClothingDTOList"), "detailClothingDTOList", line -> {
            Integer due = left.remove(String.valueOf(str(line, "skuId")));
            if (due == null || due <= 0) return null;
            line.addProperty("qty", due);
            line.addProperty("stockQty", stockAt(dept, str(line, "skuId")));
            return due;
        });
    }

    /**
     * A party's statement page (客户对账: csrcustomeraccountseq/getCsrCustomerAccountSeq, 供应商对账:
     * supplyaccountseq/getsupplyaccountseq, with the party's id) over the request's dates: its rows
     * in them (statementEntries), newest first, narrowed by the form's billNo, billType (a tab: the
     * payment rows of that payType, 1 收款/付款, 2 退款, 3 欠款), customerName (操作人) and payName, as
     * a page; its header as the statement over the same dates works it out (statementShare): the
     * balance before them (currentBalance), what they asked (receivableAmount), what was paid
     * (amount) and given off, and the balance at their end (surplusaAmount), each labelled.
     */
    private JsonObject statementPage(String[] s, JsonObject req) {
        JsonObject share = statementShare(s, req, false);
        List<JsonObject> rows = new ArrayList<>();
        String tab = str(req, "billType");
        rows:
        for (JsonObject r : statementEntries(s, str(req, s[2]))) {
            if (!within(str(r, "createDate"), str(req, "begDate"), str(req, "endDate"))) continue;
            if (tab != null && !tab.isEmpty() && (!PAYMENT_ROWS.contains(str(r, "billType")) || intField(r, "payType", 1) != intField(req, "billType", 0))) continue;
            for (String f : new String[]{"billNo", "customerName", "payName"}) {
                if (str(req, f) != null && !String.valueOf(str(r, f)).contains(str(req, f))) continue rows;
            }
            rows.add(0, r);
        }
        JsonObject out = new JsonObject();
        double closing = num(share, "currentSurplusBalance");
        out.addProperty("currentBalance", num(share, "currentBalance"));
        out.addProperty("currentBalanceName", str(share, "currentBalanceLabelName"));
        out.addProperty("currentBalanceColor", "#333333");
        out.addProperty("receivableAmount", num(share, "receivableAmount"));
        out.addProperty("amount", num(share, "receiveAmount"));
        out.addProperty("favourableAmount", num(share, "totalFreeAmount"));
        out.addProperty("surplusaAmount", closing);
        out.addProperty("surplusaAmountName", closing < 0 ? "余额" : s[9]);
        out.addProperty("surplusaAmountColor", closing > 0 ? DEBT_COLOR : "#333333");
        for (String f : new String[]{"freeRetirementAmount", "shouldRetireAmount", "realRetireAmount"}) out.addProperty(f, 0);
        out.add(s[6], page(rows, req, "page"));
        return out;
    }

    /** A statement row's kind (billType) and the page a tap on it opens (jumpType: 1 收款单详情 or 付款单详情, 2 销售详情 or 采购单详情, 3 退货详情 or 采购退货单详情, 4 订单详情). */
    static final String[][] ROW_JUMPS = {{"收款单", "1"}, {"付款单", "1"}, {"退款单", "1"}, {"欠款单", "1"}, {"订金单", "1"}, {"销售单", "2"}, {"退货单", "3"}, {"订货单", "4"}, {"采购单", "2"}, {"采购退货单", "3"}};
    /**
     * Parties' statements as the shares and prints read them: {statement collection, party
     * collection, party key, name field, phone field, phone as read, rows list, what a bill asks,
     * what was paid, what is owed, the kind of a payment of payType 1 (PAYMENT_KINDS)}.
     */
    static final String[][] STATEMENTS = {
            {"csrcustomeraccountseq", "csrcustomer", "csrCustomerId", "csrCustomerName", "csrCustomerTel", "csrCustomerMobile", "csrCustomerAccountSeqPageDTOList", "应收", "实收", "欠款", "收款单"},
            {"supplyaccountseq", "supply", "supplyId", "supplyName", "supplyMobile", "supplyMobile", "supplyAccountSeqPageDTOList", "应付", "实付", "应付", "付款单"}};
    /** Reads of a statement over dates (分享图片, Excel, 打印): {word, 1 for the detail form}. */
    static final String[][] STATEMENT_SHARES = {{"accountseqshareinfotwo", "0"}, {"accountseqtwo", "0"},
            {"accountseqshareinfoonedetail", "1"}, {"shareimagedetail", "1"}};
    /** Reads of one collection of a customer's statement (收款单详情, its 编辑): {word, id field, list of the bills it paid}. */
    static final String[][] COLLECTION_READS = {{"csrcustomeraccountseqdetail", "jumpId", "checkBillDTOList"},
            {"editseqcheckinfo", "seqId", "checkEditBillDTOList"}};
    /** Ends of the words of reads answering a link to what they name (分享网页, 面对面电子单). */
    static final String[] LINK_READS = {"sharetoken", "wxqrcode"};
    /** Rows of a statement that are payments rather than bills. */
    static final List<String> PAYMENT_ROWS = java.util.Arrays.asList("收款单", "付款单", "退款单", "欠款单", "订金单");
    /** A payment's kind by its payType (1 a 收款 or 付款, as its statement names it: STATEMENTS; 2 退款, 3 欠款, 4 订金). */
    static final String[] PAYMENT_KINDS = {null, "退款单", "欠款单", "订金单"};

    /**
     * A payment row of a statement as its kind (PAYMENT_KINDS, by payType) names and counts it (each
     * kind opens its detail: ROW_JUMPS): its move (collectionMove) split as its row shows it and the
     * header adds it up (asked less paid less given off): a 欠款 as asked (receivableAmount, shown as
     * 应收 as a bill's is), the others as paid (amount) and given off (freeAmount), a 退款's negative
     * (money paid back).
     */
    private static void paymentKind(String[] s, JsonObject row) {
        int type = Math.max(1, Math.min(4, intField(row, "payType", 1)));
        boolean asked = type == 3;
        int sign = type == 2 ? -1 : 1;
        row.addProperty("billType", type == 1 ? s[10] : PAYMENT_KINDS[type - 1]);
        row.addProperty("receivableAmount", asked ? collectionMove(row) : 0);
        row.addProperty("amount", asked ? 0 : sign * num(row, "payAmount"));
        row.addProperty("freeAmount", asked ? 0 : sign * num(row, "favourableAmount"));
    }

    /** Whether a statement row is a payment that moved money (收款与退款明细, 经营日报's 收款): any payment row but a 欠款, which is counted as asked. */
    private static boolean movedMoney(JsonObject row) {
        return PAYMENT_ROWS.contains(str(row, "billType")) && intField(row, "payType", 1) != 3;
    }

    /** The page a statement row opens (ROW_JUMPS) and what it opens it by: a bill's id (jumpId given), else the row itself. */
    private static void rowJump(JsonObject row) {
        row.addProperty("jumpType", 0);
        for (String[] j : ROW_JUMPS) if (j[0].equals(str(row, "billType"))) row.addProperty("jumpType", Integer.parseInt(j[1]));
        if (!row.has("jumpId")) row.add("jumpId", row.get("seqId"));
    }

    /**
     * Reads of statements and links, by the read's word and module: a collection of a customer's
     * statement (COLLECTION_READS), a payment of a supplier's (PAYMENTS, its …detail read by the
     * row's jumpId: as kept, its kind as its payType, as 收款单详情 reads a collection's), a statement
     * over dates (STATEMENT_SHARES), a link (LINK_READS). Null for other reads.
     */
    private JsonElement statementReads(String word, String module, JsonObject req) {
        String[] s = null;
        for (String[] st : STATEMENTS) if (st[0].equals(module)) s = st;
        for (String[] c : COLLECTION_READS) if (word.equals(c[0])) return collectionRead(c, str(req, c[1]));
        for (String[] p : PAYMENTS) {
            JsonObject paid = word.equals(p[0] + "detail") ? recordWith(p[0], "jumpId", str(req, "jumpId")) : null;
            if (paid == null) continue;
            JsonObject out = visible(paid);
            out.addProperty("billType", intField(paid, "payType", 1));
            return out;
        }
        for (String[] sh : STATEMENT_SHARES) if (s != null && word.equals(sh[0])) return statementShare(s, req, sh[1].equals("1"));
        for (String l : LINK_READS) if (word.endsWith(l)) return s != null ? statementLink(s, req) : documentLink(req);
        return null;
    }

    /**
     * A collection of a customer's statement (a 收款单 row) as 收款单详情 and its 编辑 read it: the
     * collection as sent (amount and discount, also as amount and notCount; payType also as
     * billType; its account, date, remark; its collector as customerId and receiveBy with the
     * name), the customer, the bills it paid (the list the read names: each bill's number, date,
     * kind, amount, what it leaves and what was paid on it here), and the balance before it
     * (currentBalance), after it (currentSurplusBalance, as its statement lists it: statementEntries)
     * and now (accountBalance), with labels.
     */
    private JsonObject collectionRead(String[] c, String id) {
        JsonObject out = new JsonObject();
        JsonObject row = null;
        JsonArray seqs = collection(STATEMENTS[0][0], false);
        for (JsonElement e : seqs == null || id == null ? new JsonArray() : seqs) {
            JsonElement page = e.getAsJsonObject().get(STATEMENTS[0][6]);
            for (JsonElement r : page != null && page.isJsonObject() ? page.getAsJsonObject().getAsJsonArray("list") : new JsonArray()) {
                if (id.equals(str(r.getAsJsonObject(), "seqId"))) row = r.getAsJsonObject();
            }
        }
        if (row == null) return out;
        JsonObject party = recordWith(STATEMENTS[0][1], STATEMENTS[0][2], str(row, STATEMENTS[0][2]));
        out.addProperty("billId", id);
        withFields(out, row, "billNo", "csrCustomerId", "shopPayId", "payName", "remark");
        out.addProperty("billDate", str(row, "billDate") != null && !str(row, "billDate").isEmpty() ? str(row, "billDate") : str(row, "createDate"));
        withFields(out, party, "csrCustomerName", "csrCustomerTel");
        out.addProperty("shopPayName", str(row, "payName"));
        out.addProperty("payAmount", str(row, "payAmount") != null ? str(row, "payAmount") : "0");
        out.addProperty("favourableAmount", str(row, "favourableAmount") != null ? str(row, "favourableAmount") : "0");
        out.addProperty("amount", num(row, "payAmount"));
        out.addProperty("notCount", num(row, "favourableAmount"));
        out.addProperty("payType", intField(row, "payType", 1));
        out.addProperty("billType", intField(row, "payType", 1));
        JsonObject collector = recordWith("customer", "customerId", str(row, "receiveBy"));
        if (collector == null) collector = recordWith("childcustomer", "customerId", str(row, "receiveBy"));
        for (String f : new String[]{"customerId", "receiveBy"}) out.addProperty(f, str(row, "receiveBy"));
        for (String f : new String[]{"customerName", "receiveByName"}) out.addProperty(f, collector == null ? "" : str(collector, "customerName"));
        JsonArray bills = new JsonArray();
        JsonElement sent = row.get("checkBillListDTOList");
        for (JsonElement e : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
            JsonObject b = e.getAsJsonObject();
            JsonObject bill = new JsonObject();
            withFields(bill, b, "billId", "billNo", "billType");
            for (String[] k : CUSTOMER_BILLS) {
                JsonObject held = recordWith(k[0], keys.get(k[0]), str(b, "billId"));
                if (held == null) continue;
                double amount = Math.abs(asks(held));
                bill.addProperty("billDate", dateOf(k[0], held));
                bill.addProperty("billAmount", amount);
                bill.addProperty("oweAmount", Math.abs(unpaid(k[0], held)));
            }
            bill.addProperty("checkAmount", num(b, "amount"));
            bill.addProperty("amount", str(b, "amount"));
            bills.add(bill);
        }
        out.add(c[2], bills);
        statementEntries(STATEMENTS[0], str(row, STATEMENTS[0][2])); // the row's balance after it, as its statement lists it
        double after = num(row, "surplusaAmount");
        double before = after - collectionMove(row);
        double now = num(party, "accountBalance");
        String[][] balances = {{"currentBalance", "此前"}, {"currentSurplusBalance", "累计"}, {"accountBalance", "现总"}};
        double[] figures = {before, after, now};
        for (int i = 0; i < balances.length; i++) {
            out.addProperty(balances[i][0], figures[i]);
            out.addProperty(balances[i][0] + "LabelName", balances[i][1] + (figures[i] >= 0 ? "欠款" : "余额"));
        }
        return out;
    }

    /** A party's statement rows (STATEMENTS) by their dates, oldest first: a customer's from its statement's list, a supplier's its own records. */
    private List<JsonObject> statementRows(String[] s, String partyId) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray coll = collection(s[0], false);
        for (JsonElement e : coll == null ? new JsonArray() : coll) {
            JsonObject r = e.getAsJsonObject();
            if (partyId == null || !partyId.equals(str(r, s[2]))) continue;
            JsonElement page = r.get(s[6]);
            JsonArray list = page != null && page.isJsonObject() ? page.getAsJsonObject().getAsJsonArray("list") : null;
            for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) rows.add(list.get(i).getAsJsonObject());
            if (list == null) rows.add(0, r);
        }
        rows.sort((x, y) -> String.valueOf(str(x, "createDate")).compareTo(String.valueOf(str(y, "createDate"))));
        return rows;
    }

    /** Kinds of a party's bills as its statement names them. */
    static final String[][] BILL_ROW_KINDS = {{"saleorder", "销售单"}, {"stockback", "退货单"}, {"purchase", "采购单"}, {"purchasereturn", "采购退货单"}};

    /** Names on row the number (BILL_NUMBERS) and kind (BILL_ROW_KINDS) of a bill of the collection, as a statement row names them. */
    private static void billKind(String collection, JsonObject bill, JsonObject row) {
        for (String[] n : BILL_NUMBERS) if (n[0].equals(collection)) row.addProperty("billNo", str(bill, n[1]));
        for (String[] k : BILL_ROW_KINDS) if (k[0].equals(collection)) row.addProperty("billType", k[1]);
    }

    /**
     * A party's statement rows (statementRows) and, as rows of their own, its bills that moved its
     * balance without a row (a supplier's purchases and returns: what each asked and what was paid
     * on it, signed as PARTY_BILLS, the balance after it; its maker as 操作人, the labels of the
     * statement's rows and the bill it opens), by date, oldest first (within a date as entered);
     * each with the balance after it in that order (surplusaAmount, labelled): the party's balance
     * now less the moves (rowMoney) of the rows after it.
     */
    private List<JsonObject> statementEntries(String[] s, String partyId) {
        List<JsonObject> rows = statementRows(s, partyId);
        for (String[] b : PARTY_BILLS) {
            JsonArray coll = b[1].equals(s[1]) ? collection(b[0], false) : null;
            for (JsonElement e : coll == null ? new JsonArray() : coll) {
                JsonObject bill = e.getAsJsonObject();
                if (!partyId.equals(str(bill, s[2])) || bill.has("accountSeqId") || !bill.has("partyOwed") || !billCounts(bill)) continue;
                int sign = Integer.parseInt(b[3]);
                JsonObject row = new JsonObject();
                billKind(b[0], bill, row);
                row.addProperty("createDate", dateOf(b[0], bill));
                row.addProperty("receivableAmount", sign * Math.abs(asks(bill)));
                row.addProperty("amount", sign * Math.abs(paid(bill)) + 0.0);
                withFields(row, bill, "createName");
                row.addProperty("customerName", str(bill, "createName"));
                row.addProperty("jumpId", str(bill, keys.get(b[0])));
                fillDefaults(s[0], row);
                rowJump(row);
                rows.add(row);
            }
        }
        rows.sort((x, y) -> String.valueOf(str(x, "createDate")).compareTo(String.valueOf(str(y, "createDate"))));
        JsonObject party = recordWith(s[1], s[2], partyId);
        double after = party == null ? 0 : num(party, "accountBalance");
        for (int i = rows.size() - 1; i >= 0 && party != null; i--) {
            JsonObject r = rows.get(i);
            r.addProperty("surplusaAmount", after);
            r.addProperty("surplusName", after > 0 ? s[9] : "余额");
            r.addProperty("surplusColor", after > 0 ? DEBT_COLOR : "#333333");
            after = Math.round((after - rowMoney(r)[1]) * 100) / 100.0;
        }
        return rows;
    }

    /** What a statement row gives off (freeAmount, a supplier payment's favourableAmount) and how it moves the balance (asked less paid and given off; a payment row as its kind moves it: collectionMove). */
    private static double[] rowMoney(JsonObject row) {
        double off = num(row, row.has("freeAmount") ? "freeAmount" : "favourableAmount");
        return new double[]{off, PAYMENT_ROWS.contains(str(row, "billType")) ? collectionMove(row) : num(row, "receivableAmount") - num(row, "amount") - off};
    }

    /** A party's bill a statement row names by its number (PARTY_BILLS, BILL_NUMBERS), with its collection, or null. */
    private Object[] rowBill(String[] s, JsonObject row) {
        for (String[] b : PARTY_BILLS) {
            for (String[] n : BILL_NUMBERS) {
                JsonObject bill = b[1].equals(s[1]) && n[0].equals(b[0]) ? recordWith(b[0], n[1], str(row, "billNo")) : null;
                if (bill != null) return new Object[]{b, bill};
            }
        }
        return null;
    }

    /**
     * A bill's goods as the statement's detail reads them: per goods its number, name, pieces,
     * price and amount (signed: a return's negative), from its sent lines or, kept only grouped,
     * its grouped lines (BILL_LINES).
     */
    private JsonArray billGoods(String resource, JsonObject bill, int sign) {
        Map<String, JsonObject> goods = new LinkedHashMap<>();
        String[] spec = billLines(resource);
        JsonArray lines = sentLines(resource, bill);
        boolean grouped = lines == null && spec != null && bill.has(spec[3]);
        for (JsonElement e : grouped ? bill.getAsJsonArray(spec[3]) : lines == null ? new JsonArray() : lines) {
            JsonObject line = e.getAsJsonObject();
            String id = String.valueOf(str(line, "clothingId"));
            JsonObject g = goods.get(id);
            if (g == null) {
                g = new JsonObject();
                withFields(g, line, "clothingNo", "clothingName");
                withFields(g, recordWith("clothing", "clothingId", id), "clothingNo", "clothingName");
                g.addProperty("qty", 0);
                g.addProperty("price", num(line, "price"));
                g.addProperty("amount", 0);
                goods.put(id, g);
            }
            double qty = grouped ? Math.abs(num(line, "subQty")) : num(line, spec == null ? "qty" : spec[2]);
            g.addProperty("qty", num(g, "qty") + sign * qty);
            g.addProperty("amount", num(g, "amount") + sign * qty * num(line, "price"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : goods.values()) out.add(g);
        return out;
    }

    /** Whether a bill counts in its party's statement: neither cancelled nor a 草稿 or 挂单. */
    private static boolean billCounts(JsonObject bill) {
        int sale = intField(bill, "saleStatus", 1);
        return intField(bill, "cancelStatus", 0) != 1 && sale != 0 && sale != 2;
    }

    /** How far a bill is paid, as the share's status reads it (payType: 0 未核销, 1 未核完, 2 paid up or cleared). */
    private static int paidState(double asked, double paid, JsonObject bill) {
        if (intField(bill, "clearAccount", 0) == 1 || Math.abs(paid) >= Math.abs(asked) - 0.005) return 2;
        return Math.abs(paid) < 0.005 ? 0 : 1;
    }

    /** Paid on a bill, signed as its statement row (sign): its own payments and what the collections naming it took off (as unpaid() counts them). */
    private static double billPaid(JsonObject bill, int sign) {
        return sign * (Math.abs(paid(bill)) + num(bill, "checkedAmount")) + 0.0;
    }

    /**
     * A party's statement over the request's dates (begDate, endDate), as its shares, Excel and
     * prints read it: the party's name and phone; its rows in the dates, oldest first, each with
     * what it leaves (surplusaAmount), the balance after it (currentSurplusaAmount), its pieces
     * and how far its bill is paid, counted as the detail form counts it (billPaid) (statementEntries); the balance before the dates (currentBalance: the balance now
     * less the rows' moves since the start), what they asked, what was paid and given off, and the
     * balance at their end, each with its label; the pieces (qty). The detail form also gives the
     * party's bills in the dates (billDetailDTOList: each with its goods, what it asked, what was
     * paid on it (its payments and the collections naming it) and what it leaves, and their
     * sums) and the rows' payments that moved money (collectionDetailDTOList: not a 欠款).
     */
    private JsonObject statementShare(String[] s, JsonObject req, boolean detail) {
        JsonObject out = new JsonObject();
        String partyId = str(req, s[2]);
        JsonObject party = recordWith(s[1], s[2], partyId);
        if (party == null) return out;
        String beg = str(req, "begDate");
        String end = str(req, "endDate");
        out.addProperty(s[3], str(party, s[3]));
        out.addProperty(s[5], str(party, s[4]) != null ? str(party, s[4]) : "");
        out.addProperty("date", (beg == null ? "" : beg) + " 至 " + (end == null ? "" : end));
        JsonArray rows = new JsonArray();
        JsonArray pays = new JsonArray();
        double later = 0, moved = 0, asked = 0, got = 0, off = 0, pieces = 0, paidIn = 0, paidOff = 0;
        for (JsonObject r : statementEntries(s, partyId)) {
            String date = str(r, "createDate");
            double[] money = rowMoney(r);
            if (!within(date, null, end)) later += money[1];
            if (!within(date, beg, end)) continue;
            moved += money[1];
            asked += num(r, "receivableAmount");
            got += num(r, "amount");
            off += money[0];
            JsonObject row = visible(r);
            row.remove(s[6]);
            row.addProperty("freeAmount", money[0]);
            row.addProperty("freeLableName", "优惠");
            row.addProperty("surplusaAmount", money[1]);
            row.addProperty("currentSurplusaAmount", num(r, "surplusaAmount"));
            Object[] bill = rowBill(s, r);
            int sign = bill == null ? 1 : Integer.parseInt(((String[]) bill[0])[3]);
            double qty = 0;
            for (JsonElement g : bill == null ? new JsonArray() : billGoods(((String[]) bill[0])[0], (JsonObject) bill[1], sign)) qty += num(g.getAsJsonObject(), "qty");
            row.addProperty("qty", (int) qty);
            pieces += qty;
            row.addProperty("payType", bill == null ? 2 : paidState(num(r, "receivableAmount"), billPaid((JsonObject) bill[1], sign), (JsonObject) bill[1]));
            rows.add(row);
            if (!movedMoney(r)) continue;
            JsonObject pay = new JsonObject();
            pay.addProperty("billDate", date);
            pay.addProperty("amount", num(r, "amount"));
            pay.addProperty("favourableAmount", money[0]);
            pay.addProperty("payName", str(r, "payName") != null ? str(r, "payName") : "");
            pays.add(pay);
            paidIn += num(r, "amount");
            paidOff += money[0];
        }
        double closing = Math.round((num(party, "accountBalance") - later) * 100) / 100.0;
        double opening = Math.round((closing - moved) * 100) / 100.0;
        out.add(s[6], rows);
        out.addProperty("qty", (int) pieces);
        out.addProperty("currentBalance", opening);
        out.addProperty("currentBalanceLabelName", "期初" + (opening < 0 ? "余额" : s[9]));
        out.addProperty("receivableAmount", asked);
        out.addProperty("receivableAmountLabelName", "本期" + s[7]);
        out.addProperty("receiveAmount", got);
        out.addProperty("receiveAmountLabelName", "本期" + s[8]);
        out.addProperty("totalFreeAmount", off);
        out.addProperty("currentSurplusBalance", closing);
        out.addProperty("currentSurplusBalanceLabelName", "累计" + (closing < 0 ? "余额" : s[9]));
        if (!detail) return out;
        JsonArray bills = new JsonArray();
        double[] sums = new double[4];
        for (String[] b : PARTY_BILLS) {
            JsonArray coll = b[1].equals(s[1]) ? collection(b[0], false) : null;
            for (JsonElement e : coll == null ? new JsonArray() : coll) {
                JsonObject bill = e.getAsJsonObject();
                if (!partyId.equals(str(bill, s[2])) || !billCounts(bill) || !within(dateOf(b[0], bill), beg, end)) continue;
                int sign = Integer.parseInt(b[3]);
                JsonObject item = new JsonObject();
                item.addProperty("billDate", dateOf(b[0], bill));
                for (String[] n : BILL_NUMBERS) if (n[0].equals(b[0])) item.addProperty("billNo", str(bill, n[1]));
                item.addProperty("billType", sign > 0 ? "1" : "2");
                JsonArray goods = billGoods(b[0], bill, sign);
                double qty = 0;
                for (JsonElement g : goods) qty += num(g.getAsJsonObject(), "qty");
                item.add("billClothingDetailDTOList", goods);
                double billAsked = sign * Math.abs(asks(bill));
                double billPaid = billPaid(bill, sign);
                item.addProperty("qty", (int) qty);
                item.addProperty("receivableAmount", billAsked);
                item.addProperty("realAmount", billPaid);
                item.addProperty("freeAmount", 0);
                item.addProperty("freeLableName", "优惠");
                item.addProperty("surplusaAmount", billAsked - billPaid);
                item.addProperty("payType", paidState(billAsked, billPaid, bill));
                bills.add(item);
                double[] add = {qty, billAsked, billPaid, billAsked - billPaid};
                for (int i = 0; i < sums.length; i++) sums[i] += add[i];
            }
        }
        out.add("billDetailDTOList", bills);
        out.addProperty("qty", (int) sums[0]);
        out.addProperty("billReceivableAmount", sums[1]);
        out.addProperty("billReceiveAmount", sums[2]);
        out.addProperty("billFreeAmount", 0);
        out.addProperty("billSurplusaAmount", sums[3]);
        out.add("collectionDetailDTOList", pays);
        out.addProperty("collectionAmount", paidIn);
        out.addProperty("collectionFreeAmount", paidOff);
        return out;
    }

    /** A party's statement shared as a web page (分享网页): its link on this server for the asked dates (tempUrl, url) and the balance at their end. */
    private JsonObject statementLink(String[] s, JsonObject req) {
        JsonObject out = new JsonObject();
        String link = baseUrl() + s[0] + "/" + str(req, s[2]) + "?begDate=" + encoded(str(req, "begDate")) + "&endDate=" + encoded(str(req, "endDate"));
        out.addProperty("tempUrl", link);
        out.addProperty("url", link);
        out.addProperty("currentSurplusBalance", num(statementShare(s, req, false), "currentSurplusBalance"));
        return out;
    }

    private static String encoded(String text) {
        return java.net.URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    /**
     * A document shared as a web page (getOrderShareToken) or by a code to scan (getWXQRCode): its
     * link on this server (tempUrl, url), the document named by the request's id (by its key, or
     * an id any collection keys: billId), with its balance after it (currentSurplusBalance) where
     * it keeps one. Empty when the request names none held.
     */
    private JsonObject documentLink(JsonObject req) {
        JsonObject out = new JsonObject();
        for (boolean anyKey : new boolean[]{false, true}) {
            for (Map.Entry<String, JsonElement> f : req.entrySet()) {
                String id = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "";
                for (Map.Entry<String, String> k : keys.entrySet()) {
                    if (id.isEmpty() || !anyKey && !k.getValue().equals(f.getKey()) || !f.getKey().endsWith("Id")) continue;
                    JsonObject doc = recordWith(k.getKey(), k.getValue(), id);
                    if (doc == null || !isBill(k.getKey())) continue;
                    String link = baseUrl() + k.getKey() + "/" + id;
                    out.addProperty("tempUrl", link);
                    out.addProperty("url", link);
                    if (doc.has("currentSurplusBalance")) out.add("currentSurplusBalance", doc.get("currentSurplusBalance").deepCopy());
                    return out;
                }
            }
        }
        return out;
    }

    /**
     * A write of a record held inside another (a print setting, by printId, in the login's
     * printSettingVersionDTO) that carries a setting object of its own (tbdShowSettingDTO: the
     * stock-out label's switches) keeps that object also in the list of its name (tbdShowSettingDTOList)
     * of the settings object that holds the record, replacing the entry with the same ids (shop, owner).
     */
    private void listSetting(String key, JsonObject body) {
        String id = key == null ? null : str(body, key);
        for (Map.Entry<String, JsonElement> f : id == null || id.isEmpty() ? new JsonObject().entrySet() : body.entrySet()) {
            if (!f.getKey().endsWith("DTO") || !f.getValue().isJsonObject()) continue;
            JsonObject setting = f.getValue().getAsJsonObject();
            for (JsonElement top : store.values()) {
                for (Map.Entry<String, JsonElement> holder : top.isJsonObject() ? top.getAsJsonObject().entrySet() : new JsonObject().entrySet()) {
                    List<JsonObject> held = new ArrayList<>();
                    heldWith(holder.getValue(), key, id, held);
                    if (held.isEmpty() || !holder.getValue().isJsonObject()) continue;
                    JsonObject settings = holder.getValue().getAsJsonObject();
                    JsonArray list = settings.has(f.getKey() + "List") ? settings.getAsJsonArray(f.getKey() + "List") : new JsonArray();
                    for (int i = list.size() - 1; i >= 0; i--) {
                        boolean same = true;
                        for (String k : setting.keySet()) if (k.endsWith("Id")) same &= String.valueOf(str(setting, k)).equals(str(list.get(i).getAsJsonObject(), k));
                        if (same) list.remove(i);
                    }
                    list.add(setting.deepCopy());
                    settings.add(f.getKey() + "List", list);
                }
            }
        }
    }

    /** What a bill still has to come in or go out (a "to be" read: dueOf), per size. */
    private static Map<String, Integer> leftOf(JsonObject due) {
        Map<String, Integer> left = new HashMap<>();
        for (JsonElement g : due.getAsJsonArray("toBeStockOutClothingInfoDTOList")) {
            for (JsonElement l : g.getAsJsonObject().getAsJsonArray("toBeStockOutSkuInfoDTOList")) left.put(str(l.getAsJsonObject(), "skuId"), (int) num(l.getAsJsonObject(), "tobeQty"));
        }
        return left;
    }

    /** A stock-in's kind by the bill it names, as its detail links back to it: {key, collection, inType, the bill's number}. */
    static final String[][] IN_TYPES = {{"purchaseId", "purchase", "3", "purchaseNo"}, {"allotId", "allot", "4", "allotNo"}};

    /**
     * Fields the shop's server keeps with a record as its pages read it: a stock-out or stock-in, as
     * its history lists it (出库历史, 入库历史), as its own bill (billId and billNo), its date, quantity and party (refName: customer, supplier or
     * warehouse, named from its deptId), once saved, as wholly out or in (outStatus, inStatus 2); a stock-in also with its kind and the purchase or allot it
     * names (IN_TYPES); a stock-out also with the kind of the document it names (outType, DUE_VIEWS), its maker (sendName, and as the account
     * that made it, customerName, as 送货收货 rows read it), a customer also as csrCustomer (as an
     * order's 出库详情 and 送货 rows read it), saved 已送 (sendStatus 1) sent then (sendDate), and, made from a sale order, what its prints read (saleOutFields); a new
     * customer, as a new supplier, with the opening balance it is sent with (openingBalance, openType
     * 2 a balance paid ahead) as its opening (openBalance) and in its balance, with their labels and
     * colours, and as its statement's opening balance (once: 期初调整 moves it after).
     */
    private void keptFields(String resource, JsonObject record) {
        if (resource.equals("stockout") || resource.equals("stockin")) {
            String own = keys.get(resource);
            String stem = own.substring(0, own.length() - 2);
            if (!record.has("billId")) record.add("billId", record.get(own));
            if (!record.has("billNo")) record.add("billNo", record.get(stem + "No"));
            if (!record.has("billDate")) record.add("billDate", record.get(stem + "Date"));
            if (!record.has("billQty")) record.add("billQty", record.get(stem + "Qty"));
            if (!record.has(stem + "Status")) record.addProperty(stem + "Status", 2);
            withFields(record, recordWith("customerdept", "deptId", str(record, "deptId")), "deptName");
            for (String[] k : IN_TYPES) {
                JsonObject from = resource.equals("stockin") && str(record, k[0]) != null ? recordWith(k[1], k[0], str(record, k[0])) : null;
                if (from != null) record.addProperty("inType", Integer.parseInt(k[2]));
                if (from != null) record.add(k[3], from.get(k[3]));
            }
            for (String f : new String[]{"csrCustomerName", "supplyName", "deptName"}) if (!record.has("refName") && str(record, f) != null) record.add("refName", record.get(f));
        }
        if (resource.equals("stockout")) {
            // Of the kind of the document it names (DUE_VIEWS), whatever the page sent (出库单 sends 2 for a return and an allot alike).
            for (String[] v : DUE_VIEWS) if (v[1].equals(resource) && recordWith(v[2], keys.get(v[2]), str(record, keys.get(v[2]))) != null) record.addProperty(v[3], Integer.parseInt(v[4]));
            if (intField(record, "sendStatus", 0) == 1 && (str(record, "sendDate") == null || str(record, "sendDate").isEmpty())) record.addProperty("sendDate", now());
            if (!record.has("sendName")) record.add("sendName", record.get("createName"));
            if (!record.has("csrCustomer") && str(record, "csrCustomerName") != null) record.add("csrCustomer", record.get("csrCustomerName"));
            saleOutFields(record);
            if (!record.has("customerName")) record.add("customerName", record.get("createName"));
        }
        if (resource.equals("csrcustomer") && str(record, "openingBalance") != null && !str(record, "openingBalance").isEmpty() && !record.has("openingApplied")) {
            int type = intField(record, "openType", 1);
            double opening = num(record, "openingBalance") * (type == 2 ? -1 : 1);
            owes(record, num(record, "accountBalance") + opening);
            double after = num(record, "accountBalance");
            record.addProperty("openingApplied", true);
            record.addProperty("openBalance", str(record, "openingBalance"));
            record.addProperty("openBalanceLabelName", type == 2 ? "期初余额" : "期初欠款");
            // Its statement starts from it: its 期初余额 and the balance after it.
            JsonObject statement = statement(str(record, "csrCustomerId"));
            statement.addProperty("currentBalance", num(statement, "currentBalance") + opening);
            statement.addProperty("surplusaAmount", after);
            statement.addProperty("surplusaAmountName", after > 0 ? "欠款" : "余额");
            statement.addProperty("surplusaAmountColor", after > 0 ? DEBT_COLOR : "#333333");
        }
    }

    /** A money row's number: prefix, yyyyMMdd and a four-digit sequence among the rows held. */
    private String moneyNumber(String prefix) {
        String stem = prefix + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int[] seq = {1};
        for (JsonElement e : store.values()) countNumbers(e, stem, seq);
        return stem + String.format("%04d", seq[0]);
    }

    private static void countNumbers(JsonElement e, String stem, int[] seq) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) countNumbers(x, stem, seq);
        } else if (e.isJsonObject()) {
            String no = str(e.getAsJsonObject(), "billNo");
            if (no != null && no.startsWith(stem)) seq[0]++;
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (x.getValue().isJsonArray() || x.getValue().isJsonObject()) countNumbers(x.getValue(), stem, seq);
        }
    }

    /** Stock kept apart from what is for sale (次品 showType 1, 样衣 showType 2), moved in and out by allots of a type: {collection, showType, allotType in, allotType out, its name}. */
    static final String[][] APART_STOCK = {{"defectiveclothing", "1", "2", "3", "次品"}, {"defectiveclothing", "2", "4", "5", "样衣"}};
    /** Bills that move what the shop owes a party (a purchase more, a purchase return less): {bills, parties, party key, sign}. */
    static final String[][] PARTY_BILLS = {{"purchase", "supply", "supplyId", "1"}, {"purchasereturn", "supply", "supplyId", "-1"},
            {"saleorder", "csrcustomer", "csrCustomerId", "1"}, {"stockback", "csrcustomer", "csrCustomerId", "-1"}};
    /** Entries kept under a category, and the category's fields each entry is read with (an income or expense entry's kind): {entries, categories, key, fields...}. */
    static final String[][] CATEGORY_FIELDS = {{"otherseq", "other", "otherId", "otherName", "otherType"}};

    /**
     * Fields the shop's server works out for records other than bills: a goods' colours and sizes
     * as text (colorStr, sizeStr) from its colour and size lists, its pictures' links (imageUrl)
     * from their storage keys and its main picture, its price in the caller's shop
     * (shopPrice; also its own price and defaultPrice, as the data file's goods carry them) and
     * its count of shops selling it (shopCount) from its shop prices, its stock from
     * the opening stock sent with it; an entry's category fields (CATEGORY_FIELDS), its date,
     * maker (its name and its id, makerId), its status (VOID_STATUS: 1 valid, 0 once voided) and its amount as it counts in the entries' total (none once voided);
     * a 退欠货's lines as read (returnLines); a new supplier's balance from its opening balance; a
     * bill's effect on what the shop owes its party (PARTY_BILLS), with the party's balance after it
     * (a customer's bill also with its statement row, made once it counts (billRow) and taken off once
     * it no longer does (billRowGone: cancelled), and its balance lines: before it, its own, after it; a purchase
     * also dating its supplier's last purchase).
     */
    private void recordFields(String resource, JsonObject record) {
        if (resource.equals("clothing")) {
            String[][] lists = {{"colorList", "colorName", "colorStr"}, {"sizeList", "sizeName", "sizeStr"}};
            for (String[] l : lists) {
                JsonElement list = record.get(l[0]);
                if (list == null || !list.isJsonArray()) continue;
                StringBuilder names = new StringBuilder();
                for (JsonElement e : list.getAsJsonArray()) {
                    String name = e.isJsonObject() ? str(e.getAsJsonObject(), l[1]) : null;
                    if (name != null) names.append(names.length() > 0 ? "," : "").append(name);
                }
                record.addProperty(l[2], names.toString());
            }
            JsonElement pictures = record.get("imageList");
            for (JsonElement e : pictures != null && pictures.isJsonArray() ? pictures.getAsJsonArray() : new JsonArray()) {
                // A picture saved by its cloud-storage key is served from this server's storage; the main one is the goods' picture.
                JsonObject picture = e.isJsonObject() ? e.getAsJsonObject() : null;
                if (picture == null || str(picture, "ossKey") == null || str(picture, "ossKey").isEmpty()) continue;
                if (str(picture, "imageUrl") == null || str(picture, "imageUrl").isEmpty()) picture.addProperty("imageUrl", baseUrl() + "oss/" + str(picture, "ossKey"));
                if (intField(picture, "imageMain", 0) == 1 || str(record, "imageUrl") == null || str(record, "imageUrl").isEmpty()) record.add("imageUrl", picture.get("imageUrl"));
            }
            if (!record.has("shopCount")) record.addProperty("shopCount", "0");
            JsonElement shops = record.get("masterShopCategroyDTOList");
            if (shops != null && shops.isJsonArray() && shops.getAsJsonArray().size() > 0) {
                JsonObject own = null;
                int selling = 0;
                for (JsonElement e : shops.getAsJsonArray()) {
                    JsonObject shop = e.getAsJsonObject();
                    if (own == null || caller != null && str(caller, "shopId") != null && str(caller, "shopId").equals(str(shop, "shopId"))) own = shop;
                    if (intField(shop, "saleStatus", 0) == 1) selling++;
                }
                String price = str(own, "price");
                if (price != null && !price.isEmpty()) {
                    record.addProperty("shopPrice", price);
                    record.addProperty("price", num(own, "price"));
                    record.addProperty("defaultPrice", num(own, "price"));
                }
                record.addProperty("shopCount", String.valueOf(selling));
            }
            JsonElement stock = record.get("stockDTOList");
            if (!record.has("totalStockQty") && stock != null && stock.isJsonArray()) {
                int qty = 0;
                for (JsonElement e : stock.getAsJsonArray()) qty += (int) num(e.getAsJsonObject(), "stockNum");
                record.addProperty("totalStockQty", qty);
            }
            goodsSizes(record);
        }
        if (resource.equals("saleorder") && record.has("returnQtyDTOList")) returnLines(record);
        if (resource.equals("supply") && !record.has("openingApplied")) {
            // A new supplier owes or holds its opening balance (openType 2: a balance paid ahead).
            record.addProperty("openingApplied", true);
            owes(record, num(record, "accountBalance") + num(record, "openingBalance") * (intField(record, "openType", 1) == 2 ? -1 : 1));
        }
        for (String[] b : PARTY_BILLS) {
            JsonObject party = b[0].equals(resource) ? recordWith(b[1], b[2], str(record, b[2])) : null;
            // A bill the data file holds counted in its party's balance already; it moves it no more.
            if (party == null || !record.has("partyOwed") && heldAlready(resource, record)) continue;
            // What the bill leaves owing (its amount less what was paid on it, none once cancelled nor while a 草稿 or 挂单); a re-save moves the balance by the change.
            int sale = intField(record, "saleStatus", 1);
            boolean counts = intField(record, "cancelStatus", 0) != 1 && sale != 0 && sale != 2;
            double owed = !counts ? 0 : Integer.parseInt(b[3]) * (num(record, record.has("realAmount") ? "realAmount" : "totalAmount") - paid(record));
            owes(party, num(party, "accountBalance") + owed - num(record, "partyOwed"));
            if (counts && !record.has("accountSeqId") && b[1].equals("csrcustomer")) billRow(resource, record, owed, party);
            if (!counts && record.has("accountSeqId")) billRowGone(record);
            record.addProperty("partyOwed", owed);
            // A saved purchase dates its supplier's last one (lastPurchaseDate, as 供应商总对账 reads it), the newest kept.
            String day = dateOf(resource, record), last = str(party, "lastPurchaseDate");
            if (counts && b[0].equals("purchase") && (last == null || day.compareTo(last) > 0)) party.addProperty("lastPurchaseDate", day.substring(0, Math.min(10, day.length())));
            for (String f : new String[]{"accountBalance", "accountBalanceLabelName", "accountBalanceColor"}) record.add(f, party.get(f).deepCopy());
            if (!b[1].equals("csrcustomer")) continue;
            // A customer's bill's balance lines (its print and share card): 此前 the balance before it, 本单 its amount less what was paid
            // (a sale's owed, a return's given back), 累计 the balance after it, and whether that is owed (accountBalanceType 1) or paid ahead (2).
            record.addProperty("currentBalance", num(party, "accountBalance") - owed);
            record.addProperty("orderBalance", Integer.parseInt(b[3]) * owed);
            record.addProperty("currentSurplusBalance", num(party, "accountBalance"));
            record.addProperty("accountBalanceType", num(party, "accountBalance") >= 0 ? 1 : 2);
        }
        for (String[] c : CATEGORY_FIELDS) {
            if (!c[0].equals(resource)) continue;
            JsonObject category = recordWith(c[1], c[2], str(record, c[2]));
            for (int i = 3; i < c.length; i++) if (category != null && category.has(c[i])) record.add(c[i], category.get(c[i]).deepCopy());
            boolean voided = intField(record, "cancelStatus", 0) == 1;
            record.addProperty(VOID_STATUS, voided ? 0 : 1);
            if (str(record, "billDate") == null || str(record, "billDate").isEmpty()) record.add("billDate", record.get("createDate"));
            if (!record.has("customerName") && caller != null) withFields(record, caller, "customerName");
            if (!record.has("makerId") && caller != null && caller.has("customerId")) record.add("makerId", caller.get("customerId"));
            // What the entry counts in the entries' total (getotherseqsum): an expense (otherType 1) against it, a voided one nothing.
            record.addProperty("totalAmount", voided ? 0 : (intField(record, "otherType", 0) == 1 ? -1 : 1) * num(record, "payAmount"));
        }
    }

    /**
     * A goods' sizes (sku, as the data file's goods have theirs) for each colour and size it is written
     * with (colorList, sizeList): one made for a pair it has none for, with that pair's skuCode
     * (skuCodeDTOList) and opening stock (stockDTOList, per warehouse); then listed per colour
     * (clothingInfoDTOS) and per size (clothingInfoDTOSTwo), as the sale, stock and purchase screens read them.
     */
    private void goodsSizes(JsonObject goods) {
        JsonElement colors = goods.get("colorList"), sizes = goods.get("sizeList");
        if (colors == null || !colors.isJsonArray() || sizes == null || !sizes.isJsonArray()) return;
        JsonArray byColor = new JsonArray(), bySize = new JsonArray();
        for (JsonElement s : sizes.getAsJsonArray()) {
            JsonObject group = new JsonObject();
            group.add("colorId", s.getAsJsonObject().get("sizeId"));
            group.add("colorName", s.getAsJsonObject().get("sizeName"));
            group.add("sizeList", new JsonArray());
            bySize.add(group);
        }
        for (JsonElement c : colors.getAsJsonArray()) {
            JsonObject color = new JsonObject();
            withFields(color, c.getAsJsonObject(), "colorId", "colorName");
            color.add("sizeList", new JsonArray());
            for (int i = 0; i < bySize.size(); i++) {
                JsonObject size = sizes.getAsJsonArray().get(i).getAsJsonObject(), pair = new JsonObject();
                withFields(pair, goods, "clothingId");
                withFields(pair, color, "colorId");
                withFields(pair, size, "sizeId");
                JsonObject sku = null;
                for (JsonObject k : recordsOf("sku")) if (sku == null && matches(k, pair, false)) sku = k;
                if (sku == null) {
                    sku = pair.deepCopy();
                    sku.addProperty("skuId", newId());
                    withFields(sku, goods, "clothingNo", "clothingName", "price", "shopPrice");
                    withFields(sku, color, "colorName");
                    withFields(sku, size, "sizeName", "sizeIndex");
                    int stock = 0;
                    for (JsonElement e : goods.has("skuCodeDTOList") ? goods.getAsJsonArray("skuCodeDTOList") : new JsonArray()) if (matches(e.getAsJsonObject(), pair, false)) withFields(sku, e.getAsJsonObject(), "skuCode");
                    for (JsonElement e : goods.has("stockDTOList") ? goods.getAsJsonArray("stockDTOList") : new JsonArray()) {
                        if (!matches(e.getAsJsonObject(), pair, false)) continue;
                        stock += (int) num(e.getAsJsonObject(), "stockNum");
                        deptStock.computeIfAbsent(str(e.getAsJsonObject(), "deptId"), k -> new HashMap<>()).put(str(sku, "skuId"), (int) num(e.getAsJsonObject(), "stockNum"));
                    }
                    sku.addProperty("stockNum", stock);
                    collection("sku", true).add(sku);
                }
                JsonObject one = new JsonObject(), two = new JsonObject();
                withFields(one, sku, "skuId", "sizeId", "sizeName", "stockNum");
                withFields(two, sku, "skuId", "stockNum");
                two.add("sizeId", sku.get("colorId"));
                two.add("sizeName", sku.get("colorName"));
                color.getAsJsonArray("sizeList").add(one);
                bySize.get(i).getAsJsonObject().getAsJsonArray("sizeList").add(two);
            }
            byColor.add(color);
        }
        goods.add("clothingInfoDTOS", byColor);
        goods.add("clothingInfoDTOSTwo", bySize);
    }

    /**
     * 欠货统计 (statis/getstatisdifclothing, ...sum): the goods the sale orders still owe, from each
     * order's owed lines (owed: what 客户欠货 counts), per goods with its sizes and shops; orders narrowed by the request (dates, ids: a
     * salesperson where the form names one, not the session's account), cancelled and held ones left out. A sum counts the pieces (difQty), orders (difCount), shops and amount.
     */
    private JsonElement owedGoods(String shape, JsonObject req) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        List<String> orders = new ArrayList<>();
        List<String> shops = new ArrayList<>();
        double amount = 0;
        JsonArray coll = collection("saleorder", false);
        for (JsonElement e : coll == null ? new JsonArray() : coll) {
            JsonObject order = e.getAsJsonObject();
            if (intField(order, "cancelStatus", 0) == 1 || intField(order, "saleStatus", 1) == 2 || !matches(order, req, false) || !narrows("saleorder", order, req)) continue;
            Map<String, JsonObject> lineOf = new HashMap<>();
            JsonArray sent = sentLines("saleorder", order);
            for (JsonElement l : sent == null ? new JsonArray() : sent) lineOf.put(String.valueOf(str(l.getAsJsonObject(), "skuId")), l.getAsJsonObject());
            Map<String, Integer> owed = owed(order);
            String shop = str(order, "shopName") != null ? str(order, "shopName") : String.valueOf(str(order, "shopId"));
            for (Map.Entry<String, Integer> o : owed.entrySet()) {
                int qty = o.getValue();
                if (qty <= 0) continue;
                JsonObject sku = recordWith("sku", "skuId", o.getKey());
                JsonObject line = lineOf.get(o.getKey());
                String goods = sku != null ? str(sku, "clothingId") : line == null ? null : str(line, "clothingId");
                JsonObject row = rows.get(goods);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("clothingId", goods);
                    JsonObject g = recordWith("clothing", "clothingId", goods);
                    withFields(row, g, "clothingNo", "clothingName");
                    if (g != null && g.has("imageUrl")) row.add("clothingImage", g.get("imageUrl"));
                    for (String f : new String[]{"difQty", "difCount", "shopCount"}) row.addProperty(f, 0);
                    for (String f : new String[]{"skuDetailDTOList", "shopDetailDTOList", "detailDTOList", "orders", "shops"}) row.add(f, new JsonArray());
                    rows.put(goods, row);
                }
                row.addProperty("difQty", row.get("difQty").getAsInt() + qty);
                if (!row.getAsJsonArray("orders").contains(order.get("orderId"))) row.getAsJsonArray("orders").add(order.get("orderId"));
                if (!row.getAsJsonArray("shops").contains(new JsonPrimitive(shop))) row.getAsJsonArray("shops").add(shop);
                row.addProperty("difCount", row.getAsJsonArray("orders").size());
                row.addProperty("shopCount", row.getAsJsonArray("shops").size());
                String[] names = {sku != null ? str(sku, "colorName") : str(line, "colorName"), sku != null ? str(sku, "sizeName") : str(line, "sizeName")};
                owedRow(row.getAsJsonArray("skuDetailDTOList"), qty, order.get("orderId"), "skuId", o.getKey(), "colorName", names[0], "sizeName", names[1]);
                owedRow(row.getAsJsonArray("shopDetailDTOList"), qty, order.get("orderId"), "shopName", shop);
                owedRow(row.getAsJsonArray("detailDTOList"), qty, order.get("orderId"), "shopName", shop, "colorName", names[0], "sizeName", names[1]);
                double price = line != null && line.has("price") ? num(line, "price") : sku == null ? 0 : num(sku, "price");
                amount += qty * price;
                if (!orders.contains(str(order, "orderId"))) orders.add(str(order, "orderId"));
                if (!shops.contains(shop)) shops.add(shop);
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : rows.values()) {
            r.remove("orders");
            r.remove("shops");
            for (String f : new String[]{"skuDetailDTOList", "shopDetailDTOList", "detailDTOList"}) for (JsonElement d : r.getAsJsonArray(f)) d.getAsJsonObject().remove("orders");
            found.add(r);
        }
        if (shape.equals("sheets")) return sheets("difclothing", found);
        if (!shape.equals("sum")) return page(found, req, shape.equals("list") ? "list" : "page");
        JsonObject out = new JsonObject();
        int qty = 0;
        for (JsonObject r : found) qty += r.get("difQty").getAsInt();
        out.addProperty("difQty", qty);
        out.addProperty("difCount", orders.size());
        out.addProperty("shopCount", shops.size());
        out.addProperty("difAmount", amount);
        return out;
    }

    /**
     * 欠货统计-分客户's export (statis/getcsroweclothingexcel): what each customer's sale orders in the
     * request's dates still owe, as 欠货统计 counts it; a sheet row per customer and size: the
     * customer, goods, colour, size and pieces owed (difQty); no sheet where none owes.
     */
    private JsonElement customersOwed(JsonObject req) {
        List<String> customers = new ArrayList<>();
        JsonArray orders = collection("saleorder", false);
        for (JsonElement e : orders == null ? new JsonArray() : orders) {
            String c = str(e.getAsJsonObject(), "csrCustomerId");
            if (c != null && !customers.contains(c)) customers.add(c);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String c : customers) {
            JsonObject ask = req.deepCopy();
            ask.addProperty("csrCustomerId", c);
            JsonObject party = recordWith("csrcustomer", "csrCustomerId", c);
            for (JsonElement g : owedGoods("list", ask).getAsJsonArray()) {
                for (JsonElement size : g.getAsJsonObject().getAsJsonArray("skuDetailDTOList")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("csrCustomerName", party == null ? c : str(party, "csrCustomerName"));
                    withFields(row, g.getAsJsonObject(), "clothingNo", "clothingName");
                    withFields(row, size.getAsJsonObject(), "colorName", "sizeName", "difQty");
                    rows.add(row);
                }
            }
        }
        return rows.isEmpty() ? new JsonArray() : sheets("csroweclothing", rows);
    }

    /** Collects the objects at any depth of e that hold the field. */
    private static void holding(JsonElement e, String field, List<JsonObject> out) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) holding(x, field, out);
        } else if (e.isJsonObject()) {
            if (e.getAsJsonObject().has(field)) out.add(e.getAsJsonObject());
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (!x.getValue().isJsonPrimitive()) holding(x.getValue(), field, out);
        }
    }

    /** Adds an order's owed pieces to the row of the list whose named fields hold the values (made when none does), counting the orders. */
    private static void owedRow(JsonArray list, int qty, JsonElement order, String... fields) {
        JsonObject row = null;
        for (JsonElement e : list) {
            boolean same = true;
            for (int i = 0; i < fields.length; i += 2) same &= String.valueOf(fields[i + 1]).equals(String.valueOf(str(e.getAsJsonObject(), fields[i])));
            if (same) row = e.getAsJsonObject();
        }
        if (row == null) {
            row = new JsonObject();
            for (int i = 0; i < fields.length; i += 2) row.addProperty(fields[i], fields[i + 1]);
            row.addProperty("difQty", 0);
            row.add("orders", new JsonArray());
            list.add(row);
        }
        row.addProperty("difQty", row.get("difQty").getAsInt() + qty);
        if (!row.getAsJsonArray("orders").contains(order)) row.getAsJsonArray("orders").add(order);
        row.addProperty("difCount", row.getAsJsonArray("orders").size());
    }

    /** A party's balance, kept to the cent, with its label and colour: a supplier's owed to it (欠供应商款) or paid ahead (余额); a customer's, held as text ("100", "11.70"), owed (欠款) or paid ahead (余额). */
    private static void owes(JsonObject party, double balance) {
        boolean customer = party.has("csrCustomerId");
        balance = Math.round(balance * 100) / 100.0;
        if (customer) party.addProperty("accountBalance", balance == Math.rint(balance) ? String.valueOf((long) balance) : String.format(java.util.Locale.ROOT, "%.2f", balance));
        else party.addProperty("accountBalance", balance);
        party.addProperty("accountBalanceLabelName", customer ? (balance > 0 ? "欠款" : "余额") : balance >= 0 ? "欠供应商款" : "余额");
        party.addProperty("accountBalanceColor", balance > 0 ? DEBT_COLOR : "#333333");
    }

    /** Whether the collection held the record before this write (a record of the data file, or one saved earlier). */
    private boolean heldAlready(String resource, JsonObject record) {
        JsonArray coll = collection(resource, false);
        for (JsonElement e : coll == null ? new JsonArray() : coll) if (e == record) return true;
        return false;
    }

    /** Kinds of a customer's bills as its statement names them, by billType (CUSTOMER_BILLS). */
    static final String[] BILL_KINDS = {"", "销售单", "退货单"};

    /**
     * A customer's bill, once it counts, as a row of the customer's statement: its number (given
     * now where it has none), its kind, its date, what it asks (a return's given back, negative),
     * what was paid on it, and the balance after it.
     */
    private void billRow(String resource, JsonObject record, double owed, JsonObject party) {
        for (String[] n : BILL_NUMBERS) if (n[0].equals(resource) && (str(record, n[1]) == null || str(record, n[1]).isEmpty())) record.addProperty(n[1], billNumber(resource, n));
        JsonObject row = new JsonObject();
        int sign = 1;
        for (String[] b : CUSTOMER_BILLS) {
            if (!b[0].equals(resource)) continue;
            String key = keys.get(resource);
            row.addProperty("billNo", str(record, key.substring(0, key.length() - 2) + "No"));
            row.addProperty("billType", BILL_KINDS[Integer.parseInt(b[1])]);
            sign = b[1].equals("2") ? -1 : 1;
        }
        row.addProperty("jumpId", str(record, keys.get(resource)));
        row.addProperty("billDate", dateOf(resource, record));
        double paid = paid(record);
        row.addProperty("amount", paid == 0 ? 0 : sign * paid);
        row.addProperty("receivableAmount", owed + sign * paid);
        record.addProperty("accountSeqId", str(statementRow(str(party, "csrCustomerId"), row, num(party, "accountBalance"), 0), "seqId"));
    }

    /** A customer's bill that no longer counts (cancelled): its statement row (accountSeqId) taken off the statement (rowGone). */
    private void billRowGone(JsonObject record) {
        for (JsonObject r : statementRows(STATEMENTS[0], str(record, "csrCustomerId"))) if (str(record, "accountSeqId").equals(str(r, "seqId"))) rowGone(STATEMENTS[0], r);
        record.remove("accountSeqId");
    }

    /** A statement row taken off where it is kept: the party's records (a supplier's payment) or its statement's list (a customer's rows). */
    private void rowGone(String[] s, JsonObject row) {
        JsonArray coll = collection(s[0], false);
        if (!coll.remove(row)) for (JsonElement e : coll) if (e.getAsJsonObject().has(s[6])) e.getAsJsonObject().getAsJsonObject(s[6]).getAsJsonArray("list").remove(row);
    }

    /**
     * A return of goods owed (退欠货, customersaleorder/addReturnOrder) keeps its lines as sent
     * (returnQtyDTOList: per order returned against, its parentId and lines) and is read back as
     * the detail page reads returns (returnClothingDTOList: per order its date, id and number and
     * its goods grouped as a sale's, the returned amount negative), with the pieces and goods
     * returned (returnQty, returnClothingNum). When first kept, each order returned against counts
     * one more return (and owes that much less: owed).
     */
    private void returnLines(JsonObject record) {
        boolean first = !record.has("returnClothingDTOList");
        JsonArray batches = new JsonArray();
        int qty = 0;
        List<String> goods = new ArrayList<>();
        for (JsonElement b : record.getAsJsonArray("returnQtyDTOList")) {
            JsonObject batch = b.getAsJsonObject();
            String parentId = str(batch, "parentId");
            JsonObject parent = recordWith("saleorder", "orderId", parentId);
            JsonObject read = new JsonObject();
            read.addProperty("parentId", parentId);
            withFields(read, parent, "orderDate");
            if (parent != null && parent.has("orderNo")) read.add("parentNo", parent.get("orderNo"));
            JsonObject lines = new JsonObject();
            lines.add("lines", batch.has("returnQtyDTOList") ? batch.get("returnQtyDTOList").deepCopy() : new JsonArray());
            groupLines(lines, "lines", "groups");
            JsonArray groups = lines.has("groups") ? lines.getAsJsonArray("groups") : new JsonArray();
            for (JsonElement g : groups) {
                JsonObject group = g.getAsJsonObject();
                group.addProperty("subAmount", -num(group, "subAmount"));
                qty += (int) num(group, "subQty");
                if (!goods.contains(str(group, "clothingId"))) goods.add(str(group, "clothingId"));
            }
            read.add("returnClothingDTOList", groups);
            batches.add(read);
            if (first && parent != null) parent.addProperty("returnCount", intField(parent, "returnCount", 0) + 1);
        }
        record.add("returnClothingDTOList", batches);
        record.addProperty("returnQty", qty);
        record.addProperty("returnClothingNum", goods.size());
        if (!record.has("backClothingDTOList")) record.add("backClothingDTOList", new JsonArray());
    }

    /** States a goods keeps per shop (on 快批宝: hccOnline), as a list of its shops: {state field, list field, word of the read counting the goods in and not in the state, its two count fields}. */
    static final String[][] SHOP_STATES = {{"hccOnline", "clothingHccOnlineDTOList", "visibleinfo", "onlineNum", "offlineNum"}};

    /**
     * A goods' state per shop (SHOP_STATES): a batch write (clothinginfo/saveClothingHccOnlineBatch:
     * clothingIdList, shopId and the state) sets it for the shop in each goods named; a goods read
     * that names the state (getShopClothingPage with hccOnline) answers the goods whose state in
     * the request's shop is that one (0 where never set), narrowed as other reads are; the count
     * read (hccsetting/getVisibleInfo) answers how many goods are in it (onlineNum) and not (offlineNum).
     */
    private JsonElement shopState(String[] st, String kind, String shape, JsonObject req) {
        JsonArray goods = collection("clothing", false);
        String shopId = str(req, "shopId");
        List<String> named = keyValues("clothingId", req.get("clothingIdList"));
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement e : goods == null ? new JsonArray() : goods) {
            JsonObject g = e.getAsJsonObject();
            JsonArray shops = g.has(st[1]) && g.get(st[1]).isJsonArray() ? g.getAsJsonArray(st[1]) : new JsonArray();
            JsonObject entry = null;
            for (JsonElement s : shops) if (shopId != null && shopId.equals(str(s.getAsJsonObject(), "shopId"))) entry = s.getAsJsonObject();
            if (!kind.equals("read")) {
                if (!named.contains(str(g, "clothingId"))) continue;
                if (entry == null) {
                    entry = new JsonObject();
                    entry.addProperty("shopId", shopId);
                    withFields(entry, recordWith("shop", "shopId", shopId), "shopName");
                    shops.add(entry);
                    g.add(st[1], shops);
                }
                entry.addProperty(st[0], intField(req, st[0], 0));
                found.add(g);
            } else if (matches(g, req, false) && narrows("clothing", g, req) && (shape.equals("count") || (entry == null ? 0 : intField(entry, st[0], 0)) == intField(req, st[0], 0))) {
                if (!shape.equals("count") || entry != null && intField(entry, st[0], 0) == 1) found.add(g);
                else others.add(g);
            }
        }
        if (shape.equals("count")) {
            JsonObject out = new JsonObject();
            out.addProperty(st[3], found.size());
            out.addProperty(st[4], others.size());
            return out;
        }
        return kind.equals("read") ? page(found, req, shape.equals("list") ? "list" : "page") : new JsonObject();
    }

    /**
     * 次品 and 样衣 (clothinginfo/getDefectiveClothingPage, ...Sum): the goods held apart (APART_STOCK)
     * of the request's showType, per warehouse and goods: the records held plus what the confirmed
     * allots moved in (allotType in, to inDeptId) and out (allotType out, from outDeptId), each goods
     * with its sizes' stock (skuListDTOList) and the warehouse's shop. Narrowed by the request's ids
     * and keyword, without goods at 0 unless showZero, each counting only the sizes of the colour
     * and size asked (sizeAsked); a sum counts the goods (clothingNum) and
     * their pieces (qty, also as stockNum) with their cost (costAmount, at the goods' cost price),
     * and names the goods the request names (次品流水's header, getDefectiveClothingSeqSum).
     * 次品流水's list (seq: getDefectiveClothingSeqPage): those allots' moves of the rows asked, in
     * the request's dates, newest first as seqRows (its kind: 添加次品 or 次品转正, 添加样衣 or 样衣转正;
     * its number, date, shop, customer, its maker as 操作人 (customerName), the pieces held apart
     * after it from the rows' stock now), each opening its 调拨单详情 (jumpType 1, jumpId).
     */
    private JsonElement apartStock(String shape, boolean seq, JsonObject req) {
        String showType = String.valueOf(intField(req, "showType", 1));
        // A customer asked counts only what was set apart for it: the records and allots naming it.
        String asked = str(req, "csrCustomerId") == null ? "" : str(req, "csrCustomerId");
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        JsonArray held = collection(APART_STOCK[0][0], false);
        for (JsonElement e : held == null ? new JsonArray() : held) {
            JsonObject r = e.getAsJsonObject();
            if (!String.valueOf(intField(r, "showType", 1)).equals(showType) || !asked.isEmpty() && !asked.equals(str(r, "csrCustomerId"))) continue;
            JsonObject row = r.deepCopy();
            if (row.has("skuListDTOList")) {
                JsonArray sizes = new JsonArray();
                int pieces = 0;
                for (JsonElement k : row.getAsJsonArray("skuListDTOList")) {
                    if (!sizeAsked(recordWith("sku", "skuId", str(k.getAsJsonObject(), "skuId")), req)) continue;
                    sizes.add(k);
                    pieces += (int) num(k.getAsJsonObject(), "stockNum");
                }
                row.add("skuListDTOList", sizes);
                row.addProperty("stockNum", pieces);
            }
            // Each row names the customer its goods were set apart for, or none ("").
            if (!row.has("csrCustomerId")) row.addProperty("csrCustomerId", "");
            rows.put(str(r, "deptId") + "/" + str(r, "clothingId"), row);
        }
        JsonArray allots = collection("allot", false);
        List<JsonObject> moves = new ArrayList<>();
        for (String[] s : APART_STOCK) {
            if (!s[1].equals(showType)) continue;
            for (JsonElement e : allots == null ? new JsonArray() : allots) {
                JsonObject allot = e.getAsJsonObject();
                int type = intField(allot, "allotType", 0);
                if (intField(allot, "allotStatus", 1) == 0 || intField(allot, "cancelStatus", 0) == 1 || !(s[2].equals(String.valueOf(type)) || s[3].equals(String.valueOf(type)))
                        || !asked.isEmpty() && !asked.equals(str(allot, "csrCustomerId"))) continue;
                int sign = s[2].equals(String.valueOf(type)) ? 1 : -1;
                String dept = str(allot, sign > 0 ? "inDeptId" : "outDeptId");
                JsonObject bill = new JsonObject();
                bill.addProperty("move", str(allot, "allotId"));
                bill.addProperty("billType", sign > 0 ? "添加" + s[4] : s[4] + "转正");
                bill.addProperty("customerName", str(allot, "createName"));
                bill.addProperty("deptId", dept);
                withFields(bill, allot, "shopId", "csrCustomerId");
                if (!bill.has("csrCustomerId")) bill.addProperty("csrCustomerId", "");
                withFields(bill, recordWith("csrcustomer", "csrCustomerId", str(allot, "csrCustomerId")), "csrCustomerName");
                withFields(bill, recordWith("shop", "shopId", str(allot, "shopId")), "shopName");
                bill.addProperty("billNo", str(allot, "allotNo"));
                bill.addProperty("billDate", str(allot, "allotDate"));
                bill.addProperty("jumpType", 1);
                bill.addProperty("jumpId", str(allot, "allotId"));
                int at = 0; // allots are held newest first, moves kept oldest first
                JsonElement lines = allot.get("allotStockDetailDTOList");
                for (JsonElement l : lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
                    JsonObject line = l.getAsJsonObject();
                    JsonObject sku = recordWith("sku", "skuId", str(line, "skuId"));
                    String goods = str(line, "clothingId") != null ? str(line, "clothingId") : sku == null ? null : str(sku, "clothingId");
                    if (!sizeAsked(sku, req)) continue;
                    JsonObject row = rows.get(dept + "/" + goods);
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("clothingId", goods);
                        withFields(row, recordWith("clothing", "clothingId", goods), "clothingNo", "clothingName", "imageUrl");
                        row.addProperty("deptId", dept);
                        withFields(row, recordWith("customerdept", "deptId", dept), "deptName", "shopId");
                        withFields(row, allot, "shopId", "csrCustomerId");
                        if (!row.has("csrCustomerId")) row.addProperty("csrCustomerId", "");
                        row.addProperty("showType", Integer.parseInt(showType));
                        row.addProperty("stockNum", 0);
                        row.add("skuListDTOList", new JsonArray());
                        rows.put(dept + "/" + goods, row);
                    }
                    double qty = sign * num(line, "allotQty");
                    JsonObject move = bill.deepCopy();
                    move.addProperty("clothingId", goods);
                    move.addProperty("skuId", str(line, "skuId"));
                    move.addProperty("qty", (int) qty);
                    moves.add(at++, move);
                    row.addProperty("stockNum", (int) (num(row, "stockNum") + qty));
                    row.addProperty("qty", row.get("stockNum").getAsInt());
                    row.addProperty("clothingNum", 1);
                    JsonObject size = null;
                    for (JsonElement k : row.getAsJsonArray("skuListDTOList")) {
                        if (String.valueOf(str(line, "skuId")).equals(str(k.getAsJsonObject(), "skuId"))) size = k.getAsJsonObject();
                    }
                    if (size == null) {
                        size = new JsonObject();
                        size.addProperty("skuId", str(line, "skuId"));
                        size.addProperty("clothingId", goods);
                        withFields(size, sku, "colorName", "sizeName");
                        size.addProperty("stockNum", 0);
                        size.addProperty("allocatedNum", 0);
                        row.getAsJsonArray("skuListDTOList").add(size);
                    }
                    size.addProperty("stockNum", (int) (num(size, "stockNum") + qty));
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        JsonArray kind = new JsonArray();
        for (JsonObject r : rows.values()) kind.add(r);
        for (JsonObject r : rows.values()) {
            if (matches(r, req, false) && namesAsked(r, req, kind) && (num(r, "stockNum") > 0 || intField(req, "showZero", 0) == 1)) found.add(r);
        }
        int qty = 0;
        double cost = 0;
        for (JsonObject r : found) {
            qty += (int) num(r, "stockNum");
            JsonObject goods = recordWith("clothing", "clothingId", str(r, "clothingId"));
            cost += goods == null ? 0 : num(r, "stockNum") * num(goods, "costPrice");
        }
        if (seq && !shape.equals("sum")) {
            moves.removeIf(m -> !matches(m, req, false));
            return page(seqRows(moves, qty, req, "billNo", "billDate", "jumpType", "jumpId", "shopName", "csrCustomerName", "billType", "customerName"), req, "page");
        }
        if (!shape.equals("sum")) return page(found, req, shape.equals("list") ? "list" : "page");
        JsonObject out = new JsonObject();
        out.addProperty("clothingNum", found.size());
        out.addProperty("qty", qty);
        goodsNamed(out, recordWith("clothing", "clothingId", str(req, "clothingId")));
        out.addProperty("stockNum", qty);
        out.addProperty("costAmount", cost);
        return out;
    }

    /** A sum's goods, where the request names one: its id, number, name and picture (clothingImage). */
    private static void goodsNamed(JsonObject out, JsonObject goods) {
        withFields(out, goods == null ? new JsonObject() : goods, "clothingId", "clothingNo", "clothingName");
        if (goods != null && goods.has("imageUrl")) out.add("clothingImage", goods.get("imageUrl"));
    }

    /** The stock side's reports worked out from the stock bills (库存, 入库/出库/盘点 by size, 配货, 送货, 调拨 统计); null for other reads. */
    private JsonElement stockReports(String word, JsonObject req, JsonObject asSent) {
        if (word.startsWith("statisstock") && resourceWord(word, "").matches("stock(clothing|sku)?")) return stockNow(word, req, asSent);
        if (sizedReport(word)) return billSizes(word, req);
        if (word.matches("statis(dis|send)clothing(sum)?")) return staffOuts(word, req);
        if (word.startsWith("statisallot")) return allotFigures(word, req);
        if (resourceWord(word, "").equals("clothingstockseq")) return stockSeq(word, req);
        return null;
    }

    /**
     * 库存流水 (statis/getclothingstockseqpage, ...sum): the stock moves (stockMoves) of the goods the
     * request names (clothingId; a size by skuId, colorId, sizeId) in its warehouse (deptId), else in
     * all the shop's: per bill, newest first, its kind (billType, jumpType, jumpId, outType), number,
     * date, party, maker, the pieces moved (qty, signed) with each size, and the goods' stock after it
     * (thenQty, walked back from the stock now); narrowed by the dates and seqType (2 what came in,
     * 3 purchases, 4 what went out). The sum: the goods (its size's names where one is asked), its
     * stock now (stockNum) and cost (costAmount, at its cost price), and in the dates what came in,
     * went out and was bought (inQty, outQty, purchaseQty, each with its cost), and what purchases still bring in of it (purchaseNotQty: purchasesDue).
     */
    private JsonElement stockSeq(String word, JsonObject req) {
        JsonObject goods = recordWith("clothing", "clothingId", str(req, "clothingId"));
        List<String> depts = new ArrayList<>();
        JsonArray held = collection("customerdept", false);
        String dept = str(req, "deptId");
        for (JsonElement d : held == null ? new JsonArray() : held) {
            if (dept != null && !dept.isEmpty() ? dept.equals(str(d.getAsJsonObject(), "deptId")) : matches(d.getAsJsonObject(), req, false)) depts.add(str(d.getAsJsonObject(), "deptId"));
        }
        Map<String, JsonObject> sizes = new LinkedHashMap<>();
        JsonArray skus = collection("sku", false);
        for (JsonElement e : goods == null || skus == null ? new JsonArray() : skus) {
            JsonObject sku = e.getAsJsonObject();
            if (String.valueOf(str(goods, "clothingId")).equals(str(sku, "clothingId")) && sizeAsked(sku, req)) sizes.put(str(sku, "skuId"), sku);
        }
        int stock = 0;
        for (String d : depts) for (String k : sizes.keySet()) stock += stockAt(d, k);
        double cost = goods == null ? 0 : num(goods, "costPrice");
        int seqType = intField(req, "seqType", 1);
        double[] in = new double[3];
        List<JsonObject> moves = new ArrayList<>();
        for (JsonObject m : stockMoves) if (depts.contains(str(m, "deptId")) && sizes.containsKey(str(m, "skuId"))) moves.add(m);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : seqRows(moves, stock, req, "billType", "jumpType", "jumpId", "outType", "billNo", "billDate", "csrCustomerName", "customerName", "purchase")) {
            int qty = (int) num(r, "qty");
            boolean bought = r.remove("purchase").getAsBoolean();
            if (seqType == 2 && qty <= 0 || seqType == 4 && qty >= 0 || seqType == 3 && !bought) continue;
            in[qty > 0 ? 0 : 1] += Math.abs(qty);
            if (bought) in[2] += qty;
            found.add(r);
        }
        if (!shape(word).equals("sum")) return page(found, req, "page");
        JsonObject out = new JsonObject();
        goodsNamed(out, goods);
        if (str(req, "skuId") != null && sizes.size() == 1) withFields(out, sizes.values().iterator().next(), "skuId", "colorName", "sizeName");
        out.addProperty("stockNum", stock);
        out.addProperty("costAmount", stock * cost);
        String[][] figures = {{"inQty", "inCostAmount"}, {"outQty", "outCostAmount"}, {"purchaseQty", "purchaseCostAmount"}};
        for (int i = 0; i < 3; i++) {
            out.addProperty(figures[i][0], (int) in[i]);
            out.addProperty(figures[i][1], in[i] * cost);
        }
        Map<String, Integer> coming = purchasesDue();
        out.addProperty("purchaseNotQty", sizes.keySet().stream().mapToInt(k -> coming.getOrDefault(k, 0)).sum());
        return out;
    }

    /**
     * Stock moves of sizes (as entered, each {move, skuId, qty (signed), its bill's fields}) as a
     * 流水's rows, newest first by their bill's date (billDate's day; as entered within a day), in
     * the request's dates (begDate, endDate): per move, the bill's fields named, the pieces moved
     * (qty) with each size's (skuDetailDTOList), and the stock after it (thenQty), walked back in
     * that order from the stock now.
     */
    private List<JsonObject> seqRows(List<JsonObject> moves, int now, JsonObject req, String... fields) {
        moves.sort(java.util.Comparator.comparing(m -> String.valueOf(str(m, "billDate")).split(" ")[0]));
        List<JsonObject> rows = new ArrayList<>();
        JsonObject row = null;
        int total = now;
        for (int i = moves.size() - 1; i >= 0; i--) {
            JsonObject m = moves.get(i);
            if (row == null || !str(row, "move").equals(str(m, "move"))) {
                row = new JsonObject();
                withFields(row, m, "move");
                withFields(row, m, fields);
                row.addProperty("qty", 0);
                row.addProperty("thenQty", total);
                row.add("skuDetailDTOList", new JsonArray());
                rows.add(row);
            }
            int qty = (int) num(m, "qty");
            total -= qty;
            row.addProperty("qty", (int) num(row, "qty") + qty);
            JsonObject size = new JsonObject();
            withFields(size, recordWith("sku", "skuId", str(m, "skuId")), "skuId", "colorName", "sizeName", "sizeIndex");
            size.addProperty("qty", qty);
            JsonArray bySize = singleton(size);
            bySize.addAll(row.getAsJsonArray("skuDetailDTOList"));
            row.add("skuDetailDTOList", bySize);
        }
        JsonObject dates = new JsonObject();
        withFields(dates, req, "begDate", "endDate");
        for (JsonObject r : rows) r.remove("move");
        rows.removeIf(r -> !narrows("stockin", dated(r), dates));
        return rows;
    }

    /** Whether a size (its sku record) is the size, colour and size the request asks for (skuId, colorId, sizeId), where it asks. */
    private static boolean sizeAsked(JsonObject sku, JsonObject req) {
        boolean asked = true;
        for (String f : new String[]{"skuId", "colorId", "sizeId"}) asked &= str(req, f) == null || str(req, f).isEmpty() || sku != null && str(req, f).equals(str(sku, f));
        return asked;
    }

    /** A 库存流水 row as a stock-in dated by its bill, for narrows' date rule. */
    private static JsonObject dated(JsonObject row) {
        JsonObject d = new JsonObject();
        d.addProperty("inDate", str(row, "billDate"));
        return d;
    }

    /** Fields a goods is narrowed by in the stock report where the request names them (a filter of its own, not an id). */
    static final String[] GOODS_FILTERS = {"category", "brand", "season", "label", "style", "designer", "year", "sex", "buyer"};

    /**
     * 库存统计 (statis/getstatisstockclothing, ...sum, ...sku, ...skuexcel): the stock as of now, each
     * size's stock in the request's warehouse (deptId), else in all the shop's warehouses, as 他仓库存
     * works it out from the saved stock bills (stockAt), per goods of the catalogue narrowed by the
     * request (its number or name, its filters, stopped goods only with showType 1, minStockNum and
     * maxStockNum): qty, costAmount at the goods' cost price, what the sale orders owe of it (oweQty,
     * as 欠货统计 counts it, of asSent: the request as sent with the session's shop), what can be sold (maySaleQty) and what purchases still
     * bring in (purchaseNotQty: purchasesDue), with each size (skuDetailDTOList); goods holding, owing and awaiting nothing are left out. The sku read lists the sizes, the Excel its sheet;
     * a sum counts the pieces, cost, owed pieces, goods (clothingQty) and sizes (skuQty).
     */
    private JsonElement stockNow(String word, JsonObject req, JsonObject asSent) {
        String shape = shape(word);
        List<String> depts = stockDepts(req);
        JsonObject owing = owing(asSent);
        Map<String, Integer> coming = purchasesDue();
        String no = str(req, "clothingNo") == null ? "" : str(req, "clothingNo").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> sizes = new ArrayList<>();
        JsonArray goods = collection("clothing", false);
        JsonArray skus = collection("sku", false);
        for (JsonElement e : goods == null ? new JsonArray() : goods) {
            JsonObject g = e.getAsJsonObject();
            boolean narrowed = !matches(g, req, false) || intField(req, "showType", 0) != 1 && intField(g, "clothingStatus", 1) != 1
                    || !no.isEmpty() && !(String.valueOf(str(g, "clothingNo")) + str(g, "clothingName")).toLowerCase().contains(no);
            for (String f : GOODS_FILTERS) narrowed |= str(req, f) != null && !str(req, f).isEmpty() && !str(req, f).equals(str(g, f));
            if (narrowed) continue;
            JsonObject row = new JsonObject();
            withFields(row, g, "clothingId", "clothingNo", "clothingName");
            if (g.has("imageUrl")) row.add("clothingImage", g.get("imageUrl"));
            JsonArray lines = new JsonArray();
            int qty = 0, owe = 0, toCome = 0;
            for (JsonElement s : skus == null ? new JsonArray() : skus) {
                JsonObject sku = s.getAsJsonObject();
                if (!String.valueOf(str(g, "clothingId")).equals(str(sku, "clothingId"))) continue;
                int stock = stockIn(depts, str(sku, "skuId"));
                int due = (int) num(owing, str(sku, "skuId"));
                JsonObject line = new JsonObject();
                withFields(line, sku, "skuId", "clothingId", "colorName", "sizeName", "sizeIndex", "skuCode");
                line.addProperty("qty", stock);
                line.addProperty("oweQty", due);
                line.addProperty("maySaleQty", stock - due);
                line.addProperty("purchaseNotQty", coming.getOrDefault(str(sku, "skuId"), 0));
                line.addProperty("costAmount", stock * num(g, "costPrice"));
                withFields(line, row, "clothingNo", "clothingName", "clothingImage");
                lines.add(line);
                qty += stock;
                owe += due;
                toCome += coming.getOrDefault(str(sku, "skuId"), 0);
            }
            if (qty == 0 && owe == 0 && toCome == 0 || str(req, "minStockNum") != null && !str(req, "minStockNum").isEmpty() && qty < num(req, "minStockNum")
                    || str(req, "maxStockNum") != null && !str(req, "maxStockNum").isEmpty() && qty > num(req, "maxStockNum")) continue;
            row.addProperty("qty", qty);
            row.addProperty("costAmount", qty * num(g, "costPrice"));
            row.addProperty("oweQty", owe);
            row.addProperty("purchaseNotQty", toCome);
            row.add("skuDetailDTOList", lines);
            rows.add(row);
            for (JsonElement l : lines) sizes.add(l.getAsJsonObject());
        }
        if (shape.equals("sheets")) return sheets("stock", sizes);
        if (!shape.equals("sum")) return page(word.endsWith("sku") ? sizes : rows, req, shape.equals("list") ? "list" : "page");
        JsonObject out = new JsonObject();
        JsonObject sums = sum(rows);
        out.addProperty("qty", (int) num(sums, "qty"));
        out.addProperty("costAmount", num(sums, "costAmount"));
        out.addProperty("oweQty", (int) num(sums, "oweQty"));
        out.addProperty("purchaseNotQty", (int) num(sums, "purchaseNotQty"));
        out.addProperty("clothingQty", rows.size());
        out.addProperty("skuQty", sizes.size());
        return reportFields(word, out, req);
    }

    /** The warehouses a stock read counts: the one it names (deptId), else all the shop's (its shopId; every one where it names none). */
    private List<String> stockDepts(JsonObject req) {
        List<String> depts = new ArrayList<>();
        JsonArray held = collection("customerdept", false);
        String dept = str(req, "deptId");
        for (JsonElement d : held == null ? new JsonArray() : held) {
            JsonObject r = d.getAsJsonObject();
            boolean named = dept != null && !dept.isEmpty() ? dept.equals(str(r, "deptId")) : str(req, "shopId") == null || str(r, "shopId") == null || str(req, "shopId").isEmpty() || str(req, "shopId").equals(str(r, "shopId"));
            if (named) depts.add(str(r, "deptId"));
        }
        return depts;
    }

    /** A size's stock in the warehouses (stockAt summed). */
    private int stockIn(List<String> depts, String skuId) {
        int stock = 0;
        for (String d : depts) stock += stockAt(d, skuId);
        return stock;
    }

    /** What the sale orders the request narrows to still owe of each size (skuId: pieces), as 欠货统计 counts it, whatever their dates. */
    private JsonObject owing(JsonObject asSent) {
        JsonObject owing = new JsonObject();
        JsonObject asked = asSent.deepCopy();
        asked.remove("begDate");
        asked.remove("endDate");
        JsonElement owed = owedGoods("list", asked);
        for (JsonElement o : owed.getAsJsonArray()) {
            for (JsonElement s : o.getAsJsonObject().getAsJsonArray("skuDetailDTOList")) owing.addProperty(str(s.getAsJsonObject(), "skuId"), num(s.getAsJsonObject(), "difQty"));
        }
        return owing;
    }

    /** A statistics read of bills per size (statis<bills>sku), or any read of 盘点统计 (statis/getstatisstockcheck...) but 盘点明细's export (the checks' lines: sheets). */
    private boolean sizedReport(String word) {
        String w = resourceWord(word, "");
        return word.startsWith("statis") && (w.endsWith("sku") && isBill(w.substring(0, w.length() - 3)) || w.startsWith("stockcheck") && !word.contains("detail"));
    }

    /**
     * 入库统计, 出库统计 and 盘点统计 by size (statis/getstatisstockinsku, ...outsku, ...checksku) and
     * 盘点统计 by goods, its sum and Excel: the lines of the bills (of the kinds its switches leave in:
     * reportBills) in the request's dates, narrowed by
     * its ids (warehouse, shop), a goods' number or name, the bills' own filters and a check's gains
     * (profitLossType 1) or losses (2) alone, cancelled ones left out; each line as sent or as kept grouped (a check's). Per size (or goods): qty, costAmount
     * (at the line's price, a check's at the goods' cost price), and a check's gain or loss against
     * the book stock (profitLossQty, profitLossAmount) with its checks (checkDetailDTOList). A sum
     * totals them with the goods (clothingQty) and sizes (skuQty) counted.
     */
    private JsonElement billSizes(String word, JsonObject req) {
        String w = resourceWord(word, "");
        String bills = w.startsWith("stockcheck") ? "stockcheck" : w.substring(0, w.length() - 3);
        boolean perSku = w.endsWith("sku") || intField(req, "clothingOrSku", 0) == 2;
        String[] spec = billLines(bills);
        String no = str(req, "clothingNo") == null ? "" : str(req, "clothingNo").toLowerCase();
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        List<String> goods = new ArrayList<>();
        List<String> sizes = new ArrayList<>();
        JsonArray coll = reportBills(bills, req);
        for (JsonElement e : coll == null ? new JsonArray() : coll) {
            JsonObject bill = e.getAsJsonObject();
            if (intField(bill, "cancelStatus", 0) == 1 || !matches(bill, req, false) || !narrows(bills, bill, req)) continue;
            List<JsonObject> lines = new ArrayList<>();
            JsonArray sent = sentLines(bills, bill);
            if (sent != null) for (JsonElement l : sent) lines.add(l.getAsJsonObject());
            else holding(bill, spec == null ? "qty" : spec[5], lines);
            for (JsonObject line : lines) {
                JsonObject sku = recordWith("sku", "skuId", str(line, "skuId"));
                if (sku == null) continue;
                JsonObject g = recordWith("clothing", "clothingId", str(sku, "clothingId"));
                if (!no.isEmpty() && !(String.valueOf(str(sku, "clothingNo")) + str(sku, "clothingName")).toLowerCase().contains(no)) continue;
                double qty = line.has(spec == null ? "qty" : spec[2]) ? num(line, spec == null ? "qty" : spec[2]) : num(line, spec == null ? "qty" : spec[5]);
                double diff = line.has("stockNum") ? qty - num(line, "stockNum") : 0;
                if ("1".equals(str(req, "profitLossType")) && diff <= 0 || "2".equals(str(req, "profitLossType")) && diff >= 0) continue;
                double cost = g == null ? 0 : num(g, "costPrice");
                String key = perSku ? str(sku, "skuId") : str(sku, "clothingId");
                JsonObject row = rows.get(key);
                if (row == null) {
                    row = new JsonObject();
                    withFields(row, sku, perSku ? new String[]{"clothingId", "clothingNo", "clothingName", "skuId", "colorName", "sizeName", "sizeIndex"} : new String[]{"clothingId", "clothingNo", "clothingName"});
                    if (g != null && g.has("imageUrl")) row.add("clothingImage", g.get("imageUrl"));
                    for (String f : new String[]{"qty", "costAmount"}) row.addProperty(f, 0);
                    rows.put(key, row);
                }
                row.addProperty("qty", (int) (num(row, "qty") + qty));
                row.addProperty("costAmount", num(row, "costAmount") + qty * (bills.equals("stockcheck") ? cost : num(line, "price")));
                if (!goods.contains(str(sku, "clothingId"))) goods.add(str(sku, "clothingId"));
                if (!sizes.contains(str(sku, "skuId"))) sizes.add(str(sku, "skuId"));
                if (!bills.equals("stockcheck")) continue;
                row.addProperty("profitLossQty", (int) (num(row, "profitLossQty") + diff));
                row.addProperty("profitLossAmount", num(row, "profitLossAmount") + diff * cost);
                if (!row.has("checkDetailDTOList")) row.add("checkDetailDTOList", new JsonArray());
                JsonObject check = new JsonObject();
                check.addProperty("checkId", str(bill, "checkId"));
                withFields(check, bill, "createDate");
                check.addProperty("skuId", str(sku, "skuId"));
                check.addProperty("clothingId", str(sku, "clothingId"));
                check.addProperty("checkQty", (int) qty);
                check.addProperty("stockNum", (int) num(line, "stockNum"));
                check.addProperty("profitLossQty", (int) diff);
                check.addProperty("profitLossAmount", diff * cost);
                row.getAsJsonArray("checkDetailDTOList").add(check);
            }
        }
        List<JsonObject> found = new ArrayList<>(rows.values());
        String shape = shape(word);
        if (shape.equals("sheets")) return sheets(bills, found);
        if (!shape.equals("sum")) return page(found, req, shape.equals("list") ? "list" : "page");
        JsonObject sums = sum(found);
        JsonObject out = new JsonObject();
        out.addProperty("qty", (int) num(sums, "qty"));
        out.addProperty("checkQty", (int) num(sums, "qty"));
        out.addProperty("costAmount", num(sums, "costAmount"));
        out.addProperty("profitLossQty", (int) num(sums, "profitLossQty"));
        out.addProperty("profitLossAmount", num(sums, "profitLossAmount"));
        out.addProperty("clothingQty", goods.size());
        out.addProperty("skuQty", sizes.size());
        return reportFields(word, out, req);
    }

    /**
     * 配货统计 and 送货统计 (statis/getstatisdisclothing, getstatissendclothing and their sums): the
     * stock-outs in the request's dates and shop (their own, else their warehouse's, as narrows reads
     * them), 配货 those of sale orders (outType 1, or naming an order) by their date and picker (sendBy, else their maker), 送货 those sent (sendStatus 1) by
     * their send date and deliverer (deliveryBy, else sendBy, else their sender or maker). Per person
     * (the account named by id or name: customerId, customerName) the pieces (disQty) and bills (disCount), also per shop
     * (shopDisClothingDTOList); a sum counts the pieces (outQty) and bills (outCount) with each shop
     * of the request's (shopDisDTOList).
     */
    private JsonElement staffOuts(String word, JsonObject req) {
        boolean send = word.startsWith("statissend");
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, int[]> shops = new LinkedHashMap<>();
        int[] total = new int[2];
        JsonArray outs = collection("stockout", false);
        for (JsonElement e : outs == null ? new JsonArray() : outs) {
            JsonObject out = e.getAsJsonObject();
            boolean counts = send ? intField(out, "sendStatus", 0) == 1
                    : intField(out, "outType", 0) == 1 || recordWith("saleorder", "orderId", str(out, "orderId")) != null || recordWith("saleorder", "orderId", str(out, "billId")) != null;
            JsonObject when = new JsonObject();
            when.addProperty("outDate", send && str(out, "sendDate") != null ? str(out, "sendDate") : str(out, "outDate"));
            JsonObject dept = recordWith("customerdept", "deptId", str(out, "deptId"));
            String shopId = str(out, "shopId") != null ? str(out, "shopId") : dept == null ? null : str(dept, "shopId");
            when.addProperty("shopId", shopId);
            String askedShop = str(req, "shopId");
            if (!counts || intField(out, "cancelStatus", 0) == 1 || !matches(out, req, false) || !narrows("stockout", when, req)
                    || askedShop != null && !askedShop.isEmpty() && shopId != null && !askedShop.equals(shopId)) continue;
            String who = null;
            for (String f : send ? new String[]{"deliveryBy", "sendBy", "sendName", "createName", "customerName"} : new String[]{"sendBy", "customerId", "createName", "customerName"}) {
                if (who == null && str(out, f) != null && !str(out, f).isEmpty()) who = str(out, f);
            }
            JsonObject account = null;
            for (String[] a : new String[][]{{"customer", "customerId"}, {"childcustomer", "customerId"}, {"customer", "customerName"}, {"childcustomer", "customerName"}}) {
                if (account == null) account = recordWith(a[0], a[1], who);
            }
            int qty = (int) num(out, "outQty");
            JsonObject row = rows.get(String.valueOf(who));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("customerId", account == null ? "" : str(account, "customerId"));
                row.addProperty("customerName", account == null ? who : str(account, "customerName"));
                row.addProperty("disQty", 0);
                row.addProperty("disCount", 0);
                row.add("shopDisClothingDTOList", new JsonArray());
                rows.put(String.valueOf(who), row);
            }
            row.addProperty("disQty", row.get("disQty").getAsInt() + qty);
            row.addProperty("disCount", row.get("disCount").getAsInt() + 1);
            JsonObject shop = recordWith("shop", "shopId", shopId);
            String shopName = shop == null ? String.valueOf(shopId) : str(shop, "shopName");
            JsonObject perShop = null;
            for (JsonElement s : row.getAsJsonArray("shopDisClothingDTOList")) if (shopName.equals(str(s.getAsJsonObject(), "shopName"))) perShop = s.getAsJsonObject();
            if (perShop == null) {
                perShop = new JsonObject();
                perShop.addProperty("shopName", shopName);
                perShop.addProperty("disQty", 0);
                perShop.addProperty("disCount", 0);
                row.getAsJsonArray("shopDisClothingDTOList").add(perShop);
            }
            perShop.addProperty("disQty", perShop.get("disQty").getAsInt() + qty);
            perShop.addProperty("disCount", perShop.get("disCount").getAsInt() + 1);
            int[] s = shops.computeIfAbsent(String.valueOf(shopId), k -> new int[2]);
            s[0] += qty;
            s[1]++;
            total[0] += qty;
            total[1]++;
        }
        if (!shape(word).equals("sum")) return page(new ArrayList<>(rows.values()), req, "page");
        JsonObject sum = new JsonObject();
        sum.addProperty("outQty", total[0]);
        sum.addProperty("outCount", total[1]);
        JsonArray perShop = new JsonArray();
        JsonArray held = collection("shop", false);
        for (JsonElement e : held == null ? new JsonArray() : held) {
            JsonObject shop = e.getAsJsonObject();
            String askedShop = str(req, "shopId");
            if (askedShop != null && !askedShop.isEmpty() && !askedShop.equals(str(shop, "shopId"))) continue;
            int[] s = shops.getOrDefault(str(shop, "shopId"), new int[2]);
            JsonObject row = new JsonObject();
            withFields(row, shop, "shopId", "shopName");
            row.addProperty("disQty", s[0]);
            row.addProperty("disCount", s[1]);
            perShop.add(row);
        }
        sum.add("shopDisDTOList", perShop);
        return sum;
    }

    /**
     * 调拨统计 (statis/getStatisAllotClothingPage, getStatisAllotSum, getStatisAllotDept): the allots in
     * the request's dates and filters, cancelled ones left out; its 状态 已撤销 (allotStatus 2) counts
     * the cancelled ones (cancelStatus 1) alone, whatever status they were saved with. Per goods the pieces moved (qty), the
     * allots (allotNum) and the warehouses they left and reached (outDeptNum, inDeptNum); per warehouse
     * (deptDetailDTOList) the allots out and in and their pieces; the sum counts the allots (allotNum),
     * goods (clothingNum) and pieces (totalQty).
     */
    private JsonElement allotFigures(String word, JsonObject req) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, List<String>> seen = new HashMap<>();
        Map<String, JsonObject> depts = new LinkedHashMap<>();
        int allots = 0, pieces = 0;
        String no = str(req, "clothingNo") == null ? "" : str(req, "clothingNo").toLowerCase();
        boolean cancelled = "2".equals(str(req, "allotStatus"));
        JsonObject asked = req.deepCopy();
        if (cancelled) asked.remove("allotStatus");
        JsonArray coll = collection("allot", false);
        for (JsonElement e : coll == null ? new JsonArray() : coll) {
            JsonObject allot = e.getAsJsonObject();
            JsonArray lines = sentLines("allot", allot);
            if (lines == null || (intField(allot, "cancelStatus", 0) == 1) != cancelled || !matches(allot, asked, false) || !narrows("allot", allot, asked)) continue;
            int moved = 0;
            for (JsonElement l : lines) {
                JsonObject line = l.getAsJsonObject();
                JsonObject sku = recordWith("sku", "skuId", str(line, "skuId"));
                String goods = str(line, "clothingId") != null ? str(line, "clothingId") : sku == null ? null : str(sku, "clothingId");
                JsonObject g = recordWith("clothing", "clothingId", goods);
                if (g == null || !no.isEmpty() && !(String.valueOf(str(g, "clothingNo")) + str(g, "clothingName")).toLowerCase().contains(no)) continue;
                JsonObject row = rows.get(goods);
                if (row == null) {
                    row = new JsonObject();
                    withFields(row, g, "clothingId", "clothingNo", "clothingName");
                    if (g.has("imageUrl")) row.add("clothingImage", g.get("imageUrl"));
                    row.addProperty("qty", 0);
                    rows.put(goods, row);
                }
                int qty = (int) num(line, "allotQty");
                row.addProperty("qty", row.get("qty").getAsInt() + qty);
                moved += qty;
                for (String[] f : new String[][]{{"allotNum", str(allot, "allotId")}, {"outDeptNum", str(allot, "outDeptId")}, {"inDeptNum", str(allot, "inDeptId")}}) {
                    List<String> ids = seen.computeIfAbsent(goods + "/" + f[0], k -> new ArrayList<>());
                    if (!ids.contains(f[1])) ids.add(f[1]);
                    row.addProperty(f[0], ids.size());
                }
            }
            if (moved == 0) continue;
            allots++;
            pieces += moved;
            for (String[] end : new String[][]{{"outDeptId", "allotOutNum", "outQty"}, {"inDeptId", "allotInNum", "inQty"}}) {
                String id = str(allot, end[0]);
                JsonObject dept = depts.get(id);
                if (dept == null) {
                    dept = new JsonObject();
                    dept.addProperty("deptId", id);
                    withFields(dept, recordWith("customerdept", "deptId", id), "deptName", "deptAdress");
                    for (String f : new String[]{"allotOutNum", "allotInNum", "outQty", "inQty"}) dept.addProperty(f, 0);
                    depts.put(id, dept);
                }
                dept.addProperty(end[1], dept.get(end[1]).getAsInt() + 1);
                dept.addProperty(end[2], dept.get(end[2]).getAsInt() + moved);
            }
        }
        if (resourceWord(word, "").equals("allotclothing")) return page(new ArrayList<>(rows.values()), req, "page");
        JsonObject out = new JsonObject();
        out.addProperty("allotNum", allots);
        out.addProperty("clothingNum", rows.size());
        out.addProperty("totalQty", pieces);
        JsonArray list = new JsonArray();
        for (JsonObject d : depts.values()) list.add(d);
        if (resourceWord(word, "").equals("allotdept")) out.add("deptDetailDTOList", list);
        return out;
    }

    /**
     * A report read as one object (a sum, a trend) answers every figure and list the data file's
     * _reports name for its word, also when no rows count: a figure it lacks as 0 (or as the
     * answer's field it totals, where given by name: totalCost from the summed costAmount), a list as empty.
     * A list given as one row that names a collection's key (shopId) has a row per record of that
     * collection the request matches, with its key and name and the row's figures at 0. A sum's
     * margin (grossProfitMargin) is its profit over its amount, not a sum of the rows' margins.
     */
    private JsonElement reportFields(String word, JsonElement answer, JsonObject req) {
        if (answer == null || !answer.isJsonObject()) return answer;
        JsonObject out = answer.getAsJsonObject();
        if (shape(word).equals("sum")) {
            for (String f : new ArrayList<>(out.keySet())) {
                String stem = f.endsWith("Margin") ? f.substring(0, f.length() - 6) : null;
                if (stem == null || !out.has(stem)) continue;
                double amount = out.has("totalAmount") ? num(out, "totalAmount") : num(out, "saleAmount");
                out.addProperty(f, amount == 0 ? 0 : num(out, stem) / amount);
            }
        }
        JsonObject fields = reports.get(resourceWord(word, ""));
        for (Map.Entry<String, JsonElement> f : fields == null ? new JsonObject().entrySet() : fields.entrySet()) {
            if (out.has(f.getKey()) && !out.get(f.getKey()).isJsonNull()) continue;
            JsonElement v = f.getValue();
            JsonObject row = v.isJsonArray() && v.getAsJsonArray().size() == 1 ? v.getAsJsonArray().get(0).getAsJsonObject() : null;
            if (row == null) {
                boolean named = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && !v.getAsString().matches("-?[0-9.]*");
                out.add(f.getKey(), named ? new JsonPrimitive(num(out, v.getAsString())) : v.deepCopy());
                continue;
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, String> k : keys.entrySet()) {
                if (!row.has(k.getValue()) || collection(k.getKey(), false) == null) continue;
                String name = k.getValue().substring(0, k.getValue().length() - 2) + "Name";
                for (JsonElement e : collection(k.getKey(), false)) {
                    if (!e.isJsonObject() || !matches(e.getAsJsonObject(), req, false)) continue;
                    JsonObject r = row.deepCopy();
                    r.add(k.getValue(), e.getAsJsonObject().get(k.getValue()));
                    withFields(r, e.getAsJsonObject(), name);
                    rows.add(r);
                }
            }
            out.add(f.getKey(), rows);
        }
        return out;
    }

    // ---------------------------------------------------------------- sales: worked out from the sale documents

    /**
     * Sale reports by their resource word: {word, the sold line's field whose value makes a row, the
     * row's own fields, the field an object read lists its rows under ("" for a page)}. 商品销量 per
     * goods, 尺码销量 per size, 客户销量 per customer, 店员销量 per shop, 分类销量 per category, 销售走势
     * per day, the home tab per staff member (its maker).
     */
    static final String[][] SALE_REPORTS = {
            {"clothingsale", "clothingId", "clothingId,clothingNo,clothingName,clothingImage", ""},
            {"skusale", "skuId", "skuId,clothingId,clothingNo,clothingName,clothingImage,colorName,sizeName,sizeIndex", ""},
            {"csrcustommersale", "csrCustomerId", "csrCustomerId,csrCustomerName,csrCustomerTel,shopName", ""},
            {"shopsale", "shopId", "shopId,shopName", ""},
            {"categorysale", "categoryItem", "categoryItem", "categorySaleDetailDTOList"},
            {"trendsale", "orderDate", "orderDate", "detailDTOList"},
            {"homesale", "itemName", "itemName", "detailDTOList"}};
    /** Rows that also list their sold lines per another field: {report word, list field, field, the part's own fields, figures read under other names (figure:name)}. 店员销量's shops list their staff. */
    static final String[][] SALE_PARTS = {{"shopsale", "statisCustomerSaleDTOList", "customerId", "customerId,customerName",
            "saleQty:realSaleQty,saleAmount:realAmount,saleCount:realSaleCount"}};
    /** Object reads of a sale report answered with the rows of another, each with its pieces sold and taken back apart (saleQty, backQty) and its amount: {word, report of the rows, list field} (a goods' 销售情况: its sizes). */
    static final String[][] SALE_DETAILS = {{"clothingsale", "skusale", "saleDetailDTOList"}};
    /** Documents that sell goods (1) or take them back (-1): {collection, sign}. A sale order's returned lines (backClothingDTOList) take back too. */
    static final String[][] SALE_BILLS = {{"saleorder", "1"}, {"stockback", "-1"}};

    /**
     * A sale report (SALE_REPORTS) worked out from the sale documents: their lines narrowed by the
     * request's dates (today's where it names none, as the home tab asks), shop (the session's where
     * it names none), customer, staff, goods and style number, summed per row: pieces (saleQty),
     * amount, cost (the goods' costPrice), profit and margin, sale orders (saleCount) and returns
     * (backCount); a goods row with its sizes (skuSaleDTOList). A page of rows, a sum (totalQty,
     * totalAmount, grossProfit...), an Excel sheet, or one object with the sums and the rows (those
     * of SALE_DETAILS, where it names the read). A
     * figure the data file's _reports give as text is answered as text with as many decimals.
     * Null for other reads.
     */
    private JsonElement saleFigures(String word, JsonElement data, JsonObject req) {
        String w = resourceWord(word, "");
        String[] report = null;
        for (String[] r : SALE_REPORTS) if (r[0].equals(w)) report = r;
        if (report == null) return null;
        String shape = shape(word);
        String[] detail = null;
        for (String[] d : SALE_DETAILS) if (d[0].equals(w) && shape.equals("object")) detail = d;
        for (String[] r : SALE_REPORTS) if (detail != null && r[0].equals(detail[1])) report = r;
        JsonObject ask = data != null && data.isJsonObject() ? data.getAsJsonObject().deepCopy() : new JsonObject();
        if ((str(ask, "shopId") == null || str(ask, "shopId").isEmpty()) && req.has("shopId")) ask.add("shopId", req.get("shopId"));
        if (str(ask, "begDate") == null || str(ask, "begDate").isEmpty()) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            ask.addProperty("begDate", today + " 00:00:00");
            ask.addProperty("endDate", today + " 23:59:59");
        }
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, List<JsonObject>> linesOf = new HashMap<>();
        for (JsonObject sold : soldLines(ask)) {
            String k = String.valueOf(str(sold, report[1]));
            linesOf.computeIfAbsent(k, x -> new ArrayList<>()).add(sold);
            JsonObject row = rows.get(k);
            if (row == null) {
                row = new JsonObject();
                withFields(row, sold, report[2].split(","));
                row.add("bills", new JsonArray());
                row.add("backs", new JsonArray());
                if (report[1].equals("clothingId")) row.add("skuSaleDTOList", new JsonArray());
                rows.put(k, row);
            }
            addSold(row, sold);
            if (!row.has("skuSaleDTOList")) continue;
            JsonObject size = null;
            for (JsonElement s : row.getAsJsonArray("skuSaleDTOList")) if (String.valueOf(str(sold, "skuId")).equals(str(s.getAsJsonObject(), "skuId"))) size = s.getAsJsonObject();
            if (size == null) {
                size = new JsonObject();
                withFields(size, sold, "skuId", "colorName", "sizeName", "sizeIndex");
                size.addProperty("qty", 0);
                row.getAsJsonArray("skuSaleDTOList").add(size);
            }
            size.addProperty("qty", (int) (num(size, "qty") + num(sold, "qty")));
        }
        for (String[] part : SALE_PARTS) {
            for (Map.Entry<String, JsonObject> row : part[0].equals(w) ? rows.entrySet() : new LinkedHashMap<String, JsonObject>().entrySet()) {
                Map<String, JsonObject> parts = new LinkedHashMap<>();
                for (JsonObject sold : linesOf.get(row.getKey())) {
                    JsonObject p = parts.computeIfAbsent(String.valueOf(str(sold, part[2])), x -> new JsonObject());
                    withFields(p, sold, part[3].split(","));
                    addSold(p, sold);
                }
                JsonArray list = new JsonArray();
                for (JsonObject p : parts.values()) {
                    for (String named : part[4].split(",")) p.add(named.split(":")[1], p.get(named.split(":")[0]));
                    p.remove("bills");
                    p.remove("backs");
                    list.add(p);
                }
                row.getValue().add(part[1], list);
            }
        }
        JsonObject total = new JsonObject();
        for (JsonObject row : rows.values()) addSold(total, row);
        for (JsonObject row : rows.values()) {
            row.remove("bills");
            row.remove("backs");
        }
        List<JsonObject> found = new ArrayList<>(rows.values());
        if (shape.equals("sheets")) return sheets(w, found);
        JsonObject out = new JsonObject();
        for (String[] f : new String[][]{{"totalQty", "saleQty"}, {"totalSaleQty", "saleQty"}, {"totalAmount", "saleAmount"}, {"totalSaleAmount", "saleAmount"},
                {"costAmount", "costAmount"}, {"grossProfit", "grossProfit"}, {"totalGrossProfit", "grossProfit"}, {"grossProfitMargin", "grossProfitMargin"},
                {"saleCount", "saleCount"}, {"backCount", "backCount"}}) {
            out.add(f[0], total.has(f[1]) ? total.get(f[1]) : new JsonPrimitive(0));
        }
        String count = report[1].equals("orderDate") ? "dayCount" : "categoryNum";
        if (reports.containsKey(w) && reports.get(w).has(count)) out.addProperty(count, found.size());
        for (JsonObject r : detail == null ? new ArrayList<JsonObject>() : found) {
            int back = 0;
            for (JsonObject sold : linesOf.get(String.valueOf(str(r, report[1])))) back -= Math.min(0, (int) Math.round(num(sold, "qty")));
            r.addProperty("saleQty", (int) num(r, "saleQty") + back);
            r.addProperty("backQty", back);
            r.add("amount", r.get("saleAmount"));
        }
        if (detail != null || !report[3].isEmpty()) {
            JsonArray list = new JsonArray();
            for (JsonObject r : found) list.add(r);
            out.add(detail != null ? detail[2] : report[3], list);
        } else if (!shape.equals("sum")) {
            return page(found, ask, "page");
        }
        return asText(reports.get(w), reportFields(word, out, ask));
    }

    /**
     * The lines of the sale documents (SALE_BILLS) the request narrows to (dates, the document's own
     * number and statuses; cancelled and held orders left out), each as one sold line: its goods,
     * size, customer, shop, maker (itemName), day, category, signed pieces, amount and cost (and
     * the document's payments, on its first line), kept when the request's ids, style number (clothingNo) and the goods'
     * filters (GOODS_FILTERS) match it. Its category (categoryItem) is the goods' property of the kind the request's
     * categoryType names (GOODS_KINDS; 类别 where it names none).
     */
    private List<JsonObject> soldLines(JsonObject ask) {
        List<JsonObject> out = new ArrayList<>();
        String style = str(ask, "clothingNo");
        String kind = "category";
        for (String[] k : GOODS_KINDS) if (k[2].equals(str(ask, "categoryType"))) kind = k[0];
        for (String[] b : SALE_BILLS) {
            JsonArray coll = collection(b[0], false);
            String key = keys.get(b[0]);
            String[] spec = billLines(b[0]);
            for (JsonElement e : coll == null ? new JsonArray() : coll) {
                JsonObject bill = e.getAsJsonObject();
                if (intField(bill, "cancelStatus", 0) == 1 || intField(bill, "saleStatus", 1) == 2 || !narrows(b[0], bill, ask)) continue;
                String date = null;
                for (String[] n : BILL_NUMBERS) if (n[0].equals(b[0])) date = str(bill, n[3]);
                if (date == null) date = String.valueOf(str(bill, "createDate"));
                JsonObject party = recordWith("csrcustomer", "csrCustomerId", str(bill, "csrCustomerId"));
                double pay = paid(bill);
                for (int back = 0; back < 2; back++) {
                    JsonArray lines = back == 0 ? sentLines(b[0], bill) : spec == null ? sentLines(b[0], backOnly(bill)) : null;
                    // A bill the data file keeps as its detail page reads it: its lines under its goods (a return's stockBackShowDetailDTOList).
                    if (back == 0 && lines == null && spec != null && bill.has(spec[3])) {
                        lines = new JsonArray();
                        for (JsonElement g : bill.getAsJsonArray(spec[3])) lines.addAll(g.getAsJsonObject().getAsJsonArray(spec[4]));
                    }
                    for (JsonElement l : lines == null ? new JsonArray() : lines) {
                        JsonObject line = l.getAsJsonObject();
                        JsonObject sku = recordWith("sku", "skuId", str(line, "skuId"));
                        String goodsId = str(line, "clothingId") != null ? str(line, "clothingId") : sku == null ? null : str(sku, "clothingId");
                        JsonObject goods = recordWith("clothing", "clothingId", goodsId);
                        JsonObject sold = new JsonObject();
                        sold.addProperty("clothingId", goodsId);
                        withFields(sold, goods, "clothingNo", "clothingName");
                        if (goods != null && goods.has("imageUrl")) sold.add("clothingImage", goods.get("imageUrl"));
                        sold.addProperty("categoryItem", goods == null || str(goods, kind) == null ? "" : str(goods, kind));
                        withFields(sold, line, "skuId", "colorName", "sizeName", "sizeIndex");
                        withFields(sold, sku, "skuId", "colorName", "sizeName", "sizeIndex");
                        withFields(sold, bill, "csrCustomerId", "csrCustomerName", "shopId", "shopName", "customerId", "customerName");
                        if (party != null && party.has("csrCustomerTel")) sold.add("csrCustomerTel", party.get("csrCustomerTel"));
                        sold.addProperty("itemName", str(bill, "createName") != null ? str(bill, "createName") : String.valueOf(str(bill, "customerName")));
                        sold.addProperty("orderDate", date.substring(0, Math.min(10, date.length())));
                        boolean narrowed = !matches(sold, ask, false) || style != null && !style.isEmpty()
                                && !String.valueOf(str(sold, "clothingNo")).toLowerCase().contains(style.toLowerCase());
                        for (String f : GOODS_FILTERS) narrowed |= str(ask, f) != null && !str(ask, f).isEmpty() && (goods == null || !str(ask, f).equals(str(goods, f)));
                        if (narrowed) continue;
                        int sign = Integer.parseInt(b[1]) * (back == 0 ? 1 : -1);
                        double qty = sign * Math.abs(num(line, spec == null ? "qty" : line.has(spec[2]) ? spec[2] : spec[5]));
                        sold.addProperty("qty", qty);
                        sold.addProperty("amount", qty * num(line, "price"));
                        sold.addProperty("cost", qty * (goods == null ? 0 : num(goods, "costPrice")));
                        sold.addProperty(sign > 0 ? "bill" : "back", b[0] + ":" + str(bill, key));
                        sold.addProperty("paid", Integer.parseInt(b[1]) * pay);
                        pay = 0;
                        out.add(sold);
                    }
                }
            }
        }
        return out;
    }

    /** Adds a sold line (qty, amount, cost, paid, its bill) or a row (its figures and bills) to a row's figures. */
    private static void addSold(JsonObject row, JsonObject sold) {
        boolean line = sold.has("qty");
        row.addProperty("saleQty", (int) Math.round(num(row, "saleQty") + num(sold, line ? "qty" : "saleQty")));
        row.addProperty("saleAmount", num(row, "saleAmount") + num(sold, line ? "amount" : "saleAmount"));
        row.addProperty("costAmount", num(row, "costAmount") + num(sold, line ? "cost" : "costAmount"));
        row.addProperty("payAmount", num(row, "payAmount") + num(sold, line ? "paid" : "payAmount"));
        row.addProperty("grossProfit", num(row, "saleAmount") - num(row, "costAmount"));
        row.addProperty("grossProfitMargin", num(row, "saleAmount") == 0 ? 0 : num(row, "grossProfit") / num(row, "saleAmount"));
        row.add("totalQty", row.get("saleQty"));
        row.add("totalAmount", row.get("saleAmount"));
        for (String[] f : new String[][]{{"bill", "bills", "saleCount"}, {"back", "backs", "backCount"}}) {
            if (!row.has(f[1])) row.add(f[1], new JsonArray());
            JsonArray seen = row.getAsJsonArray(f[1]);
            for (JsonElement b : line ? (sold.has(f[0]) ? singleton(sold.get(f[0])) : new JsonArray()) : sold.getAsJsonArray(f[1])) if (!seen.contains(b)) seen.add(b);
            row.addProperty(f[2], seen.size());
        }
    }

    private static JsonArray singleton(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The answer with each figure that the shape gives as text (a list's fields by its one row) as text with as many decimals. */
    private static JsonElement asText(JsonObject shape, JsonElement answer) {
        if (shape == null || answer == null || !answer.isJsonObject()) return answer;
        JsonObject out = answer.getAsJsonObject();
        for (Map.Entry<String, JsonElement> f : shape.entrySet()) {
            JsonElement v = f.getValue();
            JsonElement have = out.get(f.getKey());
            if (have == null) continue;
            if (v.isJsonArray() && v.getAsJsonArray().size() == 1 && have.isJsonArray()) {
                for (JsonElement r : have.getAsJsonArray()) asText(v.getAsJsonArray().get(0).getAsJsonObject(), r);
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().matches("-?[0-9]+(\\.[0-9]+)?") && have.isJsonPrimitive()) {
                int decimals = v.getAsString().contains(".") ? v.getAsString().length() - v.getAsString().indexOf('.') - 1 : 0;
                out.addProperty(f.getKey(), String.format("%." + decimals + "f", num(out, f.getKey())));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- the day, returns, rebuys, changed prices, discounts: from the sale documents

    /** Reports of the documents beside SALE_REPORTS, by their resource word: 经营日报, 退货统计, 补单销量, 改价统计, 优惠统计. */
    static final List<String> DOCUMENT_REPORTS = java.util.Arrays.asList("daily", "clothingback", "clothingreplenish", "changpricebill", "favourablebill");
    /** Bills 改价统计 and 优惠统计 list: {collection, bill type as listed, jump type of its detail page}. */
    static final String[][] PRICED_BILLS = {{"saleorder", "销售单", "1"}, {"stockback", "退货单", "2"}};
    /** Stock bills whose figures 经营日报 sums, by collection (dayFigures' sources beside sale, back, all, collect, favourable). */
    static final String[] DAY_BILLS = {"stockin", "stockout", "allot", "stockcheck", "purchase"};
    /** 经营日报's tiles: {group, tile, figure of the day's documents (source.field of dayFigures), decimals, colour}. 库存概况 is the page's own group apart. */
    static final String[][] DAILY_TILES = {
            {"销售概况", "销售件数", "sale.saleQty", "0", "#333333"}, {"销售概况", "销售金额", "sale.saleAmount", "2", "#333333"},
            {"销售概况", "销售单数", "sale.saleCount", "0", "#333333"}, {"销售概况", "退货件数", "back.saleQty", "0", DEBT_COLOR},
            {"销售概况", "退货金额", "back.saleAmount", "2", DEBT_COLOR}, {"销售概况", "退货单数", "back.backCount", "0", DEBT_COLOR},
            {"财务概况", "收款金额", "all.payAmount", "2", "#333333"}, {"财务概况", "欠款回款", "collect.amount", "2", "#333333"},
            {"财务概况", "优惠金额", "favourable.totalAmount", "2", DEBT_COLOR},
            {"库存概况", "入库件数", "stockin.inQty", "0", "#333333"}, {"库存概况", "出库件数", "stockout.outQty", "0", "#333333"},
            {"库存概况", "调拨件数", "allot.allotQty", "0", "#333333"}, {"库存概况", "采购件数", "purchase.totalQty", "0", "#333333"},
            {"库存概况", "盘盈件数", "stockcheck.profitQty", "0", "#333333"}, {"库存概况", "盘亏件数", "stockcheck.lossQty", "0", DEBT_COLOR}};

    /**
     * The DOCUMENT_REPORTS, asked with the request's own filters (the session's shop where it names
     * none): the day's groups, the returned or rebought goods (a page or their sum), the bills with
     * changed prices or a discount (a page or their sum). Null for other reads.
     */
    private JsonElement documentReports(String word, JsonElement data, JsonObject req) {
        int report = DOCUMENT_REPORTS.indexOf(resourceWord(word, ""));
        if (report < 0) return null;
        JsonObject ask = data != null && data.isJsonObject() ? data.getAsJsonObject().deepCopy() : new JsonObject();
        if ((str(ask, "shopId") == null || str(ask, "shopId").isEmpty()) && req.has("shopId")) ask.add("shopId", req.get("shopId"));
        boolean sum = shape(word).equals("sum");
        return report == 0 ? daily(ask) : report == 1 ? returnedGoods(ask, sum) : report == 2 ? rebought(ask, sum) : pricedBills(report == 3, ask, sum);
    }

    /**
     * 经营日报 (statis/getstatisdaily): DAILY_TILES grouped, each tile's value worked out from the
     * documents of the asked dates (dayFigures); no groups where no document falls in them.
     */
    private JsonArray daily(JsonObject ask) {
        Map<String, JsonObject> figures = new HashMap<>();
        int documents = dayFigures(ask, figures);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (String[] t : documents == 0 ? new String[0][] : DAILY_TILES) {
            JsonObject group = groups.computeIfAbsent(t[0], g -> new JsonObject());
            group.addProperty("groupName", t[0]);
            if (!group.has("itemDTOList")) group.add("itemDTOList", new JsonArray());
            JsonObject item = new JsonObject();
            item.addProperty("itemName", t[1]);
            item.addProperty("itemValue", String.format("%." + t[3] + "f", num(figures.get(t[2].split("\\.")[0]), t[2].split("\\.")[1])));
            item.addProperty("itemColor", t[4]);
            item.addProperty("itemLine", 0);
            group.getAsJsonArray("itemDTOList").add(item);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) out.add(g);
        return out;
    }

    /**
     * The figures of the documents in the asked dates, by source: the sale documents' lines (sale:
     * what went out, back: what came back, as positive figures, all: both, with the payments), the
     * customers' collections (collect: their statements' payment rows that moved money, movedMoney; a 退款's negative), the discounts (favourable:
     * 优惠统计's sum) and each DAY_BILLS kind's bills summed. Answers how many documents count.
     */
    private int dayFigures(JsonObject ask, Map<String, JsonObject> figures) {
        for (String f : new String[]{"sale", "back", "all", "collect"}) figures.put(f, new JsonObject());
        int documents = 0;
        for (JsonObject sold : soldLines(ask)) {
            JsonObject line = sold.deepCopy();
            boolean back = num(sold, "qty") < 0;
            for (String f : new String[]{"qty", "amount", "cost", "paid"}) if (back) line.addProperty(f, -num(sold, f));
            addSold(figures.get(back ? "back" : "sale"), line);
            addSold(figures.get("all"), sold);
        }
        documents += intField(figures.get("all"), "saleCount", 0) + intField(figures.get("all"), "backCount", 0);
        List<JsonObject> rows = new ArrayList<>();
        JsonElement statements = store.get("csrcustomeraccountseq");
        if (statements != null) holding(statements, "billType", rows);
        for (JsonObject r : rows) {
            if (!movedMoney(r) || !inDates(str(r, "createDate"), ask)) continue;
            figures.get("collect").addProperty("amount", num(figures.get("collect"), "amount") + num(r, "amount"));
            documents++;
        }
        JsonObject favourable = pricedBills(false, ask, true).getAsJsonObject();
        figures.put("favourable", favourable);
        documents += intField(favourable, "returnCount", 0);
        for (String b : DAY_BILLS) {
            List<JsonObject> found = new ArrayList<>();
            JsonArray coll = collection(b, false);
            for (JsonElement e : coll == null ? new JsonArray() : coll) {
                JsonObject bill = e.getAsJsonObject();
                if (intField(bill, "cancelStatus", 0) != 1 && narrows(b, bill, ask) && matches(bill, ask, false)) found.add(bill);
            }
            figures.put(b, sum(found));
            documents += found.size();
        }
        return documents;
    }

    /** Whether a date is given and falls between the request's begDate and endDate (either may be absent). */
    private static boolean inDates(String date, JsonObject ask) {
        return date != null && within(date, str(ask, "begDate"), str(ask, "endDate"));
    }

    /**
     * 退货统计 (statis/getStatisClothingBack, ...Sum): per goods returned in the asked dates (returns
     * and a sale order's returned lines), the pieces returned (backQty) with their sizes
     * (skuDetailDTOList), the pieces sold in those dates (saleQty), and the rates: returned over
     * sold in the dates (backRate) and in all the documents (totalBackRate). The sum: the same over
     * all the goods sold or returned in the dates.
     */
    private JsonElement returnedGoods(JsonObject ask, boolean sum) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        JsonObject total = new JsonObject();
        List<JsonObject> dated = soldLines(ask);
        List<String> goods = new ArrayList<>();
        for (JsonObject s : dated) {
            if (!goods.contains(str(s, "clothingId"))) goods.add(str(s, "clothingId"));
            if (num(s, "qty") < 0) addPieces(goodsRow(rows, s, true), "backQty", (int) -num(s, "qty"), s);
        }
        for (int ever = 0; ever < 2; ever++) {
            for (JsonObject s : ever == 0 ? dated : soldLines(undated(ask))) {
                boolean back = num(s, "qty") < 0;
                String figure = (back ? "backQty" : "saleQty") + (ever == 0 ? "" : "All");
                for (JsonObject row : new JsonObject[]{goods.contains(str(s, "clothingId")) ? total : null, ever == 0 && back ? null : goodsRow(rows, s, false)}) {
                    if (row != null) addPieces(row, figure, (int) Math.abs(num(s, "qty")), null);
                }
            }
        }
        List<JsonObject> found = new ArrayList<>(rows.values());
        for (JsonObject row : sum ? singletonList(total) : found) {
            for (String f : new String[]{"backQty", "saleQty"}) addPieces(row, f, 0, null);
            row.addProperty("backRate", rate(row, "backQty", "saleQty"));
            row.addProperty("totalBackRate", rate(row, "backQtyAll", "saleQtyAll"));
        }
        return sum ? total : page(found, ask, "page");
    }

    /**
     * 补单销量 (statis/getStatisClothingReplenish, ...Sum): per goods sold in the asked dates, the
     * pieces sold (saleQty) and the customers who bought it (saleCsrNum); of those, the pieces of a
     * customer's later sale orders of the goods in the dates (replenishQty, with their sizes) and
     * the customers who bought it again (replenishCsrNum); the rates are pieces bought again over
     * pieces sold, in the dates (replenishRate) and in all the documents (totalReplenishRate). The
     * sum: the same over the goods sold in the dates, each customer counted once.
     */
    private JsonElement rebought(JsonObject ask, boolean sum) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        JsonObject total = new JsonObject();
        for (int ever = 0; ever < 2; ever++) {
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject s : soldLines(ever == 0 ? ask : undated(ask))) if (s.has("bill")) lines.add(s);
            lines.sort(java.util.Comparator.comparing(this::billTime));
            Map<String, String> firstBill = new HashMap<>();
            String at = ever == 0 ? "" : "All";
            for (JsonObject s : lines) {
                String buyer = String.valueOf(str(s, "csrCustomerId"));
                String first = firstBill.putIfAbsent(str(s, "clothingId") + "|" + buyer, str(s, "bill"));
                boolean again = first != null && !first.equals(str(s, "bill"));
                for (JsonObject row : new JsonObject[]{ever == 0 || rows.containsKey(str(s, "clothingId")) ? total : null, goodsRow(rows, s, ever == 0)}) {
                    if (row == null) continue;
                    addPieces(row, "saleQty" + at, (int) num(s, "qty"), null);
                    addPieces(row, "replenishQty" + at, again ? (int) num(s, "qty") : 0, again && ever == 0 && row != total ? s : null);
                    for (String[] who : ever == 0 ? new String[][]{{"buyers", "true"}, {"rebuyers", String.valueOf(again)}} : new String[0][]) {
                        if (!row.has(who[0])) row.add(who[0], new JsonArray());
                        if (Boolean.parseBoolean(who[1]) && !row.getAsJsonArray(who[0]).contains(new JsonPrimitive(buyer))) row.getAsJsonArray(who[0]).add(buyer);
                    }
                }
            }
        }
        List<JsonObject> found = new ArrayList<>(rows.values());
        for (JsonObject row : sum ? singletonList(total) : found) {
            for (String f : new String[]{"saleQty", "replenishQty"}) addPieces(row, f, 0, null);
            row.addProperty("saleCsrNum", row.has("buyers") ? row.getAsJsonArray("buyers").size() : 0);
            row.addProperty("replenishCsrNum", row.has("rebuyers") ? row.getAsJsonArray("rebuyers").size() : 0);
            row.remove("buyers");
            row.remove("rebuyers");
            row.addProperty("replenishRate", rate(row, "replenishQty", "saleQty"));
            row.addProperty("totalReplenishRate", rate(row, "replenishQtyAll", "saleQtyAll"));
            // A goods not bought again has no sizes to show (the page tells so).
            if (row.has("skuDetailDTOList") && row.getAsJsonArray("skuDetailDTOList").size() == 0) row.remove("skuDetailDTOList");
        }
        return sum ? total : page(found, ask, "page");
    }

    /**
     * 改价统计 (statis/getChangPriceBillPage, ...Sum) and 优惠统计 (getFavourableBillPage, ...Sum): the
     * PRICED_BILLS in the asked dates (cancelled and held ones left out) with lines sold at a price
     * other than the goods' own (price against oldPrice), or given a discount (derateAmount); each
     * with its number, date, type, customer, maker, the detail page it opens (jumpType, jumpId) and
     * its amount: what its changed prices moved it by, with its changed goods (qty, clothingNum,
     * changePriceClothingDTOList), or its discount. The sum: the bills counted (billCount,
     * returnCount) and their amounts (amount, totalAmount).
     */
    private JsonElement pricedBills(boolean changed, JsonObject ask, boolean sum) {
        List<JsonObject> found = new ArrayList<>();
        double total = 0;
        for (String[] b : PRICED_BILLS) {
            JsonArray coll = collection(b[0], false);
            String key = keys.get(b[0]);
            String[] no = null;
            for (String[] n : BILL_NUMBERS) if (n[0].equals(b[0])) no = n;
            for (JsonElement e : coll == null ? new JsonArray() : coll) {
                JsonObject bill = e.getAsJsonObject();
                if (intField(bill, "cancelStatus", 0) == 1 || intField(bill, "saleStatus", 1) == 2 || !narrows(b[0], bill, ask) || !matches(bill, ask, false)) continue;
                Map<String, JsonObject> goods = new LinkedHashMap<>();
                double moved = 0;
                int qty = 0;
                JsonArray lines = changed ? sentLines(b[0], bill) : null;
                for (JsonElement l : lines == null ? new JsonArray() : lines) {
                    JsonObject line = l.getAsJsonObject();
                    if (str(line, "oldPrice") == null || str(line, "oldPrice").isEmpty() || Math.abs(num(line, "oldPrice") - num(line, "price")) < 0.005) continue;
                    int pieces = (int) Math.abs(num(line, billLines(b[0]) == null ? "qty" : billLines(b[0])[2]));
                    double by = pieces * (num(line, "price") - num(line, "oldPrice"));
                    JsonObject g = goods.computeIfAbsent(str(line, "clothingId") + "|" + num(line, "oldPrice") + "|" + num(line, "price"), k -> new JsonObject());
                    withFields(g, line, "clothingNo", "clothingName");
                    withFields(g, recordWith("clothing", "clothingId", str(line, "clothingId")), "clothingNo", "clothingName");
                    g.addProperty("qty", (int) num(g, "qty") + pieces);
                    g.addProperty("price", String.format("%.2f", num(line, "price")));
                    g.addProperty("amount", String.format("%.2f", num(g, "amount") + by));
                    g.addProperty("amountStr", String.format("%.2f→%.2f ×%d", num(line, "oldPrice"), num(line, "price"), (int) num(g, "qty")));
                    moved += by;
                    qty += pieces;
                }
                if (changed ? goods.isEmpty() : num(bill, "derateAmount") == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("billNo", str(bill, no[1]));
                row.addProperty("billDate", str(bill, no[3]) != null ? str(bill, no[3]) : str(bill, "createDate"));
                row.addProperty("billType", b[1]);
                withFields(row, bill, "csrCustomerId", "csrCustomerName", "customerId", "customerName");
                if (!row.has("customerName") && bill.has("createName")) row.add("customerName", bill.get("createName"));
                row.addProperty("jumpType", Integer.parseInt(b[2]));
                row.addProperty("jumpId", str(bill, key));
                row.addProperty("seqId", str(bill, key));
                row.addProperty("amount", changed ? moved : num(bill, "derateAmount"));
                List<String> styles = new ArrayList<>();
                JsonArray changedGoods = new JsonArray();
                for (JsonObject g : goods.values()) {
                    changedGoods.add(g);
                    if (!styles.contains(str(g, "clothingNo"))) styles.add(str(g, "clothingNo"));
                }
                if (changed) {
                    row.addProperty("qty", qty);
                    row.addProperty("clothingNum", styles.size());
                    row.add("changePriceClothingDTOList", changedGoods);
                }
                total += num(row, "amount");
                found.add(row);
            }
        }
        if (!sum) return page(found, ask, "page");
        JsonObject out = new JsonObject();
        out.addProperty(changed ? "billCount" : "returnCount", found.size());
        out.addProperty(changed ? "amount" : "totalAmount", total);
        return out;
    }

    /** The request without its dates: all the documents. */
    private static JsonObject undated(JsonObject ask) {
        JsonObject all = ask.deepCopy();
        all.remove("begDate");
        all.remove("endDate");
        return all;
    }

    /** When the sale document of a sold line was made, to order a customer's buys: its date, then its number. */
    private String billTime(JsonObject sold) {
        String[] ref = String.valueOf(str(sold, "bill")).split(":", 2);
        for (String[] n : BILL_NUMBERS) {
            JsonObject bill = n[0].equals(ref[0]) && ref.length > 1 ? recordWith(n[0], keys.get(n[0]), ref[1]) : null;
            if (bill != null) return str(bill, n[3]) + " " + str(bill, n[1]);
        }
        return "";
    }

    /** The row of the goods a sold line names (made, with its number, name, picture and an empty size list, when absent and make). */
    private static JsonObject goodsRow(Map<String, JsonObject> rows, JsonObject sold, boolean make) {
        String id = String.valueOf(str(sold, "clothingId"));
        if (rows.containsKey(id) || !make) return rows.get(id);
        JsonObject row = new JsonObject();
        withFields(row, sold, "clothingId", "clothingNo", "clothingName", "clothingImage");
        row.add("skuDetailDTOList", new JsonArray());
        rows.put(id, row);
        return row;
    }

    /** Adds pieces to a row's figure and, given the sold line, to its size's qty in the row's skuDetailDTOList. */
    private static void addPieces(JsonObject row, String figure, int qty, JsonObject sold) {
        row.addProperty(figure, intField(row, figure, 0) + qty);
        if (sold == null || qty == 0) return;
        JsonObject size = null;
        for (JsonElement s : row.getAsJsonArray("skuDetailDTOList")) if (String.valueOf(str(sold, "skuId")).equals(str(s.getAsJsonObject(), "skuId"))) size = s.getAsJsonObject();
        if (size == null) {
            size = new JsonObject();
            withFields(size, sold, "skuId", "colorName", "sizeName", "sizeIndex");
            row.getAsJsonArray("skuDetailDTOList").add(size);
        }
        size.addProperty("qty", intField(size, "qty", 0) + qty);
    }

    /** A figure over another of a row, 0 where the other is 0. */
    private static double rate(JsonObject row, String part, String whole) {
        return num(row, whole) == 0 ? 0 : num(row, part) / num(row, whole);
    }

    private static List<JsonObject> singletonList(JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    /**
     * 商品统计 (clothinginfo/getclothingstockandowe): the goods the request names with each size's
     * stock (in the request's warehouse, else all the shop's), what the orders still owe of it
     * (欠货统计's owed lines), what can be sold (stock less owed) and what purchases still bring in (purchasesDue), and the pieces sold in all
     * (totalSaleQty: the sale documents' lines, returns taken off). Null for other reads.
     */
    private JsonElement goodsStockAndOwed(String word, JsonObject req) {
        if (!resourceWord(word, "").equals("clothingstockandowe")) return null;
        JsonObject goods = recordWith("clothing", "clothingId", str(req, "clothingId"));
        if (goods == null) return new JsonObject();
        JsonObject out = new JsonObject();
        withFields(out, goods, "clothingId", "clothingNo", "clothingName", "createDate", "clothingStatus", "imageList");
        if (goods.has("imageUrl")) out.add("clothingImage", goods.get("imageUrl"));
        out.addProperty("costPrice", String.format("%.2f", num(goods, "costPrice")));
        JsonObject ask = new JsonObject();
        ask.add("clothingId", goods.get("clothingId"));
        int sold = 0;
        for (JsonObject s : soldLines(ask)) sold += (int) Math.round(num(s, "qty"));
        out.addProperty("totalSaleQty", sold);
        JsonObject owedRow = null;
        JsonElement owed = owedGoods("list", ask);
        for (JsonElement r : owed.isJsonArray() ? owed.getAsJsonArray() : new JsonArray()) if (String.valueOf(str(goods, "clothingId")).equals(str(r.getAsJsonObject(), "clothingId"))) owedRow = r.getAsJsonObject();
        String dept = str(req, "deptId");
        JsonArray depts = collection("customerdept", false);
        JsonArray sizes = new JsonArray();
        int stock = 0;
        Map<String, Integer> coming = purchasesDue();
        JsonArray skus = collection("sku", false);
        for (JsonElement e : skus == null ? new JsonArray() : skus) {
            JsonObject sku = e.getAsJsonObject();
            if (!String.valueOf(str(goods, "clothingId")).equals(str(sku, "clothingId"))) continue;
            int qty = 0;
            for (JsonElement d : depts == null ? new JsonArray() : depts) {
                String id = str(d.getAsJsonObject(), "deptId");
                if (dept == null || dept.isEmpty() ? matches(d.getAsJsonObject(), req, false) : dept.equals(id)) qty += stockAt(id, str(sku, "skuId"));
            }
            int oweQty = 0;
            for (JsonElement o : owedRow == null ? new JsonArray() : owedRow.getAsJsonArray("skuDetailDTOList")) if (String.valueOf(str(sku, "skuId")).equals(str(o.getAsJsonObject(), "skuId"))) oweQty += (int) num(o.getAsJsonObject(), "difQty");
            JsonObject size = new JsonObject();
            withFields(size, sku, "skuId", "clothingId", "colorName", "sizeName", "sizeIndex");
            JsonObject color = recordWith("clothingcolor", "colorId", str(sku, "colorId"));
            if (color != null && color.has("colorIndex")) size.add("colorIndex", color.get("colorIndex"));
            size.addProperty("qty", qty);
            size.addProperty("stockNum", qty);
            size.addProperty("oweQty", oweQty);
            size.addProperty("maySaleQty", qty - oweQty);
            size.addProperty("purchaseNotQty", coming.getOrDefault(str(sku, "skuId"), 0));
            sizes.add(size);
            stock += qty;
        }
        out.addProperty("stockNum", stock);
        out.add("skuDetailDTOList", sizes);
        out.add("saleOrderDTOList", new JsonArray());
        return out;
    }

    /**
     * 商品统计's owing orders (clothinginfo/getclothingowesaleorderpage) and 客户欠货统计
     * (statis/getCsrCustomerOwePage, ...Sum: of all goods where it names none): the sale orders that still
     * owe the goods the request names, newest first, each with the fields the list reads: what it
     * owes of that goods (difQty), its bill type (1 a sale) and its day as a number (billDate
     * yyyyMMdd, as the list's model reads it). A page. 客户欠货统计's orders are narrowed also by the
     * request's ids (shop, salesperson: customerId) and keyWord, ordered by date (sortBy 1) or pieces
     * owed (2), sortType 1 ascending, else descending; its sum counts the pieces owed (qty) and the
     * orders (oweCount). Null for other reads.
     */
    private JsonElement goodsOwingOrders(String word, JsonObject req) {
        boolean all = resourceWord(word, "").equals("csrcustomerowe");
        if (!resourceWord(word, "").equals("clothingowesaleorder") && !all) return null;
        boolean anyGoods = all && (str(req, "clothingId") == null || str(req, "clothingId").isEmpty());
        List<JsonObject> found = new ArrayList<>();
        int owes = 0;
        JsonArray coll = collection("saleorder", false);
        for (JsonElement e : coll == null ? new JsonArray() : coll) {
            JsonObject order = e.getAsJsonObject();
            if (all && !matches(order, req, false)) continue;
            JsonObject ask = new JsonObject();
            ask.add("orderId", order.get("orderId"));
            JsonElement owed = owedGoods("list", ask);
            int qty = 0;
            for (JsonElement r : owed.isJsonArray() ? owed.getAsJsonArray() : new JsonArray()) {
                if (anyGoods || String.valueOf(str(req, "clothingId")).equals(str(r.getAsJsonObject(), "clothingId"))) qty += (int) num(r.getAsJsonObject(), "difQty");
            }
            if (qty <= 0) continue;
            owes += qty;
            JsonObject row = new JsonObject();
            withFields(row, order, "orderId", "orderNo", "orderDate", "csrCustomerName", "customerId", "customerName", "shopName", "totalQty", "totalAmount",
                    "orderStyleQty", "orderStatus", "printCount", "debt", "remark", "sendAdress", "payRemark", "leaveMsg", "accountBalance");
            row.addProperty("difQty", qty);
            row.addProperty("billType", 1);
            String date = String.valueOf(str(order, "orderDate")).replaceAll("[^0-9]", "");
            if (date.length() >= 8) row.addProperty("billDate", Integer.parseInt(date.substring(0, 8)));
            found.add(row);
        }
        if (!all) return page(found, req, "page");
        if (shape(word).equals("sum")) {
            JsonObject out = new JsonObject();
            if (!anyGoods) withFields(out, recordWith("clothing", "clothingId", str(req, "clothingId")), "clothingId", "clothingNo", "clothingName");
            out.addProperty("qty", owes);
            out.addProperty("oweCount", found.size());
            return out;
        }
        java.util.Comparator<JsonObject> by = intField(req, "sortBy", 1) == 2 ? java.util.Comparator.comparingDouble(r -> num(r, "difQty"))
                : java.util.Comparator.comparing(r -> String.valueOf(str(r, "orderDate")));
        found.sort(intField(req, "sortType", 2) == 1 ? by : by.reversed());
        return page(found, req, "page");
    }

    /**
     * At start, a sample document the data file gives without its date (and number) is one made
     * that day: it is dated now, numbered as a bill saved now and given the fields the server works
     * out for a saved bill, keeping its place in the file.
     */
    private void datedAtStart() {
        for (String[] b : BILL_NUMBERS) {
            JsonArray coll = collection(b[0], false);
            for (JsonElement e : coll == null ? new JsonArray() : coll) {
                JsonObject bill = e.getAsJsonObject();
                if (bill.has(b[3]) || bill.has("createDate")) continue;
                bill.addProperty("createDate", now());
                billFields(b[0], bill);
            }
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject findAccount(String mobile) {
        if (mobile == null) return null;
        for (String coll : new String[]{"customer", "childcustomer"}) {
            JsonArray a = collection(coll, false);
            if (a == null) continue;
            for (JsonElement e : a) {
                if (e.isJsonObject() && mobile.equals(str(e.getAsJsonObject(), "mobileNum"))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The account's paid state answers unpaid (accountStatus 0) unless a test's own call sets it
     * here; nothing the app sends changes it.
     */
    public synchronized void setAccountStatus(String mobile, int accountStatus) {
        findAccount(mobile).addProperty("accountStatus", accountStatus);
    }

    /** An account as login and getcustomerinfobyid answer it: a staff account (parentId) with its master's company, the shop's name that 我的 reads. */
    private JsonObject accountAnswer(JsonObject account) {
        JsonObject c = visible(account);
        withFields(c, recordWith("customer", "customerId", str(account, "parentId")), "company");
        return c;
    }

    private Answer loggedIn(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        Answer a = Answer.ok(accountAnswer(account));
        a.msg = "登录成功";
        a.token = token;
        return a;
    }

    /** smsmessage/addsmsmessage*: makes a 6-digit code for sendTo and writes it to the log. */
    private Answer sendSmsCode(JsonElement data) {
        JsonObject req = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        String mobile = str(req, "sendTo");
        if (mobile == null || mobile.isEmpty()) return Answer.fail("请输入手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        String key = UUID.randomUUID().toString().replace("-", "");
        smsCodes.put(key, new String[]{mobile, code});
        log("SMS to " + mobile + ": code " + code + " key " + key);
        JsonObject out = new JsonObject();
        out.addProperty("message", "验证码已发送");
        out.addProperty("key", key);
        JsonObject account = findAccount(mobile);
        out.addProperty("shotDbName", account == null ? "" : String.valueOf(str(account, "shotDbName")));
        return Answer.ok(out);
    }

    private boolean checkCode(JsonObject req) {
        String mobile = str(req, "mobileNum");
        String code = str(req, "code");
        String key = str(req, "codeKey");
        for (Map.Entry<String, String[]> e : smsCodes.entrySet()) {
            if ((key == null || key.equals(e.getKey())) && e.getValue()[0].equals(mobile) && e.getValue()[1].equals(code)) {
                smsCodes.remove(e.getKey());
                return true;
            }
        }
        return false;
    }

    /** customerinfo/login and /register: SMS-code login; an unknown number is registered with a shop of its own. */
    private Answer codeLogin(JsonElement data, boolean register) {
        JsonObject req = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        String mobile = str(req, "mobileNum");
        if (mobile == null || mobile.isEmpty()) return Answer.fail("手机号码不能为空");
        JsonObject account = findAccount(mobile);
        if (register && account != null) return Answer.fail("该手机号已注册，请直接登录");
        if (!checkCode(req)) return Answer.fail("验证码错误或已失效");
        if (account == null) {
            String shopName = str(req, "shopName");
            JsonObject shop = new JsonObject();
            shop.addProperty("shopName", shopName == null ? mobile + "的店" : shopName);
            shop.addProperty("shopAdress", str(req, "shopAdress"));
            shop.addProperty("shopStatus", 1);
            JsonObject savedShop = create("shop", shop).getAsJsonObject();
            account = new JsonObject();
            String id = newId();
            account.addProperty("customerId", id);
            account.addProperty("sysUserId", id);
            account.addProperty("mobileNum", mobile);
            String nick = str(req, "nickName");
            account.addProperty("customerName", nick == null ? mobile : nick);
            account.addProperty("company", shop.get("shopName").getAsString());
            account.addProperty("superCustomer", 1);
            account.addProperty("accountType", 1);
            account.addProperty("accountStatus", 0);
            account.addProperty("shotDbName", "db" + id);
            account.addProperty("shopId", str(savedShop, keyOf("shop", savedShop)));
            account.addProperty("shopStatus", 1);
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, 30);
            account.addProperty("effectiveDate", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            collection("customer", true).add(account);
        }
        return loggedIn(account);
    }

    /** customerinfo/passwordlogin: checks mobileNum and password against the accounts held. */
    private Answer passwordLogin(JsonElement data) {
        JsonObject req = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        JsonObject account = findAccount(str(req, "mobileNum"));
        if (account == null) return Answer.fail("该手机号未注册");
        String pw = str(account, "password");
        if (pw == null || !pw.equals(str(req, "password"))) return Answer.fail("密码错误");
        return loggedIn(account);
    }

    /** customerinfo/modifypassword: an SMS code for the number sets a new password. */
    private Answer modifyPassword(JsonElement data) {
        JsonObject req = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        JsonObject account = findAccount(str(req, "mobileNum"));
        if (account == null) return Answer.fail("该手机号未注册");
        if (!checkCode(req)) return Answer.fail("验证码错误或已失效");
        String pw = str(req, "password");
        if (pw == null || pw.isEmpty()) return Answer.fail("请输入密码");
        account.addProperty("password", pw);
        return Answer.ok(new JsonObject());
    }

    /**
     * customerinfo/bindChildCustomerMobile: an SMS code for mobileNum keeps that number on the staff
     * account named by customerId, which then logs in with it; unBindChildCustomerMobile takes it off.
     */
    private Answer staffMobile(JsonElement data, boolean bind) {
        JsonObject req = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        JsonObject staff = recordWith("childcustomer", "customerId", str(req, "customerId"));
        if (staff == null) return Answer.fail("该员工不存在");
        if (bind) {
            String mobile = str(req, "mobileNum");
            if (mobile == null || mobile.isEmpty()) return Answer.fail("手机号码不能为空");
            JsonObject holder = findAccount(mobile);
            if (holder != null && holder != staff) return Answer.fail("该手机号已被其他账号使用");
            if (!checkCode(req)) return Answer.fail("验证码错误或已失效");
            staff.addProperty("mobileNum", mobile);
        } else {
            staff.remove("mobileNum");
        }
        return Answer.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- uploads

    /** upload/gettemptoken: STS-style credentials for the OSS client, whose bucket is this server's /oss/. */
    private Answer tempToken(JsonObject session) {
        JsonObject t = new JsonObject();
        t.addProperty("bucket", "oss");
        t.addProperty("ossBucket", "oss");
        String owner = session == null ? "anonymous" : String.valueOf(str(session, "shotDbName"));
        t.addProperty("ossKey", "upload/" + owner + "/");
        t.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("securityToken", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3600_000L)));
        t.addProperty("endpoint", baseUrl());
        t.addProperty("imageUrl", baseUrl() + "oss/");
        return Answer.ok(t);
    }

    /** upload/uploadFile(List): base64 bodies are stored like OSS objects and answered with their URLs. */
    private Answer uploadBase64(JsonElement data) {
        if (data != null && data.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray()) out.add(uploadBase64(e).data);
            return Answer.ok(out);
        }
        JsonObject req = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        String b64 = str(req, "base64");
        if (b64 == null) return Answer.fail("没有文件内容");
        if (b64.startsWith("data:") && b64.contains(",")) b64 = b64.substring(b64.indexOf(',') + 1);
        String key = "upload/" + newId() + ".jpg";
        files.put(key, Base64.getMimeDecoder().decode(b64));
        JsonObject out = new JsonObject();
        out.addProperty("absoluteUrl", baseUrl() + "oss/" + key);
        out.addProperty("fileIndex", intField(req, "fileIndex", 0));
        return Answer.ok(out);
    }
}
