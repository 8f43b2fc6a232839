package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in for the app's PHP API: answers POST {json} at
 * .../Android_apis/&lt;name&gt; by the last path segment, from the data of seed.json plus what it is
 * sent (kept in memory), and serves images at /images/&lt;name&gt;. Binds 127.0.0.1 only.
 * <pre>
 *   ApiServer s = ApiServer.start(0);   // any free port
 *   System.setProperty("melsafen.api.url", s.baseUrl());
 *   ... s.reset(); ... s.stop();
 * </pre>
 * Run alone: java -cp gson.jar:classes apistub.ApiServer [port]   (seed: -Dapistub.seed=path)
 */
public final class ApiServer {

    public static final String PREFIX = "/AndroidPhpRest/index.php/Android_apis";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final byte[] PLACEHOLDER = Db.png(64, 64, 0xB0C4DE);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path seedPath;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private Db db;

    /** A request body with lenient accessors, and the host:port the client used. */
    static final class Req {
        final JsonObject b;
        final String host;
        Req(JsonObject b, String host) { this.b = b; this.host = host; }
        String raw(String k) {
            JsonElement e = b.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        String s(String k) { return raw(k).trim(); }
        boolean has(String k) { return b.has(k) && !b.get(k).isJsonNull(); }
        double d(String k) {
            try { return s(k).isEmpty() ? Double.NaN : Double.parseDouble(s(k)); } catch (NumberFormatException e) { return Double.NaN; }
        }
    }

    private ApiServer(int port) throws IOException {
        seedPath = Paths.get(System.getProperty("apistub.seed", "stubs/server/seed.json"));
        db = Db.load(seedPath);
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "apistub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + PREFIX; }

    /** Reloads the seed: everything posted since (users' changes, orders, reviews, uploads...) is dropped. */
    public synchronized void reset() { db = Db.load(seedPath); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("apistub serving " + s.baseUrl() + "  (images: http://127.0.0.1:" + s.port() + "/images/<name>)");
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + port();
            if (path.startsWith("/images/") && !path.endsWith("/")) {
                image(ex, path.substring("/images/".length()));
                return;
            }
            String name = "";
            for (String seg : path.split("/")) if (!seg.trim().isEmpty()) name = seg.trim();
            byte[] in = ex.getRequestBody().readAllBytes();
            Function<Req, JsonObject> h = routes.get(name);
            if (h == null) {
                log(ex.getRequestMethod() + " /" + name + " -> 404");
                send(ex, 404, reply("0", "Unknown request"));
                return;
            }
            JsonObject out;
            JsonObject body = parse(new String(in, StandardCharsets.UTF_8));
            if (body == null) {
                out = reply("0", "Malformed request body: a JSON object is expected");
            } else {
                synchronized (this) { out = h.apply(new Req(body, host)); }
            }
            log(ex.getRequestMethod() + " /" + name + " -> " + out.get("success").getAsString());
            send(ex, 200, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, reply("0", "Server error: " + e));
        }
    }

