package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The stand-in server's data: what seed.json holds (Gson fills the fields of the same names) plus
 * everything posted since (kept in memory), and the rules computed from it (referral tree,
 * commissions, order amounts, distances, ratings). Not thread-safe: ApiServer locks around it.
 */
final class Db {

    static final class Settings {
        double first_level_percent, second_level_percent;
        String phone = "", website = "", address = "", share_text = "My referral code: %s";
    }
    static final class Faq { String que = "", ans = ""; }
    static final class Category { String id, name = "", banner = ""; }
    static final class SubCategory { String id, cat_id, name = "", image = "", industry_type = "Product"; }
    static final class Seller {
        String id, subcat_id, store_name = "", retailer_name = "", mobile = "", address = "", status = "Open",
                description = "", web_preview = "";
        double lat, lng;
        List<String> images = new ArrayList<>();
    }
    static final class User {
        String id, name = "", lastname = "", email = "", password = "", mobile = "", address = "", image = "",
                ref_code = "", referred_by = "", otp = "";
        double lat, lng;
        int signup_point;
        boolean verified = true;
        String fullName() { return (name + " " + lastname).trim(); }
    }
    static final class Kyc {
        String user_id, account_holder_name = "", account_number = "", bank_name = "", bank_branch = "", ifsc = "",
                pan_no = "", aadhaar_no = "", image = "", pan_image = "", aadhaar_image = "", status = "No";
    }
    static final class Payout { String user_id; double amount; int days_ago; }
    static final class Review {
        String seller_id, customer_id, review = "", time = "12:00";
        double rating;
        int days_ago;
        transient LocalDateTime at;
    }
    static final class Line { String subcat_id, name; Double amount; }
    static final class Order {
        String id, customer_id, seller_id, cat_id, status = "Pending";
        int days_ago;
        Integer paid_days_ago;
        List<Line> lines = new ArrayList<>();
        double discount, redeem_coins;
        transient LocalDate date, paid;
        transient long seq;
    }
    static final class Notification {
        String user_id, message = "";
        int days_ago;
        transient LocalDate date;
        transient long seq;
    }

    Settings settings;
    List<Faq> faqs;
    List<String> banners;
    List<Category> categories;
    List<SubCategory> subcategories;
    List<Seller> sellers;
    List<User> users;
    List<Kyc> kyc;
    List<Payout> payouts;
    List<Review> reviews;
    List<Order> orders;
    List<Notification> notifications;

    // posted since the seed was loaded
    transient List<JsonObject> feedback = new ArrayList<>();
    transient List<JsonObject> contacts = new ArrayList<>();
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient long seq;
    transient int nextTxn = 100000, nextUpload;

    static Db load(Path seed) {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            Db db = new Gson().fromJson(r, Db.class);
            if (db == null) throw new IOException("empty seed");
            db.init();
            return db;
        } catch (IOException | RuntimeException e) {
            throw new UncheckedIOException("apistub: cannot load seed " + seed.toAbsolutePath(),
                    e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    private static <T> List<T> orEmpty(List<T> l) { return l == null ? new ArrayList<>() : l; }

    /** Fills what the seed leaves out and turns "days_ago" into dates relative to today. */
    private void init() {
        if (settings == null) settings = new Settings();
        faqs = orEmpty(faqs); banners = orEmpty(banners); categories = orEmpty(categories);
        subcategories = orEmpty(subcategories); sellers = orEmpty(sellers); users = orEmpty(users);
        kyc = orEmpty(kyc); payouts = orEmpty(payouts); reviews = orEmpty(reviews); orders = orEmpty(orders);
        notifications = orEmpty(notifications);
        LocalDate today = LocalDate.now();
        for (Review v : reviews) v.at = today.minusDays(v.days_ago).atTime(LocalTime.parse(v.time));
        for (Order o : orders) {
            o.date = today.minusDays(o.days_ago);
            if ("Done".equals(o.status)) o.paid = today.minusDays(o.paid_days_ago != null ? o.paid_days_ago : o.days_ago);
            if (o.cat_id == null) o.cat_id = catOfSeller(seller(o.seller_id));
            o.seq = ++seq;
            String digits = o.id.replaceAll("\\D", "");
            if (!digits.isEmpty() && digits.length() < 10) nextTxn = Math.max(nextTxn, Integer.parseInt(digits));
        }
        for (Notification n : notifications) { n.date = today.minusDays(n.days_ago); n.seq = ++seq; }
    }

    // ---- look-ups (null when unknown) ----
    User user(String id) { for (User u : users) if (u.id.equals(id)) return u; return null; }
    User userByEmail(String email) { for (User u : users) if (u.email.equalsIgnoreCase(email)) return u; return null; }
    Seller seller(String id) { for (Seller s : sellers) if (s.id.equals(id)) return s; return null; }
    SubCategory sub(String id) { for (SubCategory s : subcategories) if (s.id.equals(id)) return s; return null; }
    Category cat(String id) { for (Category c : categories) if (c.id.equals(id)) return c; return null; }
    Kyc kyc(String userId) { for (Kyc k : kyc) if (k.user_id.equals(userId)) return k; return null; }
    String catOfSeller(Seller s) { SubCategory sc = s == null ? null : sub(s.subcat_id); return sc == null ? "" : sc.cat_id; }

    List<Order> ordersOf(String customerId) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders) if (o.customer_id.equals(customerId)) l.add(o);
        l.sort(Comparator.comparing((Order o) -> o.date).thenComparingLong(o -> o.seq).reversed());
        return l;
    }

