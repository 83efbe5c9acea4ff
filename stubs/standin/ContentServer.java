// Stand-in for the publisher's content and account back end: XML service calls, REST API, uploads and images, on 127.0.0.1, answered from data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XML calls: POST, Content-Type text/xml, {@code <request method="m"><authentication><service-name>…
 * <activation-number>token…</authentication><params>…</params></request>}; reply {@code <response>…</response>}.
 * REST calls: {@code /path?token=…}, JSON in and out. Any refusal: HTTP 4xx with {@code <response><error code="n">text</error></response>}
 * (XML) or {@code {"error":{"code":n,"message":text}}} (REST). Codes: 1 unknown call, 2 missing field, 3 not signed in or
 * wrong sign-in, 4 not found, 5 payment refused, 6 already taken. A server starts unpaid: billing refuses until a test calls {@link #setPaid}.
 */
public final class ContentServer {
    /** The server started last, which setPaid sets. */
    private static volatile ContentServer current;
    private volatile boolean paid;
    private final HttpServer http;
    private final java.util.concurrent.ExecutorService workers = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Set<String> owned = ConcurrentHashMap.newKeySet();
    private final AtomicInteger ids = new AtomicInteger(100);
    /** A service's trial in the data ends its trialEndsInDays after the server's start. */
    private final long started = System.currentTimeMillis();

    /** Lets the server started last take payments; only tests call this. */
    public static void setPaid(boolean value) {
        current.paid = value;
    }

    private ContentServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(workers);
        http.start();
        current = this;
    }

    /** Starts on the port (0 = any free one) with the data set at stubs/standin/data.json, or -Dstandin.data. */
    public static ContentServer start(int port) throws IOException {
        return new ContentServer(port, Paths.get(System.getProperty("standin.data", "stubs/standin/data.json")));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        workers.shutdown();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    private static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        boolean xml = type.startsWith("text/xml");
        try {
            if (xml) {
                reply(ex, 200, "text/xml", "<response>" + xmlCall(parseXml(in)) + "</response>");
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath().substring(1);
            if (type.startsWith("multipart/form-data")) {
                reply(ex, 200, "application/json", upload(account(q.get("token")), type, in).toString());
            } else if (path.startsWith("images/") || path.startsWith("ads/")) {
                image(ex, path, q);
            } else if (path.startsWith("apphtml/htmlview/")) {
                JsonElement page = data.getAsJsonObject("pages").get(path.split("/")[2]);
                if (page == null) throw new Fail(404, 4, "No such page");
                reply(ex, 200, "text/html", "<html><body><p>" + page.getAsString() + "</p></body></html>");
            } else {
                JsonObject body = in.length == 0 ? new JsonObject() : JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonElement out = rest(ex.getRequestMethod(), path, q, body);
                if (out == null) reply(ex, 304, "application/json", ""); else reply(ex, 200, "application/json", out.toString());
            }
        } catch (Fail f) {
            String msg = f.getMessage().replace("&", "&amp;").replace("<", "&lt;");
            reply(ex, f.status, xml ? "text/xml" : "application/json", xml ? "<response><error code=\"" + f.code + "\">" + msg + "</error></response>"
                    : "{\"error\":{\"code\":" + f.code + ",\"message\":" + new Gson().toJson(f.getMessage()) + "}}");
        } catch (Exception e) {
            reply(ex, 400, "text/plain", "Bad request: " + e);
        }
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, status == 304 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- XML service calls ----

    private String xmlCall(Document doc) {
        String method = doc.getDocumentElement().getAttribute("method");
        switch (method) {
            case "get-service-info": {
                JsonObject s = service(doc);
                StringBuilder providers = new StringBuilder();
                if (s.has("activationProviders")) for (JsonElement e : s.getAsJsonArray("activationProviders"))
                    providers.append("<activation-provider id=\"").append(e.getAsJsonObject().get("id").getAsInt()).append("\">")
                            .append(e.getAsJsonObject().get("name").getAsString().replace("&", "&amp;").replace("<", "&lt;")).append("</activation-provider>");
                return tag("servicename", s.get("name").getAsString()) + tag("authorizedRequire", s.get("authorizedRequire").getAsBoolean() ? "1" : "0")
                        + tag("enabled", s.get("enabled").getAsBoolean() ? "1" : "0") + providers
                        + (s.has("trialEndsInDays") ? tag("trial-expires", String.valueOf(started + s.get("trialEndsInDays").getAsLong() * 86400000L)) : "");
            }
            case "get-latest-issue-info": {
                StringBuilder sb = new StringBuilder();
                NodeList cids = doc.getElementsByTagName("cid");
                for (int i = 0; i < cids.getLength(); i++) {
                    JsonObject paper = paper(cids.item(i).getTextContent().trim());
                    JsonArray issues = paper.getAsJsonArray("issues");
                    sb.append("<issue cid=\"").append(paper.get("cid").getAsString()).append("\" date=\"").append(issues.get(issues.size() - 1).getAsString())
                            .append("\" pages=\"").append(paper.get("pages").getAsInt()).append("\">").append(paper.get("title").getAsString()).append("</issue>");
                }
                return sb.toString();
            }
            case "get-hotzone-info": {
                JsonElement id = service(doc).get("hotspot");
                JsonObject h = id == null ? null : find("hotspots", "id", id.getAsString());
                if (h == null) throw new Fail(404, 4, "No hotzone for this service");
                return tag("brought-to-you-message", h.get("broughtToYou").getAsString()) + tag("sponsored-by-message", h.get("sponsoredBy").getAsString())
                        + tag("hotzone-name", h.get("name").getAsString());
            }
            case "get-google-ads-banners": {
                need(doc, "os");
                String width = text(doc, "screen-width");
                StringBuilder sb = new StringBuilder("<googleAds>");
                for (JsonElement e : data.getAsJsonArray("banners")) {
                    JsonObject b = e.getAsJsonObject();
                    if (width != null && b.get("width").getAsInt() > Integer.parseInt(width)) continue;
                    sb.append("<banner");
                    for (String k : b.keySet()) sb.append(' ').append(k).append("=\"").append(b.get(k).getAsString()).append('"');
                    sb.append(" image=\"").append(url()).append("/ads/").append(b.get("id").getAsString()).append(".png\"/>");
                }
                return sb.append("</googleAds>").toString();
            }
            case "get-newspaper-radio": {
                String cid = paper(need(doc, "cid")).get("cid").getAsString(), date = need(doc, "issueDate");
                for (JsonElement e : data.getAsJsonArray("radio")) {
                    JsonObject r = e.getAsJsonObject();
                    if (!r.get("cid").getAsString().equals(cid) || !r.get("date").getAsString().equals(date)) continue;
                    StringBuilder sb = new StringBuilder("<radio cid=\"" + cid + "\" issueDate=\"" + date + "\">");
                    for (JsonElement t : r.getAsJsonArray("tracks"))
                        sb.append("<track seconds=\"").append(t.getAsJsonObject().get("seconds").getAsInt()).append("\">").append(t.getAsJsonObject().get("title").getAsString()).append("</track>");
                    return sb.append("</radio>").toString();
                }
                throw new Fail(404, 4, "No radio edition for " + cid + " on " + date);
            }
            case "purchase-bundle": {
                JsonObject user = account(text(doc, "activation-number"));
                JsonObject product = find("products", "id", need(doc, "product-id"));
                if (product == null) throw new Fail(404, 4, "Unknown product");
                NodeList cids = doc.getElementsByTagName("cid");
                for (int i = 0; i < cids.getLength(); i++) {
                    Element c = (Element) cids.item(i);
                    issue(c.getTextContent().trim(), c.getAttribute("issue-date").isEmpty() ? null : c.getAttribute("issue-date"));
                }
                double full = product.get("price").getAsDouble(), discount = product.get("discount").getAsDouble();
                String prices = tag("full-price", String.format(java.util.Locale.US, "%.2f", full)) + tag("discount", String.format(java.util.Locale.US, "%.2f", discount))
                        + tag("adjusted-price", String.format(java.util.Locale.US, "%.2f", full - discount)) + tag("price", String.format(java.util.Locale.US, "%.2f", full - discount));
                if (!paid) return tag("status", "declined") + prices;
                for (int i = 0; i < cids.getLength(); i++) {
                    Element c = (Element) cids.item(i);
                    owned.add(user.get("id").getAsString() + "/" + c.getTextContent().trim() + "/" + c.getAttribute("issue-date"));
                }
                return tag("status", "success") + prices + tag("orderId", "order-" + ids.incrementAndGet());
            }
            case "update-credit-card": {
                JsonObject user = account(text(doc, "activation-number"));
                need(doc, "client-number");
                if (!paid) throw new Fail(402, 5, "The card was refused");
                String number = text(doc, "credit-card-number");
                if (!user.has("plan")) user.add("plan", new JsonObject());
                if (number != null) user.getAsJsonObject("plan").addProperty("paymentMethod", text(doc, "credit-card-type") + " ****" + number.substring(number.length() - 4));
                return tag("status", "success");
            }
            default:
                throw new Fail(404, 1, "Unknown method " + method);
        }
    }

    private static Document parseXml(byte[] in) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(in));
    }

    private static String text(Document doc, String tag) {
        NodeList l = doc.getElementsByTagName(tag);
        for (int i = 0; i < l.getLength(); i++) if (!l.item(i).getTextContent().trim().isEmpty()) return l.item(i).getTextContent().trim();
        return null;
    }

    private static String need(Document doc, String tag) {
        String v = text(doc, tag);
        if (v == null) throw new Fail(400, 2, "Missing " + tag);
        return v;
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    private JsonObject service(Document doc) {
        JsonObject s = find("services", "name", need(doc, "service-name"));
        if (s == null) throw new Fail(404, 4, "Unknown service");
        return s;
    }

    // ---- REST calls ----

    private JsonElement rest(String verb, String path, Map<String, String> q, JsonObject body) {
        boolean post = verb.equals("POST");
        switch (path) {
            case "auth/SignIn": {
                JsonObject a = find("accounts", "email", need(body, "logonName"));
                if (a == null || !a.get("password").getAsString().equals(need(body, "password"))) throw new Fail(401, 3, "Wrong user name or password");
                return session(a);
            }
            case "auth/SignUp": {
                String email = need(body, "email"), password = need(body, "password");
                if (find("accounts", "email", email) != null) throw new Fail(409, 6, "An account with this email exists");
                JsonObject a = obj("id", "u" + ids.incrementAndGet(), "email", email, "password", password, "userName", email.split("@")[0], "social", new JsonArray());
                data.getAsJsonArray("accounts").add(a);
                return session(a);
            }
            case "auth/RecoverPassword": {
                JsonObject a = find("accounts", "email", need(body, "logonName"));
                if (a == null) throw new Fail(404, 4, "No account with this user name");
                return obj("sentTo", a.get("email"));
            }
            case "auth/ExternalSystems":
                return data.get("externalSystems");
            case "auth/SocialSignIn": {
                String provider = need(body, "providerId"), key = need(body, "authKey");
                if (find("externalSystems", "providerId", provider) == null) throw new Fail(404, 4, "Unknown provider");
                for (JsonElement e : data.getAsJsonArray("accounts"))
                    for (JsonElement s : e.getAsJsonObject().getAsJsonArray("social"))
                        if (s.getAsJsonObject().get("providerId").getAsString().equals(provider) && s.getAsJsonObject().get("authKey").getAsString().equals(key))
                            return session(e.getAsJsonObject());
                throw new Fail(401, 3, "This " + provider + " sign-in is not linked to an account");
            }
            case "profile/UserInfo": {
                for (String key : new String[] {"newsDigest", "offersAndPromotions"})
                    if (post && body.has(key)) account(q.get("token")).addProperty(key, body.get(key).getAsBoolean());
                return profile(account(q.get("token")));
            }
            case "auth/SignOut":
                return obj("signedOut", sessions.remove(need(q, "token")) != null);
            case "profile/Delete": {
                JsonObject a = account(q.get("token"));
                data.getAsJsonArray("accounts").remove(a);
                sessions.values().removeIf(a::equals);
                return obj("deleted", true);
            }
            case "profile/Rename": {
                JsonObject a = account(q.get("token"));
                a.addProperty("userName", need(body, "name"));
                return a.get("userName");
            }
            case "profile/ExternalSystems": {
                JsonArray social = account(q.get("token")).getAsJsonArray("social");
                if (post && body.has("unlink")) {
                    for (int i = social.size() - 1; i >= 0; i--)
                        if (social.get(i).getAsJsonObject().get("providerId").getAsString().equals(need(body, "providerId"))) social.remove(i);
                } else if (post) {
                    social.add(obj("providerId", need(body, "providerId"), "authKey", need(body, "authKey"), "displayName", need(body, "authKey")));
                }
                return social;
            }
            case "profile/Issues": {
                String user = account(q.get("token")).get("id").getAsString();
                JsonArray mine = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("newspapers"))
                    for (JsonElement date : e.getAsJsonObject().getAsJsonArray("issues"))
                        if (owned.contains(user + "/" + e.getAsJsonObject().get("cid").getAsString() + "/" + date.getAsString()))
                            mine.add(obj("cid", e.getAsJsonObject().get("cid"), "title", e.getAsJsonObject().get("title"), "date", date));
                return mine;
            }
            case "profile/Subscription":
            case "billing/Paywall": {
                JsonObject account = account(q.get("token"));
                String user = account.get("id").getAsString();
                JsonArray active = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("products"))
                    if (owned.contains(user + "/subscription/" + e.getAsJsonObject().get("id").getAsString())) {
                        JsonObject p = e.getAsJsonObject().deepCopy();
                        p.addProperty("renewalDate", java.time.LocalDate.now().plusMonths(p.get("months").getAsInt()).toString());
                        active.add(p);
                    }
                JsonObject o = obj("subscriptions", active, "access", active.size() > 0);
                o.add("plan", account.get("plan"));
                if (path.equals("billing/Paywall")) o.add("offers", products("subscription"));
                return o;
            }
            case "billing/Products":
                return products(q.get("kind"));
            case "billing/Subscribe": {
                String user = account(q.get("token")).get("id").getAsString(), id = need(body, "subscriptionId");
                if (find("products", "id", id) == null) throw new Fail(404, 4, "Unknown subscription");
                return pay(user + "/subscription/" + id);
            }
            case "billing/PurchaseIssue": {
                String user = account(q.get("token")).get("id").getAsString(), cid = need(body, "cid"), date = need(body, "issueDate");
                issue(cid, date);
                return pay(user + "/" + cid + "/" + date);
            }
            case "billing/Access": {
                String user = account(q.get("token")).get("id").getAsString(), cid = need(q, "cid"), date = need(q, "issueDate");
                issue(cid, date);
                return obj("owned", owned.contains(user + "/" + cid + "/" + date));
            }
            case "billing/Payment": {
                String user = account(q.get("token")).get("id").getAsString(), id = need(body, "productId");
                if (find("products", "id", id) == null) throw new Fail(404, 4, "Unknown product");
                return pay(user + "/product/" + id);
            }
            case "catalog/v1/featured/hotspot": {
                JsonArray items = new JsonArray();
                int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : Integer.MAX_VALUE;
                for (JsonElement e : data.getAsJsonArray("featured"))
                    if (items.size() < limit && (!q.containsKey("hotspot") || e.getAsJsonObject().get("hotspot").getAsString().equals(q.get("hotspot")))) items.add(e);
                return obj("items", items);
            }
            case "catalog/v1/feed": {
                JsonArray papers = new JsonArray(), channels = new JsonArray();
                String only = q.containsKey("channel") ? q.get("channel") : q.get("cids");
                for (JsonElement e : data.getAsJsonArray("newspapers")) {
                    JsonObject p = e.getAsJsonObject();
                    JsonArray issues = p.getAsJsonArray("issues");
                    channels.add(obj("id", p.get("cid"), "name", p.get("title")));
                    if (only == null || java.util.Arrays.asList(only.split(",")).contains(p.get("cid").getAsString()))
                        papers.add(obj("cid", p.get("cid"), "title", p.get("title"), "pages", p.get("pages"), "date", issues.get(issues.size() - 1)));
                }
                return obj("newspapers", papers, "channels", channels);
            }
            case "catalog/v1/titles":
                return data.get("newspapers");
            case "catalog/v1/issues":
                return paper(need(q, "cid"));
            case "catalog/v1/issue": {
                String cid = need(q, "cid"), date = need(q, "date");
                JsonObject paper = issue(cid, date);
                long modified = java.time.LocalDate.parse(date).toEpochDay() * 86400000L;
                if (q.containsKey("since") && Long.parseLong(q.get("since")) >= modified) return null;
                return obj("cid", cid, "date", date, "title", paper.get("title"), "pages", paper.get("pages"), "lastModified", modified);
            }
            case "catalog/v1/article": {
                JsonObject a = article(need(q, "id"));
                JsonArray related = new JsonArray();
                for (JsonElement e : similar(a)) if (related.size() < 3) related.add(e);
                a.add("related", related);
                return a;
            }
            case "catalog/v1/articles": {
                if (q.containsKey("similar")) return similar(article(q.get("similar")));
                JsonArray out = new JsonArray();
                if (q.containsKey("cid")) {
                    for (JsonElement e : data.getAsJsonArray("articles"))
                        if (e.getAsJsonObject().get("cid").getAsString().equals(q.get("cid")) && e.getAsJsonObject().get("date").getAsString().equals(need(q, "date")))
                            out.add(article(e.getAsJsonObject().get("id").getAsString()));
                    return out;
                }
                List<String> sections = Arrays.asList(need(q, "section").split(","));
                for (String section : sections) if (find("sections", "id", section) == null) throw new Fail(404, 4, "Unknown section " + section);
                for (JsonElement e : data.getAsJsonArray("articles"))
                    if (sections.contains(e.getAsJsonObject().get("section").getAsString())) out.add(article(e.getAsJsonObject().get("id").getAsString()));
                return out;
            }
            case "catalog/v1/sections":
                return data.get("sections");
            case "catalog/v1/newspapers":
                return data.get("newspapers");
            case "collections": {
                String user = account(q.get("token")).get("id").getAsString();
                JsonArray mine = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("collections"))
                    if (e.getAsJsonObject().get("owner").getAsString().equals(user)) mine.add(e);
                if (!post) return mine;
                JsonObject c = obj("id", ids.incrementAndGet(), "owner", user, "name", need(body, "name"), "items", new JsonArray());
                data.getAsJsonArray("collections").add(c);
                return c;
            }
            default:
                if (path.startsWith("collections/")) {
                    String user = account(q.get("token")).get("id").getAsString();
                    JsonObject c = find("collections", "id", path.substring(12));
                    if (c == null || !c.get("owner").getAsString().equals(user)) throw new Fail(404, 4, "Unknown collection");
                    if (post && body.has("name")) c.addProperty("name", body.get("name").getAsString());
                    if (post && body.has("items")) c.add("items", body.get("items"));
                    return c;
                }
                throw new Fail(404, 1, "Unknown call " + path);
        }
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    private JsonObject session(JsonObject account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        JsonObject o = profile(account);
        o.addProperty("token", token);
        return o;
    }

    /** The account as the reader may see it: no password or linked sign-ins, with its avatar's address. */
    private JsonObject profile(JsonObject account) {
        JsonObject a = account.deepCopy();
        a.remove("password");
        a.remove("social");
        a.addProperty("avatarUrl", url() + "/images/avatar/" + a.get("id").getAsString());
        return a;
    }

    private JsonObject account(String token) {
        JsonObject a = token == null ? null : sessions.get(token);
        if (a == null) throw new Fail(401, 3, "Not signed in");
        return a;
    }

    private JsonElement pay(String item) {
        if (!paid) throw new Fail(402, 5, "Payment refused");
        owned.add(item);
        return obj("data", true, "pending", false);
    }

    private JsonArray products(String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products"))
            if (kind == null || e.getAsJsonObject().get("kind").getAsString().equals(kind)) out.add(e);
        return out;
    }

    /** A copy of the article with its section's title. */
    private JsonObject article(String id) {
        JsonObject a = find("articles", "id", id);
        if (a == null) throw new Fail(404, 4, "Unknown article " + id);
        a = a.deepCopy();
        a.add("sectionTitle", find("sections", "id", a.get("section").getAsString()).get("title"));
        return a;
    }

    /** The other articles of its section, then the others of its newspaper. */
    private JsonArray similar(JsonObject a) {
        JsonArray out = new JsonArray();
        for (String key : new String[]{"section", "cid"})
            for (JsonElement e : data.getAsJsonArray("articles")) {
                JsonObject o = e.getAsJsonObject();
                String id = o.get("id").getAsString();
                boolean listed = id.equals(a.get("id").getAsString());
                for (JsonElement x : out) listed |= x.getAsJsonObject().get("id").getAsString().equals(id);
                if (!listed && o.get(key).getAsString().equals(a.get(key).getAsString())) out.add(article(id));
            }
        return out;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject paper(String cid) {
        JsonObject p = find("newspapers", "cid", cid);
        if (p == null) throw new Fail(404, 4, "Unknown cid " + cid);
        return p;
    }

    /** The newspaper of cid, checking that it has an issue on date when a date is given. */
    private JsonObject issue(String cid, String date) {
        JsonObject p = paper(cid);
        if (date != null && !p.getAsJsonArray("issues").contains(new com.google.gson.JsonPrimitive(date))) throw new Fail(404, 4, "No issue of " + cid + " on " + date);
        return p;
    }

    private static String need(JsonObject body, String key) {
        if (!body.has(key) || body.get(key).getAsString().isEmpty()) throw new Fail(400, 2, "Missing " + key);
        return body.get(key).getAsString();
    }

    private static String need(Map<String, String> q, String key) {
        if (!q.containsKey(key)) throw new Fail(400, 2, "Missing " + key);
        return q.get(key);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- uploads and images ----

    private JsonObject upload(JsonObject user, String type, byte[] in) {
        String all = new String(in, StandardCharsets.ISO_8859_1), boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"fileToUpload\"")) continue;
            String id = "u" + ids.incrementAndGet();
            images.put(id, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return obj("url", url() + "/images/" + id, "size", images.get(id).length, "owner", user.get("id"));
        }
        throw new Fail(400, 2, "Missing fileToUpload");
    }

    private void image(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        byte[] bytes = path.startsWith("images/u") ? images.get(path.substring(7)) : null;
        String type = bytes != null ? "image/jpeg" : "image/png";
        if (bytes == null) {
            int w, h;
            Color color;
            if (path.startsWith("ads/")) {
                JsonObject b = find("banners", "id", path.substring(4).replace(".png", ""));
                if (b == null) throw new Fail(404, 4, "Unknown banner");
                w = b.get("width").getAsInt();
                h = b.get("height").getAsInt();
                color = new Color(0x3F51B5);
            } else if (path.startsWith("images/avatar/") && find("accounts", "id", path.substring(14)) != null) {
                w = Integer.parseInt(q.getOrDefault("width", "96"));
                h = Integer.parseInt(q.getOrDefault("height", "96"));
                color = new Color(path.hashCode() & 0x7F7F7F);
            } else throw new Fail(404, 4, "No such image");
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, w, h);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