    private static JsonObject parse(String s) {
        if (s.trim().isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void send(HttpExchange ex, int code, JsonObject o) throws IOException {
        byte[] b = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private void image(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (this) { b = db.uploads.get(name); }
        boolean uploaded = b != null;
        if (b == null) b = PLACEHOLDER;
        log(ex.getRequestMethod() + " /images/" + name + (uploaded ? " (uploaded)" : " (placeholder)"));
        ex.getResponseHeaders().set("Content-Type", Db.imageType(b));
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static void log(String s) { System.out.println("[apistub] " + s); }

    // ------------------------------------------------------------------ reply helpers

    private static JsonObject reply(String success, String message) {
        return obj("success", success, "message", message);
    }
    private static JsonObject put(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
    private static JsonObject obj(String... kv) { return put(new JsonObject(), kv); }
    private static JsonObject with(JsonObject o, String key, JsonElement v) { o.add(key, v); return o; }
    private static JsonObject ok(String message) { return reply("1", message); }
    private static JsonObject fail(String message) { return reply("0", message); }

    private static String url(Req r, String name) {
        if (name == null || name.isEmpty()) return "";
        return name.startsWith("http") ? name : "http://" + r.host + "/images/" + name;
    }

    private static String rs(double v) { return "Rs. " + Db.fmt(v); }

    private static boolean contains(String q, String... fields) {
        if (q.isEmpty()) return true;
        for (String f : fields) if (f != null && f.toLowerCase(Locale.ROOT).contains(q)) return true;
        return false;
    }

    /** Decodes a Base64 image (optionally a data: URL), keeps it and returns its new name; null when not Base64. */
    private String store(String b64, String prefix) {
        String s = b64.startsWith("data:") && b64.contains(",") ? b64.substring(b64.indexOf(',') + 1) : b64;
        byte[] b;
        try {
            b = Base64.getDecoder().decode(s.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (b.length == 0) return null;
        String type = Db.imageType(b);
        String ext = type.equals("image/png") ? ".png" : type.equals("image/jpeg") ? ".jpg" : type.startsWith("image/") ? "." + type.substring(6) : ".bin";
        String name = prefix + "_" + (++db.nextUpload) + ext;
        db.uploads.put(name, b);
        return name;
    }

    /** Customer coordinates of the request, else (missing, invalid or 0,0) the customer's stored ones; null if none. */
    private static double[] coords(Req r, Db.User u) {
        double lat = r.d("cust_lat"), lng = r.d("cust_long");
        if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)) {
            if (u == null) return null;
            lat = u.lat;
            lng = u.lng;
        }
        return new double[]{lat, lng};
    }

    private static double distance(double[] c, Db.Seller s) {
        return c == null ? Double.MAX_VALUE : Db.haversine(c[0], c[1], s.lat, s.lng);
    }

    private static String km(double d) { return d == Double.MAX_VALUE ? "" : String.format(Locale.US, "%.1f km", d); }

    // ------------------------------------------------------------------ routes

    private void routes() {
        routes.put("login", this::login);
        routes.put("otpVerification", this::otpVerification);
        routes.put("otpResend", this::otpResend);
        routes.put("forgotPass", this::forgotPass);
        routes.put("changePassword", this::changePassword);
        routes.put("profile", this::profile);
        routes.put("profileAction", this::profileAction);
        routes.put("getKyc", this::getKyc);
        routes.put("kycAction", this::kycAction);
        routes.put("bannerAndCategories", this::bannerAndCategories);
        routes.put("subCategory", this::subCategory);
        routes.put("retailer", this::retailer);
        routes.put("retailerView", this::retailerView);
        routes.put("writeReview", this::writeReview);
        routes.put("placedOrder", this::placedOrder);
        routes.put("customerOrders", this::customerOrders);
        routes.put("deleteOrder", this::deleteOrder);
        routes.put("verifyOrder", this::verifyOrder);
        routes.put("earning", this::earning);
        routes.put("signupPoint", this::signupPoint);
        routes.put("levelwise_data", this::levelwiseData);
        routes.put("referance", this::referance);
        routes.put("contactUs", this::contactUs);
        routes.put("getContact", this::getContact);
        routes.put("getSeller", this::getSeller);
        routes.put("feedback", this::feedback);
        routes.put("faqs", this::faqs);
        routes.put("getNotification", this::getNotification);
        routes.put("retailerSearchNew", this::retailerSearch);
    }

    // ---- account ----

    private JsonObject userReply(Db.User u, Req r, String message) {
        return put(ok(message), "id", u.id, "name", u.name, "cust_lastname", u.lastname, "email", u.email, "mobile", u.mobile,
                "image", url(r, u.image), "cust_lat", String.valueOf(u.lat), "cust_long", String.valueOf(u.lng),
                "cust_refId", u.ref_code, "share", db.settings.share_text.replace("%s", u.ref_code), "fb_email", "",
                "password", u.password);
    }

    private void sms(Db.User u) {
        if (u.otp.isEmpty()) u.otp = String.valueOf(1000 + new java.util.Random().nextInt(9000));
        log("SMS to " + u.mobile + ": " + u.otp + " is your Melsafen verification code (user id " + u.id + ")");
    }

    private JsonObject login(Req r) {
        if (r.s("email").isEmpty() || r.raw("password").isEmpty()) return fail("Please enter email and password");
        Db.User u = db.userByEmail(r.s("email"));
        if (u == null || !u.password.equals(r.raw("password"))) return fail("Invalid email or password");
        if (!u.verified) {
            sms(u);
            return put(reply("2", "Your mobile number is not verified yet. Please enter the OTP sent to " + u.mobile), "id", u.id);
        }
        return userReply(u, r, "Login successful");
    }

    private JsonObject otpVerification(Req r) {
        Db.User u = db.user(r.s("id"));
        if (u == null) return fail("Invalid user");
        if (u.verified || u.otp.isEmpty() || !u.otp.equals(r.s("otp"))) return fail("Invalid OTP");
        u.verified = true;
        u.otp = "";
        return userReply(u, r, "OTP verified successfully");
    }

    private JsonObject otpResend(Req r) {
        Db.User u = db.user(r.s("id"));
        if (u == null) return fail("Invalid user");
        if (u.verified) return ok("Your mobile number is already verified");
        sms(u);
        return ok("OTP sent again to " + u.mobile);
    }

    private JsonObject forgotPass(Req r) {
        if (r.s("emailId").isEmpty()) return fail("Please enter your email");
        Db.User u = db.userByEmail(r.s("emailId"));
        if (u == null) return fail("This email is not registered with us");
        log("mail to " + u.email + ": Dear " + u.fullName() + ", your Melsafen password is: " + u.password);
        return ok("Your password has been sent to your email");
    }

    private JsonObject changePassword(Req r) {
        Db.User u = db.user(r.s("id"));
        if (u == null) return fail("Invalid user");
        if (!u.password.equals(r.raw("old_password"))) return fail("Old password is incorrect");
        if (r.raw("new_password").trim().isEmpty()) return fail("Please enter a new password");
        u.password = r.raw("new_password");
        return ok("Password changed successfully");
    }

    private JsonObject profileReply(Db.User u, Req r, String message) {
        return put(ok(message), "id", u.id, "name", u.name, "cust_name", u.name, "cust_lastname", u.lastname, "email", u.email, "mobile", u.mobile,
                "address", u.address, "image", url(r, u.image));
    }

    private JsonObject profile(Req r) {
        Db.User u = db.user(r.s("id"));
        return u == null ? fail("Invalid user") : profileReply(u, r, "Profile details");
    }

    private JsonObject profileAction(Req r) {
        Db.User u = db.user(r.s("id"));
        if (u == null) return fail("Invalid user");
        if (r.s("cust_name").isEmpty()) return fail("Please enter your first name");
        String email = r.s("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a valid email");
        Db.User other = db.userByEmail(email);
        if (other != null && other != u) return fail("This email is already registered");
        String img = r.s("image");
        if (!img.isEmpty() && !img.startsWith("http")) {
            String name = store(img, "profile" + u.id);
            if (name == null) return fail("Invalid image");
            u.image = name;
        }
        u.name = r.s("cust_name");
        u.email = email;
        if (r.has("cust_lastname")) u.lastname = r.s("cust_lastname");
        if (r.has("address")) u.address = r.s("address");
        if (r.has("mobile") && !r.s("mobile").isEmpty()) u.mobile = r.s("mobile");
        return profileReply(u, r, "Profile updated successfully");
    }

    private static final String[] KYC_TEXT = {"account_holder_name", "account_number", "bank_name", "bank_branch", "ifsc", "pan_no", "aadhaar_no"};

    private JsonObject getKyc(Req r) {
        Db.Kyc k = db.kyc(r.s("id"));
        if (k == null) return fail("KYC details not found");
        return put(ok("KYC details"), "id", k.user_id, "account_holder_name", k.account_holder_name, "account_number", k.account_number,
                "bank_name", k.bank_name, "bank_branch", k.bank_branch, "ifsc", k.ifsc, "pan_no", k.pan_no,
                "aadhaar_no", k.aadhaar_no, "image", url(r, k.image), "pan_image", url(r, k.pan_image),
                "aadhaar_image", url(r, k.aadhaar_image), "status", k.status);
    }

    private JsonObject kycAction(Req r) {
        Db.User u = db.user(r.s("id"));
        if (u == null) return fail("Invalid user");
        for (String f : KYC_TEXT) if (r.s(f).isEmpty()) return fail("Please fill in all KYC details (" + f + " is missing)");
        Db.Kyc old = db.kyc(u.id);
        String[] keys = {"image", "pan_image", "aadhaar_image"};
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            String v = r.s(keys[i]);
            if (v.isEmpty() || v.startsWith("http")) {
                names[i] = old == null ? "" : i == 0 ? old.image : i == 1 ? old.pan_image : old.aadhaar_image;
            } else if ((names[i] = store(v, "kyc" + u.id + "_" + keys[i])) == null) {
                return fail("Invalid image: " + keys[i]);
            }
        }
        Db.Kyc k = new Db.Kyc();
        k.user_id = u.id;
        k.account_holder_name = r.s("account_holder_name");
        k.account_number = r.s("account_number");
        k.bank_name = r.s("bank_name");
        k.bank_branch = r.s("bank_branch");
        k.ifsc = r.s("ifsc");
        k.pan_no = r.s("pan_no");
        k.aadhaar_no = r.s("aadhaar_no");
        k.image = names[0];
        k.pan_image = names[1];
        k.aadhaar_image = names[2];
        k.status = "No";
        if (old != null) db.kyc.remove(old);
        db.kyc.add(k);
        return ok("KYC details submitted successfully. They will be approved by the admin.");
    }

    // ---- home, categories, retailers ----

    private int todayOrders(List<Db.User> members) {
        int n = 0;
        LocalDate today = LocalDate.now();
        for (Db.User m : members) for (Db.Order o : db.ordersOf(m.id)) if (o.date.equals(today)) n++;
        return n;
    }

    private JsonObject bannerAndCategories(Req r) {
        Db.User u = db.user(r.s("id"));
        if (u == null) return fail("Invalid user");
        List<Db.User> members = db.members(u.id);
        double f = db.commission(u.id, 1), s = db.commission(u.id, 2);
        JsonObject o = put(ok("Home"), "total_member", String.valueOf(members.size()), "firstComm", Db.fmt(f), "secondComm", Db.fmt(s),
                "getmoney", Db.fmt(f + s), "getOrders", String.valueOf(db.ordersOf(u.id).size()),
                "today_order", String.valueOf(todayOrders(members)), "signup_point", String.valueOf(u.signup_point));
        JsonArray banners = new JsonArray();
        for (String b : db.banners) banners.add(obj("banner_image", url(r, b)));
        o.add("banners_img", banners);
        JsonArray cats = new JsonArray();
        for (Db.Category c : db.categories) cats.add(obj("prdcat_id", c.id, "prdcat_name", c.name, "prdcat_banner", url(r, c.banner)));
        return with(o, "prdcat", cats);
    }

    private JsonObject subCategory(Req r) {
        if (r.s("prdcat_id").isEmpty()) return fail("Please select a category");
        String type = r.s("industry_type");
        JsonArray a = new JsonArray();
        for (Db.SubCategory s : db.subcategories) {
            if (!s.cat_id.equals(r.s("prdcat_id")) || !(type.isEmpty() || type.equalsIgnoreCase(s.industry_type))) continue;
            a.add(obj("prdsubcat_id", s.id, "prdsubcat_name", s.name, "prdsubcat_image", url(r, s.image)));
        }
        return with(ok(a.size() == 0 ? "No sub-categories found" : "Sub-categories"), "subCategory", a);
    }

    private JsonObject retailer(Req r) {
        String subId = r.s("prdSubCat_id");
        if (subId.isEmpty()) return fail("Please select a sub-category");
        String custId = r.s("cust_id");
        double[] c = coords(r, db.user(custId));
        String q = r.s("search_data").toLowerCase(Locale.ROOT);
        List<Db.Seller> found = new ArrayList<>();
        for (Db.Seller s : db.sellers)
            if (s.subcat_id.equals(subId) && contains(q, s.store_name, s.retailer_name, s.address)) found.add(s);
        found.sort(Comparator.comparingDouble(s -> distance(c, s)));
        JsonArray a = new JsonArray();
        for (Db.Seller s : found) {
            a.add(obj("seller_id", s.id, "storeName", s.store_name, "retailer_name", s.retailer_name, "mobile", s.mobile,
                    "storeStatus", s.status, "address", s.address, "distance", km(distance(c, s)),
                    "web_preview", url(r, s.web_preview), "rating", db.rating(s.id),
                    "flag", db.openOrder(custId, s.id) != null ? "Processing" : "noOrder", "customer_id", custId,
                    "prdCat_id", db.catOfSeller(s), "prdSubCat_id", s.subcat_id));
        }
        return with(ok(a.size() == 0 ? "No retailers found" : "Retailers"), "retailers", a);
    }

    private JsonObject retailerView(Req r) {
        Db.Seller s = db.seller(r.s("seller_id"));
        if (s == null) return fail("Store not found");
        JsonObject o = put(ok("Store details"), "name", s.store_name, "business_description", s.description,
                "address", s.address, "seller_id", s.id, "storeStatus", s.status, "reviewCount", String.valueOf(db.reviewCount(s.id)));
        JsonArray imgs = new JsonArray();
        for (String i : s.images) imgs.add(obj("image", url(r, i)));
        o.add("images", imgs);
        List<Db.Review> list = new ArrayList<>();
        for (Db.Review v : db.reviews) if (v.seller_id.equals(s.id)) list.add(v);
        list.sort(Comparator.comparing((Db.Review v) -> v.at).reversed());
        JsonArray rev = new JsonArray();
        for (Db.Review v : list) {
            Db.User u = db.user(v.customer_id);
            rev.add(obj("customer_name", u == null ? "Customer" : u.fullName(), "review", v.review, "date", v.at.format(DATE),
                    "time", v.at.format(TIME), "rating", String.format(Locale.US, "%.1f", v.rating),
                    "profile_image", url(r, u == null || u.image.isEmpty() ? "user.png" : u.image)));
        }
        return with(o, "review", rev);
    }

    private JsonObject writeReview(Req r) {
        Db.Seller s = db.seller(r.s("seller_id"));
        if (s == null) return fail("Store not found");
        Db.User u = db.user(r.s("id"));
        if (u == null) return fail("Invalid user");
        double rating = r.d("rating");
        if (Double.isNaN(rating) || rating <= 0 || rating > 5) return fail("Please give a rating from 1 to 5 stars");
        Db.Review v = new Db.Review();
        v.seller_id = s.id;
        v.customer_id = u.id;
        v.review = r.s("review");
        v.rating = rating;
        v.at = LocalDateTime.now().withNano(0);
        db.reviews.add(v);
        return ok("Thank you for your review");
    }

    // ---- orders ----

    private JsonObject placedOrder(Req r) {
        Db.User u = db.user(r.s("customer_id"));
        if (u == null) return fail("Invalid user");
        Db.Seller s = db.seller(r.s("seller_id"));
        if (s == null) return fail("Store not found");
        if (!"Open".equals(s.status)) return fail(s.store_name + " is closed now");
        if (db.openOrder(u.id, s.id) != null) return fail("You already have an order in process with " + s.store_name);
        Db.SubCategory sub = db.sub(r.s("subCat_id"));
        if (sub == null) sub = db.sub(s.subcat_id);
        Db.Order o = new Db.Order();
        o.id = "TRN" + (++db.nextTxn);
        o.customer_id = u.id;
        o.seller_id = s.id;
        o.cat_id = sub != null ? sub.cat_id : db.catOfSeller(s);
        o.status = "Pending";
        Db.Line line = new Db.Line();
        line.subcat_id = sub != null ? sub.id : s.subcat_id;
        o.lines.add(line);
        o.date = LocalDate.now();
        o.seq = ++db.seq;
        db.orders.add(o);
        JsonObject out = ok("Your order request has been sent to " + s.store_name);
        out.addProperty("transactionId", o.id);
        return out;
    }

    private JsonObject orderJson(Db.Order o) {
        Db.Seller s = db.seller(o.seller_id);
        Db.Category c = db.cat(o.cat_id);
        boolean priced = !"Pending".equals(o.status) && Db.priced(o);
        JsonObject x = obj("catName", c == null ? "" : c.name, "orderDate", o.date.format(DATE), "transactionId", o.id,
                "paidAmount", priced ? rs(Db.paid(o)) : "", "discount", priced ? rs(o.discount) : "",
                "totalAmount", priced ? rs(Db.total(o)) : "", "paymentDate", o.paid == null ? "" : o.paid.format(DATE),
                "storeName", s == null ? "" : s.store_name, "orderCount", String.valueOf(o.lines.size()),
                "totalRedeemCoins", priced ? Db.fmt(o.redeem_coins) : "", "status", o.status);
        JsonArray lines = new JsonArray();
        for (Db.Line l : o.lines) {
            Db.SubCategory sc = db.sub(l.subcat_id);
            lines.add(obj("prdsubcat_name", l.name != null ? l.name : sc == null ? "" : sc.name,
                    "amount", l.amount == null || !priced ? "" : Db.fmt(l.amount)));
        }
        x.add("subCatData", lines);
        put(x, "customerId", o.customer_id, "sellerId", o.seller_id, "paidAmt", priced ? Db.fmt(Db.paid(o)) : "",
                "disct", priced ? Db.fmt(o.discount) : "", "secTotalAmt", priced ? Db.fmt(Db.total(o)) : "");
        return x;
    }

    private JsonObject customerOrders(Req r) {
        Db.User u = db.user(r.s("customer_id"));
        if (u == null) return fail("Invalid user");
        String flag = r.s("flag");
        JsonArray a = new JsonArray();
        for (Db.Order o : db.ordersOf(u.id)) if (flag.isEmpty() || flag.equalsIgnoreCase(o.status) || !isStatus(flag)) a.add(orderJson(o));
        return with(ok(a.size() == 0 ? "No orders found" : "Orders"), "ordersData", a);
    }

    private static boolean isStatus(String s) {
        return s.equalsIgnoreCase("Pending") || s.equalsIgnoreCase("Process") || s.equalsIgnoreCase("Done");
    }

    private JsonObject deleteOrder(Req r) {
        String cust = r.s("customer_id"), seller = r.s("seller_id");
        boolean removed = db.orders.removeIf(o -> o.customer_id.equals(cust) && o.seller_id.equals(seller) && "Pending".equals(o.status));
        return removed ? ok("Order deleted successfully") : fail("No pending order found with this store");
    }

    private JsonObject verifyOrder(Req r) {
        String cust = r.s("customer_id"), seller = r.s("seller_id"), txn = r.s("transactionId");
        for (Db.Order o : db.orders) {
            if (!o.id.equals(txn) || !o.customer_id.equals(cust) || !(seller.isEmpty() || o.seller_id.equals(seller))) continue;
            if (!"Process".equals(o.status) || !Db.priced(o)) return fail("This order is not ready to be confirmed");
            o.status = "Done";
            o.paid = LocalDate.now();
            return ok("Order confirmed successfully");
        }
        return fail("Order not found");
    }

    // ---- earnings and referrals ----

    private JsonObject earning(Req r) {
        Db.User u = db.user(r.s("id"));
        JsonObject o = u == null ? fail("Invalid user") : ok("Earnings");
        List<Db.User> members = u == null ? new ArrayList<>() : db.members(u.id);
        double f = u == null ? 0 : db.commission(u.id, 1), s = u == null ? 0 : db.commission(u.id, 2);
        int orders = 0;
        for (Db.User m : members) orders += db.ordersOf(m.id).size();
        put(o, "total_member", String.valueOf(members.size()), "total_money", Db.fmt(f + s), "order", String.valueOf(orders),
                "today_order", String.valueOf(todayOrders(members)), "f_commission", Db.fmt(f), "s_commission", Db.fmt(s),
                "signup_point", u == null ? "0" : String.valueOf(u.signup_point),
                "total_payout", Db.fmt(u == null ? 0 : db.payouts(u.id)));
        JsonArray a = new JsonArray();
        if (u != null) for (Db.User m : db.children(u.id)) {
            a.add(obj("name", m.fullName(), "image", url(r, m.image.isEmpty() ? "user.png" : m.image)));
        }
        return with(o, "get_cust", a);
    }

    private JsonObject signupPoint(Req r) {
        Db.User u = db.user(r.s("id"));
        if (u == null) return fail("Invalid user");
        return put(ok("Signup points"), "signup_point", String.valueOf(u.signup_point));
    }

    private JsonObject levelwiseData(Req r) {
        Db.User u = db.user(r.s("id"));
        if (u == null) return fail("Invalid user");
        List<List<Db.User>> levels = db.levels(u.id);
        int total = 0;
        JsonArray a = new JsonArray();
        for (int i = 0; i < levels.size(); i++) {
            a.add(obj("level", "Level " + (i + 1), "count", String.valueOf(levels.get(i).size())));
            total += levels.get(i).size();
        }
        return with(put(ok(a.size() == 0 ? "No members yet" : "Levels"), "levelCount", String.valueOf(levels.size()),
                "memCount", String.valueOf(total)), "reff_data", a);
    }

    private JsonArray tree(String id, java.util.Set<String> seen) {
        JsonArray a = new JsonArray();
        for (Db.User c : db.children(id)) {
            if (!seen.add(c.id)) continue;
            JsonArray kids = tree(c.id, seen);
            a.add(with(obj("name", c.fullName(), "count", String.valueOf(kids.size())), "child", kids));
        }
        return a;
    }

    private JsonObject referance(Req r) {
        Db.User u = db.user(r.s("id"));
        if (u == null) return fail("Invalid user");
        java.util.Set<String> seen = new java.util.HashSet<>();
        seen.add(u.id);
        JsonArray a = tree(u.id, seen);
        return with(ok(a.size() == 0 ? "No members yet" : "References"), "referance", a);
    }

    // ---- contact, feedback, FAQ, notifications ----

    private JsonObject contactUs(Req r) {
        if (r.s("name").isEmpty() || r.s("email").isEmpty() || r.s("message").isEmpty()) return fail("Please fill in name, email and message");
        JsonObject m = r.b.deepCopy();
        m.addProperty("received", LocalDateTime.now().withNano(0).toString());
        db.contacts.add(m);
        log("mail to " + db.settings.website + " support: contact message from " + r.s("name") + " <" + r.s("email") + ">: " + r.s("message"));
        return ok("Thank you for contacting us. We will get back to you soon.");
    }

    private JsonObject getContact(Req r) {
        return put(ok("Contact details"), "phone", db.settings.phone, "website", db.settings.website, "address", db.settings.address);
    }

    private JsonObject getSeller(Req r) {
        JsonArray a = new JsonArray();
        for (Db.Seller s : db.sellers) a.add(obj("id", s.id, "name", s.store_name));
        return with(ok("Sellers"), "data", a);
    }

    private JsonObject feedback(Req r) {
        Db.Seller s = db.seller(r.s("seller_id"));
        if (s == null) return fail("Please select a retailer");
        if (r.s("feedback").isEmpty()) return fail("Please write your feedback");
        JsonObject m = r.b.deepCopy();
        m.addProperty("received", LocalDateTime.now().withNano(0).toString());
        db.feedback.add(m);
        return ok("Thank you for your feedback on " + s.store_name);
    }

    private JsonObject faqs(Req r) {
        JsonArray a = new JsonArray();
        for (Db.Faq f : db.faqs) a.add(obj("que", f.que, "ans", f.ans));
        return with(ok("FAQs"), "faqs", a);
    }

    private JsonObject getNotification(Req r) {
        Db.User u = db.user(r.s("id"));
        if (u == null) return fail("Invalid user");
        List<Db.Notification> l = new ArrayList<>();
        for (Db.Notification n : db.notifications) if (n.user_id.equals(u.id)) l.add(n);
        l.sort(Comparator.comparing((Db.Notification n) -> n.date).thenComparingLong(n -> n.seq).reversed());
        JsonArray a = new JsonArray();
        for (Db.Notification n : l) a.add(obj("message", n.message, "date", n.date.format(DATE)));
        return with(ok(a.size() == 0 ? "No notifications" : "Notifications"), "notification", a);
    }

    // ---- search ----

    private JsonObject retailerSearch(Req r) {
        double[] c = coords(r, db.user(r.s("id")));
        String q = r.s("search_data").toLowerCase(Locale.ROOT);
        Map<Db.SubCategory, List<Db.Seller>> groups = new LinkedHashMap<>();
        for (Db.SubCategory sc : db.subcategories) {
            List<Db.Seller> l = new ArrayList<>();
            for (Db.Seller s : db.sellers)
                if (s.subcat_id.equals(sc.id) && contains(q, s.store_name, s.retailer_name, s.address, sc.name)) l.add(s);
            if (!l.isEmpty()) { l.sort(Comparator.comparingDouble(s -> distance(c, s))); groups.put(sc, l); }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Db.SubCategory, List<Db.Seller>> e : groups.entrySet()) {
            Db.SubCategory sc = e.getKey();
            JsonArray rd = new JsonArray();
            for (Db.Seller s : e.getValue()) {
                rd.add(obj("seller_id", s.id, "storeName", s.store_name, "retailer_name", s.retailer_name, "address", s.address,
                        "seller_name", s.retailer_name, "storeStatus", s.status, "distance", km(distance(c, s)),
                        "web_preview", url(r, s.web_preview), "rating", db.rating(s.id), "industryType", sc.industry_type,
                        "prdcat_id", sc.cat_id));
            }
            a.add(with(obj("product_subcategory_id", sc.id, "prdsubcat_name", sc.name), "retailerData", rd));
        }
        return with(ok(a.size() == 0 ? "No retailers found" : "Search results"), "searchData", a);
    }
}
