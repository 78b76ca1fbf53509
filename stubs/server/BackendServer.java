// Stand-in for the app's backend web service: serves every WebService call on a loopback port from
// data held in memory, with the catalogue read from /server/catalog.json.
package server;

import static server.Http.GSON;
import static server.Http.fail;
import static server.Http.obj;
import static server.Http.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BackendServer implements HttpHandler {

    /** The error text of a logged-out auth code; the app's R.string.auth_code_expired holds the same. */
    public static final String AUTH_EXPIRED = "Your session has expired. Please log in again.";
    static final String AUTH_INVALID = "Unknown auth code. Please log in.";

    private static final SecureRandom RANDOM = new SecureRandom();
    private final SimpleDateFormat seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private final SimpleDateFormat millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private final String base;
    private final JsonObject catalog;
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final Map<String, JsonObject> retailers = new LinkedHashMap<>();
    private final Map<String, String> tagNames = new HashMap<>();
    /**
     * All accounts, sessions, lists and receipts live only in these fields, so they are lost when
     * the server stops.
     */
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Set<String> loggedOut = new HashSet<>();
    private final Map<String, ShopList> lists = new LinkedHashMap<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, int[]> impressions = new HashMap<>();
    private int ids = 1000;
    private int receiptIds = 5000;
    private int version = 0;
    /** The auth code of the request being served. */
    private String code;

    static class User {
        String id, name, email, password, fb_id = "", country_id, state_id, telephone = "", telephone_verified = "0";
        String age_range = "", gender = "", player_id = "", refferal_code, pendingPhone, otp;
        String interest; // null (sent as null) until the user picks interests
        String latitude = "", longitude = "";
        double wallet, savings;
        int redeemed;
        final Set<String> clipped = new LinkedHashSet<>();
        final Map<String, String> answers = new HashMap<>();
        final List<JsonObject> receipts = new ArrayList<>(), redemptions = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>(), notifications = new ArrayList<>();
        final Map<String, List<byte[]>> photos = new HashMap<>();
    }

    static class ShopList {
        String id, name, status = "0";
        User owner;
        boolean deleted;
        int version;
        final List<JsonObject> shared = new ArrayList<>();
    }

    static class Item {
        String id, list_id, name, qty, status, type, coupon_id = "0", image_url = "", temp_id;
        int version;
    }

    BackendServer(String base) throws IOException {
        this.base = base;
        try (InputStream in = BackendServer.class.getResourceAsStream("/server/catalog.json")) {
            String text = new String(Http.readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
            catalog = new JsonParser().parse(text).getAsJsonObject();
        }
        for (JsonElement e : catalog.getAsJsonArray("coupons"))
            coupons.put(str(e, "coupon_id"), e.getAsJsonObject());
        for (JsonElement e : catalog.getAsJsonArray("retailers"))
            retailers.put(str(e, "retailer_id"), e.getAsJsonObject());
        for (JsonElement e : catalog.getAsJsonArray("tags"))
            tagNames.put(str(e, "tag_id"), str(e, "tag_name"));
        for (JsonElement e : catalog.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = register(str(a, "name"), str(a, "email"), str(a, "password"), "", str(a, "country_id"), str(a, "state_id"), str(a, "telephone"));
            u.telephone_verified = str(a, "telephone_verified");
        }
    }

    /** Starts a server on 127.0.0.1 (port 0 takes any free port); getAddress().getPort() tells the port, stop(0) ends it. */
    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new BackendServer("http://127.0.0.1:" + http.getAddress().getPort()));
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("listening on http://127.0.0.1:" + http.getAddress().getPort() + "/ (run the app with -Dctd.base_url=http://127.0.0.1:"
                + http.getAddress().getPort() + "/)");
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.contains("/images/")) {
                Http.send(ex, 200, "image/png", Http.image(name.replace(".png", "")));
            } else if (path.contains("/pages/")) {
                String title = name.replace(".html", "").replace('-', ' ');
                // Any /pages/ path gets a bare page whose title is its file name with hyphens
                // turned to spaces. For example, deal-12.html gives the title "deal 12".
                Http.send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> form = new HashMap<>();
                List<byte[]> files = new ArrayList<>();
                Http.readForm(ex, form, files);
                JsonObject reply;
                synchronized (this) {
                    reply = call(name, form, files);
                }
                int status = reply == null ? 404 : 200;
                if (reply == null) reply = fail("Unknown method " + name);
                log(name + " -> " + reply.get("status").getAsString() + (reply.has("error") ? " (" + reply.get("error").getAsString() + ")" : ""));
                Http.send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Http.send(ex, 500, "application/json; charset=utf-8", fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject call(String method, Map<String, String> f, List<byte[]> files) {
        switch (method) {
            case "loginMethod": return login(f.get("email"), f.get("password"));
            case "facebookRegister": return facebookRegister(f.get("email"), f.get("fb_id"));
            case "RegisterUser": return registerUser(f);
            case "checkEmail":
                return find(f.get("email")) != null ? fail("This e-mail is already registered") : ok("data", "This e-mail is available");
            case "forgotWebMethod": return forgotPassword(f.get("email"));
            case "GetCountries_states":
                return ok("default", catalog.get("default"), "categories", catalog.get("categories"), "countries",
                        catalog.get("countries"), "states", catalog.get("states"));
        }
        code = value(f, "auth_code");
        User u = sessions.get(code);
        if (u == null) {
            JsonObject r = fail(loggedOut.contains(code) ? AUTH_EXPIRED : AUTH_INVALID);
            if (method.equals("Logout")) r.add("Data", r.get("error"));
            return r;
        }
        switch (method) {
            case "Logout":
                sessions.remove(code);
                loggedOut.add(code);
                return ok();
            case "DeviceDetail":
                u.player_id = value(f, "player_id");
                return ok();
            case "updateUserProfile": return ok("user_profile", profile(u), "loyality_count", loyalty(u));
            case "getCoupons": return home(u);
            case "updateWebMethod": return updateProfile(u, f);
            case "RegisterInterests":
                u.interest = value(f, "interests");
                return ok("user_profile", profile(u));
            case "updateLocation": return updateLocation(u, f);
            case "verifyMobileMethod": return verifyMobile(u, value(f, "telephone").trim());
            case "verifyOtpMethod": return verifyOtp(u, value(f, "otp").trim());
            case "updatePassword": return updatePassword(u, value(f, "old_password"), value(f, "new_password"));
            case "getData":
                return ok("refferal_amount", str(catalog.get("referral"), "refferal_amount"), "referree_amount",
                        str(catalog.get("referral"), "referree_amount"), "refferal_code", u.refferal_code);
            case "clipMethod": return clip(u, value(f, "coupon_id"));
            case "getCouponUnClip":
                if (!u.clipped.remove(value(f, "coupon_id"))) return fail("This deal is not in your basket");
                return ok("coupons", obj("unclipped_coupons", couponList(u, false), "clipped_coupons", couponList(u, true)));
            case "getRelatedCoupons": return couponDetail(u, value(f, "coupon_id"));
            case "CouponsSearch": return search(u, value(f, "keyword").trim().toLowerCase(Locale.ROOT), null);
            case "CouponsTag": return search(u, null, value(f, "tag_id"));
            case "engageactivityMethod":
                u.answers.put(value(f, "activity_id"), value(f, "answer"));
                log("answer " + value(f, "answer") + " to activity " + value(f, "activity_id") + " from " + u.email);
                return ok();
            case "sendImpressions": return recordImpressions(value(f, "noclick"), value(f, "click"));
            case "getRetailers":
            case "getChainRetailers": return ok("retailers", retailerList());
            case "getStoreMethod": return stores(value(f, "retailer_id"));
            case "getBarcode": return barcode(u, value(f, "retailer_id"));
            case "sendBarCodeValue": return scanReceipt(u, value(f, "retailer_id"), value(f, "barcode").trim());
            case "uploadReceipt": return uploadReceipt(u, value(f, "retailer_id"), files);
            case "getReceiptMethod": return receipts(u, number(f.get("page")), Math.max(1, number(f.get("page_size"))));
            case "Savings":
                return ok("wallet_amount", money(u.wallet), "total_savings", money(u.savings), "total_counts", String.valueOf(u.redeemed),
                        "detail", GSON.toJsonTree(u.redemptions));
            case "submitBankData": return withdraw(u, value(f, "data"), value(f, "type"), value(f, "amount"));
            case "getNotifications": return notifications(u, value(f, "date"));
            case "getGeofenceStores": return geofences(value(f, "sync_id"));
            case "getListsAndItems": return sync(u, number(f.get("sync_id")), number(f.get("item_sync_id")));
            case "createShoppingList": return createList(u, value(f, "list_name").trim(), "0");
            case "updateShoppingList": return updateList(u, f);
            case "shareShoppingList": return shareList(u, value(f, "list_id"), value(f, "phone").trim());
            case "addItemToList": return addItem(u, f);
            case "updateListItem": return updateItem(u, f, false);
            case "deleteListItem": return updateItem(u, f, true);
            default: return null;
        }
    }

    // ---- accounts

    private User register(String name, String email, String password, String fbId, String countryId, String stateId, String telephone) {
        User u = new User();
        u.id = String.valueOf(++ids);
        u.name = name;
        u.email = email.trim();
        u.password = password;
        u.fb_id = fbId;
        u.country_id = countryId.isEmpty() ? str(catalog.get("default"), "country_id") : countryId;
        u.state_id = stateId.isEmpty() ? str(catalog.get("default"), "state_id") : stateId;
        u.telephone = telephone;
        u.refferal_code = "REF" + u.id;
        users.add(u);
        createList(u, "My Shopping List", "1");
        return u;
    }

    private User find(String email) {
        for (User u : users)
            if (email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private String newSession(User u) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        code = sb.toString();
        sessions.put(code, u);
        return code;
    }

    private JsonObject login(String email, String password) {
        User u = find(email);
        if (u == null)
            return obj("status", "false", "type", "error_email", "error", "No account is registered with this e-mail");
        if (!u.password.equals(password))
            return obj("status", "false", "type", "error_password", "error", "The password is incorrect");
        newSession(u);
        return ok("user_profile", profile(u));
    }

    private JsonObject facebookRegister(String email, String fbId) {
        User found = null;
        for (User u : users)
            if (fbId != null && !fbId.isEmpty() && fbId.equals(u.fb_id)) found = u;
        if (found == null) found = find(email);
        if (found == null) return fail("No account is registered for this Facebook user");
        found.fb_id = fbId;
        newSession(found);
        return ok("user_profile", profile(found));
    }

    private JsonObject registerUser(Map<String, String> f) {
        String email = value(f, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Enter a valid e-mail address");
        if (find(email) != null) return fail("This e-mail is already registered");
        if (value(f, "password").isEmpty()) return fail("Enter a password");
        User u = register(value(f, "name").trim(), email, value(f, "password"), value(f, "fb_id"), value(f, "country_id"),
                value(f, "state_id"), value(f, "telephone").trim());
        newSession(u);
        return ok("data", profile(u));
    }

    private JsonObject forgotPassword(String email) {
        User u = find(email);
        if (u == null) return fail("No account is registered with this e-mail");
        // No mail goes out here: the request is only logged, although the reply tells the user
        // that reset instructions were sent.
        log("password reset mail for " + u.email + " (its password is unchanged)");
        return ok("data", "We have sent the instructions to reset your password to " + u.email);
    }

    private JsonObject profile(User u) {
        return obj("user_id", u.id, "auth_code", code, "name", u.name, "email", u.email, "telephone", u.telephone,
                "telephone_verified", u.telephone_verified, "country_id", u.country_id, "state_id", u.state_id,
                "age_range", u.age_range, "gender", u.gender, "interest", u.interest, "geofence_notification", "1",
                "refferal_code", u.refferal_code, "total_redeem", String.valueOf(u.redeemed), "total_savings", money(u.savings),
                "wallet_amount", money(u.wallet), "latitude", u.latitude, "longitude", u.longitude,
                "player_id", u.player_id);
    }

    private JsonObject loyalty(User u) {
        JsonObject l = catalog.getAsJsonObject("loyalty");
        int every = l.get("required_count").getAsInt();
        return obj("required_count", String.valueOf(every - u.redeemed % every), "cashback_amount", str(l, "cashback_amount"));
    }

    private JsonObject updateProfile(User u, Map<String, String> f) {
        if (!value(f, "name").trim().isEmpty()) u.name = value(f, "name").trim();
        u.interest = value(f, "interests");
        u.age_range = value(f, "age_range");
        u.gender = value(f, "gender");
        String phone = value(f, "telephone").trim();
        if (!phone.equals(u.telephone)) {
            u.telephone = phone;
            u.telephone_verified = "0";
        }
        return ok("user_profile", profile(u));
    }

    private JsonObject updateLocation(User u, Map<String, String> f) {
        if (f.containsKey("latitude")) {
            u.latitude = value(f, "latitude");
            u.longitude = value(f, "longitude");
        } else {
            JsonObject state = null;
            for (JsonElement e : catalog.getAsJsonArray("states"))
                if (str(e, "state_id").equals(value(f, "state_id"))) state = e.getAsJsonObject();
            if (state == null) return fail("Select a state");
            u.state_id = str(state, "state_id");
            u.country_id = str(state, "country_id");
        }
        return ok("user_profile", profile(u));
    }

    private JsonObject verifyMobile(User u, String phone) {
        if (!phone.matches("\\+?[0-9 ]{7,15}")) return fail("Enter a valid mobile number");
        for (User other : users)
            if (other != u && other.telephone_verified.equals("1") && digits(other.telephone).equals(digits(phone)))
                return fail("This mobile number is registered with another account");
        u.pendingPhone = phone;
        // No SMS is sent here. The code, from 1000 to 9999, only reaches the server log, so a
        // phone is verified by reading the code from there.
        u.otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        log("SMS to " + phone + ": your verification code is " + u.otp);
        return ok("data", "A verification code has been sent to " + phone);
    }

    private JsonObject verifyOtp(User u, String otp) {
        if (u.otp == null) return fail("Request a verification code first");
        if (!u.otp.equals(otp)) return fail("The verification code is incorrect");
        u.telephone = u.pendingPhone;
        u.telephone_verified = "1";
        u.otp = null;
        return ok("user_profile", profile(u));
    }

    private JsonObject updatePassword(User u, String oldPassword, String newPassword) {
        if (!u.password.equals(oldPassword)) return fail("The old password is incorrect");
        if (newPassword.length() < 6) return fail("The new password must have at least 6 characters");
        u.password = newPassword;
        return ok("data", "Your password has been updated");
    }

    // ---- deals

    private JsonObject home(User u) {
        ShopList def = null;
        for (ShopList l : lists.values())
            if (l.owner == u && !l.deleted && l.status.equals("1")) def = l;
        JsonObject r = ok("user_profile", profile(u), "pop-up", catalog.get("popup"), "default", catalog.get("default"),
                "clipped_coupons", couponList(u, true), "unclipped_coupons", couponList(u, false), "sliders", catalog.get("banners"),
                "categories", catalog.get("categories"), "countries", catalog.get("countries"), "states", catalog.get("states"),
                "loyality_count", loyalty(u), "ads", catalog.get("ads"));
        if (def != null) r.add("default_shopping_list", listJson(def, u));
        return r;
    }

    private JsonObject coupon(User u, JsonObject c) {
        JsonObject a = c.getAsJsonObject("activity");
        return obj("coupon_id", str(c, "coupon_id"), "coupon_image", str(c, "coupon_image"), "coupon_discount", str(c, "coupon_discount"),
                "coupon_title", str(c, "coupon_title"), "category_id", str(c, "category_id"), "retailer_id", str(c, "retailer_id"),
                "coupon_tag", tagNames.get(str(c, "tag_id")), "activity_id", a == null ? "0" : str(a, "activity_id"),
                "clipped", u.clipped.contains(str(c, "coupon_id")) ? "1" : "0");
    }

    /** The clipped coupons, latest clip first, or the others in catalogue order. */
    private JsonArray couponList(User u, boolean clipped) {
        JsonArray out = new JsonArray();
        if (clipped) {
            for (String id : u.clipped) out.add(coupon(u, coupons.get(id)));
            JsonArray reversed = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) reversed.add(out.get(i));
            return reversed;
        }
        for (JsonObject c : coupons.values())
            if (!u.clipped.contains(str(c, "coupon_id"))) out.add(coupon(u, c));
        return out;
    }

    private JsonObject clip(User u, String couponId) {
        JsonObject c = coupons.get(couponId);
        if (c == null) return fail("This deal is no longer available");
        if (!u.clipped.add(couponId)) return fail("This deal is already in your basket");
        JsonObject a = c.getAsJsonObject("activity");
        // A deal without an activity answers without activity_data; a quiz is offered until it has been answered.
        if (a == null) return ok();
        if (str(a, "activity_type").equals("1") && u.answers.containsKey(str(a, "activity_id"))) a = new JsonObject();
        return ok("activity_data", a);
    }

    private JsonObject couponDetail(User u, String couponId) {
        JsonObject c = coupons.get(couponId);
        if (c == null) return fail("This deal is no longer available");
        JsonObject d = coupon(u, c);
        for (String key : new String[]{"brand_id", "short_description", "description", "terms_of_use"}) d.add(key, c.get(key));
        JsonObject retailer = retailers.get(str(c, "retailer_id"));
        d.addProperty("sef_url", str(c, "coupon_title").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
        d.addProperty("country_id", u.country_id);
        d.addProperty("family_code", "F" + couponId);
        d.addProperty("redeem", "Clip this deal, shop at " + str(retailer, "name") + " and redeem it from the Redeem screen.");
        d.addProperty("coupon_url", base + "/pages/deal-" + couponId + ".html");
        JsonArray related = new JsonArray();
        for (JsonObject other : coupons.values())
            if (other != c && (str(other, "category_id").equals(str(c, "category_id")) || str(other, "tag_id").equals(str(c, "tag_id"))))
                related.add(coupon(u, other));
        d.add("related_coupons", related);
        JsonArray one = new JsonArray();
        one.add(d);
        return ok("coupon", one);
    }

    /** Coupons whose title, tag, category or description holds keyword, or those of one tag. */
    private JsonObject search(User u, String keyword, String tagId) {
        Map<String, String> categories = new HashMap<>();
        for (JsonElement e : catalog.getAsJsonArray("categories")) categories.put(str(e, "category_id"), str(e, "category_name"));
        JsonArray out = new JsonArray();
        for (JsonObject c : coupons.values()) {
            String text = (str(c, "coupon_title") + " " + tagNames.get(str(c, "tag_id")) + " " + categories.get(str(c, "category_id")) + " "
                    + str(c, "description")).toLowerCase(Locale.ROOT);
            if (tagId != null ? str(c, "tag_id").equals(tagId) : !keyword.isEmpty() && text.contains(keyword)) out.add(coupon(u, c));
        }
        if (tagId != null) {
            if (!tagNames.containsKey(tagId)) return fail("Unknown tag");
            return ok("tag_name", tagNames.get(tagId), "coupons", out);
        }
        return out.size() == 0 ? obj("status", "false", "error", "No deals found", "coupons", out) : ok("coupons", out);
    }

    private JsonObject recordImpressions(String noclick, String click) {
        for (String list : new String[]{noclick, click}) {
            if (list.isEmpty()) continue;
            for (JsonElement e : new JsonParser().parse(list).getAsJsonArray()) {
                JsonObject imp = e.getAsJsonObject();
                int[] counts = impressions.computeIfAbsent(str(imp, "id"), k -> new int[2]);
                counts[0] += imp.has("impressions") ? imp.get("impressions").getAsInt() : 0;
                counts[1] += imp.has("clicks") ? imp.get("clicks").getAsInt() : 0;
                log("impressions of " + str(imp, "id") + ": " + counts[0] + " seen, " + counts[1] + " clicked");
            }
        }
        return ok();
    }

    // ---- retailers, receipts, money

    private JsonArray retailerList() {
        JsonArray out = new JsonArray();
        for (JsonObject r : retailers.values())
            out.add(obj("retailer_id", str(r, "retailer_id"), "name", str(r, "name"), "type", str(r, "type")));
        return out;
    }

    private JsonObject stores(String retailerId) {
        JsonObject r = retailers.get(retailerId);
        if (r == null) return fail("Unknown retailer");
        JsonArray out = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("stores"))
            if (str(e, "retailer_id").equals(retailerId)) out.add(e);
        return ok("banner_image", str(r, "banner_image"), "retailer_stores", out);
    }

    /** The geofence stores (those with a location), unless the app already has this sync_id's set. */
    private JsonObject geofences(String syncId) {
        JsonArray out = new JsonArray();
        if (!syncId.equals(str(catalog, "geofence_sync_id")))
            for (JsonElement e : catalog.getAsJsonArray("stores"))
                if (!str(e, "latitude").isEmpty()) out.add(obj("name", str(e, "name"), "latitude", str(e, "latitude"), "longitude", str(e, "longitude"), "radius",
                        str(e, "radius"), "message", str(e, "message"), "push_duration", str(e, "push_duration")));
        return ok("sync_id", str(catalog, "geofence_sync_id"), "stores", out);
    }

    private JsonObject barcode(User u, String retailerId) {
        if (!retailers.containsKey(retailerId)) return fail("Unknown retailer");
        return ok("data", obj("value", String.format("%03d%09d", Integer.parseInt(retailerId), Integer.parseInt(u.id))));
    }

    private JsonObject scanReceipt(User u, String retailerId, String barcode) {
        JsonObject r = retailers.get(retailerId);
        if (r == null) return fail("Unknown retailer");
        for (User other : users)
            for (JsonObject rec : other.receipts)
                if (barcode.equals(str(rec, "barcode")) && retailerId.equals(str(rec, "chainretailer_id"))) {
                    String m = "This receipt has already been submitted";
                    return obj("status", "false", "message", m, "error", m);
                }
        // The barcode is not read for amounts. It only blocks a second submission, and the total
        // comes from the user's clipped deals of this retailer.
        JsonObject rec = receipt(u, r, barcode);
        if (str(rec, "status").equals("2"))
            return obj("status", "false", "message", "Receipt cancelled: " + str(rec, "rejection_reason"), "error", str(rec, "rejection_reason"));
        return ok("message", "Receipt processed: AED " + str(rec, "receipt_total") + " has been added to your wallet.", "user_profile", profile(u));
    }

    /**
     * retailer_id names the receipt's retailer; for a resubmitted receipt it may instead hold the
     * cancelled receipt's scanreceipt_id, or be left out (then the latest cancelled receipt is meant).
     */
    private JsonObject uploadReceipt(User u, String retailerId, List<byte[]> files) {
        if (files.isEmpty()) return fail("Add a photo of your receipt");
        JsonObject r = retailers.get(retailerId);
        for (JsonObject old : u.receipts)
            if (r == null && str(old, "status").equals("2") && (retailerId.isEmpty() || str(old, "scanreceipt_id").equals(retailerId)))
                r = retailers.get(str(old, "chainretailer_id"));
        if (r == null) return fail("Unknown retailer");
        JsonObject rec = receipt(u, r, "");
        // The photos are kept in memory and never examined. As with scanReceipt, the result rests
        // only on the clipped deals.
        u.photos.put(str(rec, "scanreceipt_id"), files);
        int bytes = 0;
        for (byte[] photo : files) bytes += photo.length;
        log("receipt " + str(rec, "scanreceipt_id") + " of " + u.email + ": " + files.size() + " photo(s), " + bytes + " bytes kept");
        return ok("message", "Thank you! Your receipt from " + str(r, "name") + " has been submitted.");
    }

    /** Records a receipt and redeems the user's clipped coupons of its retailer, or cancels it when there are none. */
    private JsonObject receipt(User u, JsonObject retailer, String barcode) {
        String now = seconds.format(new Date());
        String id = String.valueOf(++receiptIds);
        String retailerId = str(retailer, "retailer_id");
        double total = 0;
        for (String couponId : new ArrayList<>(u.clipped)) {
            JsonObject c = coupons.get(couponId);
            if (!str(c, "retailer_id").equals(retailerId)) continue;
            u.clipped.remove(couponId);
            total += Double.parseDouble(str(c, "coupon_discount"));
            u.redemptions.add(0, obj("id", String.valueOf(++ids), "retailer_id", retailerId, "coupon_id", couponId,
                    "coupon_discount", str(c, "coupon_discount"), "coupon_title", str(c, "coupon_title"), "redemption_date_time", now,
                    "coupon_image", str(c, "coupon_image"), "source", barcode.isEmpty() ? "receipt" : "barcode",
                    "retailer_name", str(retailer, "name"), "scan_invoice_id", id));
            JsonObject l = catalog.getAsJsonObject("loyalty");
            if (++u.redeemed % l.get("required_count").getAsInt() == 0) {
                u.wallet += Double.parseDouble(str(l, "cashback_amount"));
                notify(u, "14", obj("amount", str(l, "cashback_amount"), "message",
                        "You have earned AED " + str(l, "cashback_amount") + " for redeeming " + u.redeemed + " coupons."));
            }
        }
        JsonObject rec = obj("scanreceipt_id", id, "chainretailer_id", retailerId, "created", now, "processing_datetime", now,
                "receipt_total", money(total), "store_name", str(retailer, "name"), "barcode", barcode);
        if (total == 0) {
            rec.addProperty("status", "2");
            rec.addProperty("rejection_reason", "No clipped deals of " + str(retailer, "name") + " were found on this receipt");
            notify(u, "12", obj("message", str(rec, "rejection_reason"), "receipt_id", id));
        } else {
            rec.addProperty("status", "1");
            rec.addProperty("rejection_reason", "");
            u.savings += total;
            u.wallet += total;
            notify(u, "11", obj("amount", money(total), "receipt_id", id));
        }
        u.receipts.add(0, rec);
        return rec;
    }

    private JsonObject receipts(User u, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = page * size; i < Math.min(u.receipts.size(), (page + 1) * size); i++) out.add(u.receipts.get(i));
        return ok("receipts", out);
    }

    /** type "2" mobile credit, "3" bank transfer, "7" charity; data is the form the app sends as JSON. */
    private JsonObject withdraw(User u, String data, String type, String amountText) {
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            return fail("Select an amount");
        }
        if (amount <= 0) return fail("Select an amount");
        if (amount > u.wallet + 1e-9) return fail("The amount is more than your wallet balance");
        JsonObject details = data.isEmpty() ? new JsonObject() : new JsonParser().parse(data).getAsJsonObject();
        String message;
        String noteType;
        switch (type) {
            case "2": noteType = "5"; message = "AED " + money(amount) + " has been credited to " + str(details, "mobile_number"); break;
            case "3": noteType = "6"; message = "AED " + money(amount) + " has been sent to your " + str(details, "bank_name") + " account"; break;
            case "7": noteType = "14"; message = "AED " + money(amount) + " has been donated to " + str(details, "charity_name"); break;
            default: return fail("Unknown withdrawal type");
        }
        // No payout is made: the wallet is lowered, the request is kept in memory and a
        // notification is added.
        u.wallet -= amount;
        u.withdrawals.add(obj("type", type, "amount", money(amount), "data", details, "date", seconds.format(new Date())));
        notify(u, noteType, obj("amount", money(amount), "message", message));
        return ok("data", message, "wallet_amount", money(u.wallet));
    }

    // ---- notifications

    private void notify(User u, String type, JsonObject data) {
        long now = System.currentTimeMillis();
        u.notifications.add(obj("id", String.valueOf(++ids), "type", type, "push_date", seconds.format(new Date(now)), "data", data, "time", now));
    }

    /** The notifications made after date (as update_date gave it; "0" for all). */
    private JsonObject notifications(User u, String date) {
        long since = 0;
        for (SimpleDateFormat format : new SimpleDateFormat[]{millis, seconds}) {
            try {
                since = format.parse(date).getTime();
                break;
            } catch (ParseException ignored) {
            }
        }
        long latest = since;
        JsonArray out = new JsonArray();
        for (JsonObject n : u.notifications) {
            long time = n.get("time").getAsLong();
            if (time > since) {
                out.add(n);
                latest = Math.max(latest, time);
            }
        }
        return ok("update_date", latest == 0 ? "0" : millis.format(new Date(latest)), "notifications", out);
    }

    // ---- shopping lists

    private boolean visible(ShopList l, User u) {
        if (l == null || l.deleted) return false;
        if (l.owner == u) return true;
        for (JsonObject s : l.shared)
            if (!u.telephone.isEmpty() && digits(str(s, "phone")).equals(digits(u.telephone))) return true;
        return false;
    }

    private JsonObject listJson(ShopList l, User viewer) {
        int count = 0;
        for (Item i : items.values())
            if (i.list_id.equals(l.id) && !i.status.equals("2")) count++;
        return obj("list_id", l.id, "list_name", l.name, "itemCount", String.valueOf(count), "shared_with", l.shared,
                "list_status", l.owner == viewer ? l.status : "0");
    }

    private JsonObject itemJson(Item i) {
        return obj("item_id", i.id, "item_name", i.name, "item_qty", i.qty, "item_status", i.status, "item_type", i.type,
                "list_id", i.list_id, "temp_id", i.temp_id, "coupon_id", i.coupon_id, "image_url", i.image_url);
    }

    private JsonObject createList(User u, String name, String status) {
        if (name.isEmpty()) return fail("Enter a name for the list");
        ShopList l = new ShopList();
        l.id = String.valueOf(++ids);
        l.name = name;
        l.owner = u;
        l.status = status;
        l.version = ++version;
        lists.put(l.id, l);
        return ok("data", listJson(l, u));
    }

    private JsonObject updateList(User u, Map<String, String> f) {
        ShopList l = lists.get(value(f, "list_id"));
        if (!visible(l, u)) return fail("This list was not found");
        if (value(f, "delete").equals("1")) {
            l.deleted = true;
            l.version = ++version;
            return ok();
        }
        if (!value(f, "list_name").trim().isEmpty()) l.name = value(f, "list_name").trim();
        l.version = ++version;
        JsonArray changed = new JsonArray();
        if (value(f, "default").equals("1")) {
            for (ShopList other : lists.values())
                if (other.owner == u && !other.deleted) {
                    other.status = other == l ? "1" : "0";
                    other.version = ++version;
                    changed.add(listJson(other, u));
                }
        } else {
            changed.add(listJson(l, u));
        }
        return ok("data", changed);
    }

    private JsonObject shareList(User u, String listId, String phone) {
        ShopList l = lists.get(listId);
        if (!visible(l, u)) return fail("This list was not found");
        if (digits(phone).length() < 7) return fail("Enter a valid phone number");
        if (digits(phone).equals(digits(u.telephone))) return fail("This is your own number");
        for (JsonObject s : l.shared)
            if (digits(str(s, "phone")).equals(digits(phone))) return fail("The list is already shared with this number");
        User friend = null;
        for (User other : users)
            if (digits(other.telephone).equals(digits(phone))) friend = other;
        l.shared.add(obj("name", friend == null ? "" : friend.name, "phone", phone));
        // The list and its items are sent again on the next sync, so the new member gets them all.
        l.version = ++version;
        for (Item i : items.values())
            if (i.list_id.equals(l.id)) i.version = ++version;
        if (friend != null)
            notify(friend, "17", obj("message", u.name + " has shared the list \"" + l.name + "\" with you", "list_id", l.id));
        return ok("data", listJson(l, u));
    }

    private JsonObject addItem(User u, Map<String, String> f) {
        ShopList l = lists.get(value(f, "list_id"));
        if (!visible(l, u)) return fail("This list was not found");
        Item i = new Item();
        i.id = String.valueOf(++ids);
        i.list_id = l.id;
        i.temp_id = value(f, "temp_id").isEmpty() ? "0" : value(f, "temp_id");
        i.status = value(f, "item_status").isEmpty() ? "0" : value(f, "item_status");
        i.qty = value(f, "item_qty");
        i.type = value(f, "item_type").isEmpty() ? "0" : value(f, "item_type");
        name(i, value(f, "title"));
        if (!i.coupon_id.equals("0")) u.clipped.add(i.coupon_id); // the app clips a deal that it adds to a list
        i.version = ++version;
        items.put(i.id, i);
        return ok("data", itemJson(i));
    }

    /** title is a coupon id for an item of type "1", otherwise the item's text. */
    private void name(Item i, String title) {
        JsonObject c = i.type.equals("1") ? coupons.get(title) : null;
        i.name = c == null ? title : str(c, "coupon_title");
        i.coupon_id = c == null ? "0" : title;
        i.image_url = c == null ? "" : str(c, "coupon_image");
    }

    private JsonObject updateItem(User u, Map<String, String> f, boolean delete) {
        Item i = items.get(value(f, "item_id"));
        if (i == null || !i.list_id.equals(value(f, "list_id")) || !visible(lists.get(i.list_id), u)) return fail("This item was not found");
        if (delete) {
            i.status = "2";
        } else {
            i.status = value(f, "item_status");
            i.qty = value(f, "item_qty");
            i.type = value(f, "item_type");
            name(i, value(f, "title"));
        }
        i.version = ++version;
        return ok("data", itemJson(i));
    }

    private JsonObject sync(User u, int listSync, int itemSync) {
        JsonArray outLists = new JsonArray();
        JsonArray outItems = new JsonArray();
        for (ShopList l : lists.values())
            if (visible(l, u) && l.version > listSync) outLists.add(listJson(l, u));
        for (Item i : items.values())
            if (i.version > itemSync && visible(lists.get(i.list_id), u)) outItems.add(itemJson(i));
        return ok("sync_id", String.valueOf(version), "item_sync_id", String.valueOf(version), "shopping_lists", outLists, "items", outItems);
    }

    // ---- small helpers

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String value(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