    /** The customer's Pending or Process order with that seller, or null. */
    Order openOrder(String customerId, String sellerId) {
        for (Order o : orders)
            if (o.customer_id.equals(customerId) && o.seller_id.equals(sellerId)
                    && ("Pending".equals(o.status) || "Process".equals(o.status))) return o;
        return null;
    }

    // ---- referral tree: a member is a verified user whose referred_by names the parent ----
    List<User> children(String id) {
        List<User> l = new ArrayList<>();
        for (User u : users) if (u.verified && id.equals(u.referred_by)) l.add(u);
        l.sort(Comparator.comparing((User u) -> u.id.length()).thenComparing(u -> u.id));
        return l;
    }

    /** Members level by level: index 0 = direct members. Empty levels are not included. */
    List<List<User>> levels(String id) {
        List<List<User>> levels = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        seen.add(id);
        List<User> cur = new ArrayList<>();
        cur.add(user(id));
        while (true) {
            List<User> next = new ArrayList<>();
            for (User p : cur) if (p != null) for (User c : children(p.id)) if (seen.add(c.id)) next.add(c);
            if (next.isEmpty()) return levels;
            levels.add(next);
            cur = next;
        }
    }

    List<User> members(String id) {
        List<User> all = new ArrayList<>();
        for (List<User> l : levels(id)) all.addAll(l);
        return all;
    }

    // ---- amounts ----
    static boolean priced(Order o) {
        if (o.lines.isEmpty()) return false;
        for (Line l : o.lines) if (l.amount == null) return false;
        return true;
    }
    static double total(Order o) { double t = 0; for (Line l : o.lines) if (l.amount != null) t += l.amount; return t; }
    static double paid(Order o) { return total(o) - o.discount - o.redeem_coins; }

    double donePaid(String customerId) {
        double t = 0;
        for (Order o : orders) if (o.customer_id.equals(customerId) && "Done".equals(o.status) && priced(o)) t += paid(o);
        return t;
    }

    /** Commission of level 1 (direct members) or 2 (their members): percent of their Done orders' paid amounts. */
    double commission(String id, int level) {
        List<List<User>> lv = levels(id);
        if (lv.size() < level) return 0;
        double sum = 0;
        for (User u : lv.get(level - 1)) sum += donePaid(u.id);
        return sum * (level == 1 ? settings.first_level_percent : settings.second_level_percent) / 100.0;
    }

    double payouts(String id) { double t = 0; for (Payout p : payouts) if (p.user_id.equals(id)) t += p.amount; return t; }

    /** Average of the seller's review ratings, "" when it has none. */
    String rating(String sellerId) {
        double sum = 0;
        int n = 0;
        for (Review v : reviews) if (v.seller_id.equals(sellerId)) { sum += v.rating; n++; }
        return n == 0 ? "" : String.format(Locale.US, "%.1f", sum / n);
    }

    int reviewCount(String sellerId) { int n = 0; for (Review v : reviews) if (v.seller_id.equals(sellerId)) n++; return n; }

    /** Great-circle distance in km. */
    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Money and counts as text: "450", "13.50". */
    static String fmt(double v) {
        return Math.abs(v - Math.rint(v)) < 0.005 ? String.valueOf((long) Math.rint(v)) : String.format(Locale.US, "%.2f", v);
    }

    // ---- the placeholder image: a solid-colour RGB PNG, encoded by hand (no AWT needed) ----
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                    (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "image/webp";
        return "application/octet-stream";
    }
}
