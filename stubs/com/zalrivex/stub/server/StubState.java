/*
 * Stand-in for the app's REST backend (main host of ApiService and the game host of
 * getRetrofitInstanceGame), which can't be had. This class is its one in-memory state, seeded from
 * seed.json next to it, and the rules that every call reads or changes.
 */
package com.zalrivex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class StubState {

    /** A refused call: its HTTP status and the message the app shows from {"error":{"message"}}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final long HOUR = 3_600_000L;

    final JsonObject config;
    final JsonArray countries, banners, categories, paymentMethods, banks, games, levels;
    final Map<String, JsonObject> users = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            vendors = new LinkedHashMap<>(), groups = new LinkedHashMap<>(), pickups = new LinkedHashMap<>(),
            orders = new LinkedHashMap<>(), topUps = new LinkedHashMap<>(), benchmark = new LinkedHashMap<>(),
            rushProducts = new LinkedHashMap<>(), sessions = new LinkedHashMap<>(), gameUsers = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>(), otps = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();
    final Map<String, List<JsonObject>> carts = new HashMap<>(), locations = new HashMap<>(),
            refunds = new HashMap<>(), ledgers = new HashMap<>();
    final Map<String, Set<String>> wishlists = new HashMap<>(), follows = new HashMap<>();
    final Map<String, String> defaultLocation = new HashMap<>();
    final Map<String, byte[]> assets = new HashMap<>();
    /** Dynamic Links' short links and the long links they stand for. */
    final Map<String, String> shortLinks = new HashMap<>();
    final List<JsonObject> ratings = new ArrayList<>(), driverRatings = new ArrayList<>(),
            priceGuesses = new ArrayList<>(), winners = new ArrayList<>();
    private final Random random = new Random();
    private int seq;
    String baseUrl = "";

    StubState() {
        JsonObject seed = loadSeed();
        config = seed.getAsJsonObject("config");
        countries = seed.getAsJsonArray("countries");
        banners = seed.getAsJsonArray("banners");
        categories = seed.getAsJsonArray("categories");
        paymentMethods = seed.getAsJsonArray("payment_methods");
        banks = seed.getAsJsonArray("banks");
        games = seed.getAsJsonArray("games");
        levels = seed.getAsJsonArray("benchmark_levels");
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("vendors")) put(vendors, e);
        for (JsonElement e : seed.getAsJsonArray("products")) put(products, e);
        for (JsonElement e : seed.getAsJsonArray("pickups")) put(pickups, e);
        for (JsonElement e : seed.getAsJsonArray("ratings")) ratings.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) put(users, e);
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("created_at", now());
            g.addProperty("deadline", now + g.remove("hours_left").getAsLong() * HOUR);
            for (JsonElement m : g.getAsJsonArray("members")) {
                m.getAsJsonObject().addProperty("cart_id", newId("gc"));
                m.getAsJsonObject().add("variations", new JsonArray());
            }
            groups.put(s(g, "id"), g);
        }
        for (JsonElement e : seed.getAsJsonArray("benchmark_products")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("expiry", now + p.remove("hours_left").getAsLong() * HOUR);
            put(benchmark, p);
        }
        for (JsonElement e : seed.getAsJsonArray("rush_products")) put(rushProducts, e);
        config.addProperty("game_start_lives", seed.get("game_start_lives").getAsInt());
    }

    private static JsonObject loadSeed() {
        try (InputStream in = StubState.class.getResourceAsStream("seed.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: seed.json not found on the class path", e);
        }
    }

    // ---- small JSON helpers ----

    private static void put(Map<String, JsonObject> map, JsonElement e) {
        map.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double d(JsonObject o, String k, double def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsDouble();
    }

    static int i(JsonObject o, String k, int def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], json(kv[n + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        JsonArray a = new JsonArray();
        for (Object x : (List<?>) v) a.add(json(x));
        return a;
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static String need(JsonObject body, String k) {
        String v = s(body, k);
        if (v == null || v.isBlank()) throw new Fail(400, k + " is required");
        return v.trim();
    }

    String newId(String prefix) {
        return prefix + "-" + (++seq);
    }

    static String now() {
        return Instant.now().toString();
    }

    static double round(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    // ---- users, sign-up, OTP ----

    JsonObject user(String id) {
        return users.get(id);
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone != null && phone.equals(s(u, "phone"))) return u;
        return null;
    }

    JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("referred_by");
        v.remove("chat_token");
        v.remove("devices");
        // a free reward's remaining_time: the millis until its next claim is allowed
        if (v.has("discounts")) for (JsonElement e : v.getAsJsonArray("discounts")) {
            JsonObject meta = obj(e.getAsJsonObject(), "meta");
            if (meta != null) meta.addProperty("remaining_time", (double) Math.max(0, (long) d(meta, "next_claim_at", 0) - System.currentTimeMillis()));
        }
        return v;
    }

    /** Short public form of a user, as groups and sessions show their members. */
    JsonObject userCard(JsonObject u) {
        return o("id", s(u, "id"), "name", s(u, "name"), "last_name", s(u, "last_name"), "phone", s(u, "phone"),
                "profile_image", s(u, "profile_image"));
    }

    String issueOtp(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(phone, code);
        return code;
    }

    void verifyOtp(String phone, String otp) {
        String issued = otps.get(phone);
        if (issued == null) throw new Fail(400, "No verification code was requested for this phone");
        if (!issued.equals(otp)) throw new Fail(400, "Invalid verification code");
        otps.remove(phone);
        verifiedPhones.add(phone);
    }

    JsonObject register(JsonObject req) {
        String phone = need(req, "phone"), password = need(req, "password");
        if (userByPhone(phone) != null) throw new Fail(409, "This phone number is already registered");
        if (!verifiedPhones.contains(phone)) throw new Fail(403, "Verify the phone number first");
        JsonObject referrer = null;
        String code = s(req, "referal_code");
        if (code != null && !code.isBlank()) {
            for (JsonObject u : users.values()) if (code.trim().equalsIgnoreCase(s(u, "refereal_code"))) referrer = u;
            if (referrer == null) throw new Fail(400, "Invalid referral code");
        }
        verifiedPhones.remove(phone);
        String id = newId("u");
        JsonObject u = o("id", id, "phone", phone, "password", password, "country", s(req, "country"),
                "type", "CUSTOMER", "created_at", now(), "finished_tutorial", false, "is_leader", false,
                "refereal_code", ("R" + id.replace("-", "") + Integer.toString(random.nextInt(900) + 100)).toUpperCase(),
                "reward_sign_up", s(config, "sign_up_reward"), "reward_profile_update", s(config, "profile_update_reward"),
                "wallet_account", o("id", newId("w"), "name", "Main", "balance", 0.0, "status", "ACTIVE", "type", "CUSTOMER"),
                "reward_config", new JsonArray(), "discounts", new JsonArray());
        copyProfile(req, u);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        users.put(id, u);
        if (referrer != null) {
            u.addProperty("referred_by", s(referrer, "id"));
            credit(referrer, d(config, "referral_reward", 0), "Referral reward", "REFERRAL");
        }
        return u;
    }

    static void copyProfile(JsonObject req, JsonObject u) {
        for (String k : new String[]{"name", "middle_name", "last_name", "nick_name", "email", "profile_image",
                "birth_day", "gender", "password", "country", "disability", "marage_status"}) {
            if (s(req, k) != null) u.addProperty(k, s(req, k));
        }
    }

    String login(JsonObject req) {
        String phone = s(req, "phone"), email = s(req, "email"), password = s(req, "password");
        JsonObject u = userByPhone(phone);
        if (u == null && email != null) for (JsonObject x : users.values()) if (email.equalsIgnoreCase(s(x, "email"))) u = x;
        if (u == null || password == null || !password.equals(s(u, "password")))
            throw new Fail(401, "Wrong phone number or password");
        String token = UUID.randomUUID().toString();
        tokens.put(token, s(u, "id"));
        return token;
    }

    void resetPassword(JsonObject req) {
        String phone = need(req, "phone");
        JsonObject u = userByPhone(phone);
        if (u == null) throw new Fail(404, "No account uses this phone number");
        if (!verifiedPhones.remove(phone)) throw new Fail(403, "Verify the phone number first");
        u.addProperty("password", need(req, "password"));
    }

    // ---- wallet ----

    JsonObject wallet(JsonObject u) {
        return obj(u, "wallet_account");
    }

    List<JsonObject> ledger(String userId) {
        return ledgers.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    void credit(JsonObject u, double amount, String note, String method) {
        JsonObject w = wallet(u);
        w.addProperty("balance", round(d(w, "balance", 0) + amount));
        ledger(s(u, "id")).add(0, o("transaction_id", newId("tx"), "amount", amount, "note", note, "created_at", now(),
                "status", "APPROVED", "payment_method", method, "currency", s(firstCountry(), "currency"),
                "credit_debit_indicator", "CREDIT"));
    }

    JsonObject firstCountry() {
        return countries.get(0).getAsJsonObject();
    }

    // ---- products ----

    JsonObject product(String id) {
        JsonObject p = products.get(id);
        if (p == null) throw new Fail(404, "Product not found");
        return p;
    }

    JsonObject productByGroupDeal(String dealId) {
        for (JsonObject p : products.values()) if (dealId != null && dealId.equals(s(obj(p, "group_deal"), "id"))) return p;
        throw new Fail(404, "Group deal not found");
    }

    List<JsonObject> ratingsOf(String productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : ratings) if (productId.equals(s(r, "product_id"))) out.add(r);
        return out;
    }

    JsonObject productView(JsonObject p, String uid) {
        JsonObject v = p.deepCopy();
        String id = s(p, "id");
        List<JsonObject> rs = ratingsOf(id);
        double sum = 0;
        for (JsonObject r : rs) sum += d(r, "rating", 0);
        int active = 0;
        for (JsonObject g : groups.values()) if (id.equals(s(g, "product_id")) && "ACTIVE".equals(groupStatus(g))) active++;
        JsonObject deal = obj(p, "group_deal");
        v.addProperty("rating", rs.isEmpty() ? 0 : round(sum / rs.size()));
        v.addProperty("total_rating", rs.size());
        v.addProperty("favorite", uid != null && wishlists.getOrDefault(uid, Set.of()).contains(id));
        v.addProperty("group_count", active);
        v.addProperty("group_price", d(deal, "group_price", 0));
        v.addProperty("max_group_member", i(deal, "max_group_member", 0));
        v.addProperty("variation_exist", v.getAsJsonArray("variations").size() > 0);
        v.addProperty("product_status", i(obj(p, "single_deal"), "available_quantity", 0) > 0 ? "ACTIVE" : "OUT_OF_STOCK");
        return v;
    }

    static JsonObject variation(JsonObject p, String variationId) {
        for (JsonElement e : p.getAsJsonArray("variations"))
            if (variationId != null && variationId.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw new Fail(400, "Unknown variation " + variationId);
    }

    /** Unit price for buying alone: the variation's or the single deal's price, less the product's discount. */
    static double personalUnit(JsonObject p, JsonObject variation) {
        double base = variation != null ? d(variation, "price", 0) : d(obj(p, "single_deal"), "original_price", d(p, "original_price", 0));
        return base * (1 - d(p, "discount", 0) / 100.0);
    }

    /** Price of a line: each chosen variation at its own price, else the plain unit price. */
    static double linePrice(JsonObject p, JsonArray variations, int quantity, boolean group) {
        if (variations != null && variations.size() > 0) {
            double total = 0;
            for (JsonElement e : variations) {
                JsonObject vr = e.getAsJsonObject();
                JsonObject var = variation(p, s(vr, "variation_id"));
                double unit = group ? d(var, "price", 0) * d(obj(p, "group_deal"), "group_price", 0) / d(p, "original_price", 1) : personalUnit(p, var);
                total += unit * i(vr, "quantity", 1);
            }
            return round(total);
        }
        return round((group ? d(obj(p, "group_deal"), "group_price", 0) : personalUnit(p, null)) * quantity);
    }

    /** The variations a request chose, with the product's fields and each line's quantity and total. */
    static JsonArray chosenVariations(JsonObject p, JsonArray req) {
        JsonArray out = new JsonArray();
        if (req == null) return out;
        for (JsonElement e : req) {
            JsonObject vr = e.getAsJsonObject();
            JsonObject v = variation(p, s(vr, "variation_id")).deepCopy();
            v.addProperty("quantity", i(vr, "quantity", 1));
            v.addProperty("item_total", round(personalUnit(p, v) * i(vr, "quantity", 1)));
            out.add(v);
        }
        return out;
    }

    void checkStock(JsonObject p, int quantity, JsonArray variations) {
        if (quantity < 1) throw new Fail(400, "Quantity must be at least 1");
        if (b(p, "require_variation") && (variations == null || variations.size() == 0))
            throw new Fail(400, "Choose a variation first");
        if (variations != null) for (JsonElement e : variations) {
            JsonObject vr = e.getAsJsonObject();
            if (i(variation(p, s(vr, "variation_id")), "stock", 0) < i(vr, "quantity", 1)) throw new Fail(400, "Not enough stock");
        }
        if (i(obj(p, "single_deal"), "available_quantity", 0) < quantity) throw new Fail(400, "Not enough stock");
    }

    // ---- personal cart ----

    List<JsonObject> cart(String uid) {
        return carts.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    JsonObject cartAdd(String uid, JsonObject req) {
        JsonObject p = product(need(req, "product_id"));
        int quantity = i(req, "quantity", 1);
        JsonArray variations = req.has("variations") && req.get("variations").isJsonArray() ? req.getAsJsonArray("variations") : new JsonArray();
        for (JsonObject item : cart(uid)) {
            if (s(p, "id").equals(s(item, "product_id")) && item.get("variations").equals(variations)) {
                checkStock(p, i(item, "quantity", 0) + quantity, variations);
                item.addProperty("quantity", i(item, "quantity", 0) + quantity);
                return item;
            }
        }
        checkStock(p, quantity, variations);
        JsonObject item = o("id", newId("ci"), "product_id", s(p, "id"), "quantity", quantity, "variations", variations);
        cart(uid).add(item);
        return item;
    }

    /**
     * Changes a cart line by the request: the app sends changes, not totals (+1, -1, typed minus
     * saved; a variation's quantity likewise). A line that reaches 0 goes. Returns the line
     * (quantity 0 when removed).
     */
    JsonObject cartUpdate(String uid, String productId, JsonObject req) {
        for (JsonObject item : cart(uid)) {
            if (productId.equals(s(item, "product_id")) || productId.equals(s(item, "id"))) {
                int quantity = i(item, "quantity", 0) + i(req, "quantity", 0);
                if (quantity <= 0) {
                    cart(uid).remove(item);
                    item.addProperty("quantity", 0);
                    return item;
                }
                JsonArray variations = changedVariations(item.getAsJsonArray("variations"), req);
                checkStock(product(s(item, "product_id")), quantity, variations);
                item.addProperty("quantity", quantity);
                item.add("variations", variations);
                return item;
            }
        }
        throw new Fail(404, "This product is not in your cart");
    }

    /** The chosen variations with the request's variation changes added; one that reaches 0 goes. */
    static JsonArray changedVariations(JsonArray current, JsonObject req) {
        JsonArray out = current == null ? new JsonArray() : current.deepCopy();
        if (!req.has("variations") || !req.get("variations").isJsonArray()) return out;
        for (JsonElement e : req.getAsJsonArray("variations")) {
            JsonObject change = e.getAsJsonObject();
            JsonObject line = null;
            for (JsonElement c : out) if (s(change, "variation_id").equals(s(c.getAsJsonObject(), "variation_id"))) line = c.getAsJsonObject();
            if (line == null) out.add(line = o("variation_id", s(change, "variation_id"), "quantity", 0));
            line.addProperty("quantity", i(line, "quantity", 0) + i(change, "quantity", 0));
            if (i(line, "quantity", 0) <= 0) out.remove(line);
        }
        return out;
    }

    JsonObject cartItemView(JsonObject item) {
        JsonObject p = product(s(item, "product_id"));
        int quantity = i(item, "quantity", 0);
        JsonArray bulk = p.getAsJsonArray("bulk_deals");
        return o("id", s(item, "id"), "product_id", s(p, "id"), "category_id", s(p, "category_id"), "vendor_id", s(p, "vendor_id"),
                "name", s(p, "name"), "short_description", s(p, "short_description"), "long_description", s(p, "long_description"),
                "currency", s(p, "currency"), "original_price", d(p, "original_price", 0), "discount", d(p, "discount", 0),
                "discount_message", s(p, "discount_message"), "measuring_unit", s(p, "measuring_unit"),
                "primary_image", s(p, "primary_image"), "detail_images", p.get("detail_images"), "status", "ACTIVE",
                "group_deal", p.get("group_deal"), "single_deal", p.get("single_deal"), "bulk_deal", bulk.size() > 0 ? bulk.get(0) : null,
                "variations", chosenVariations(p, item.getAsJsonArray("variations")), "quantity", quantity,
                "item_total_price", quantity == 0 ? 0.0 : linePrice(p, item.getAsJsonArray("variations"), quantity, false),
                "product_status", productView(p, null).get("product_status"));
    }

    // ---- groups ----

    JsonObject group(String id) {
        JsonObject g = groups.get(id);
        if (g == null) throw new Fail(404, "Group not found");
        return g;
    }

    String groupStatus(JsonObject g) {
        int max = i(obj(product(s(g, "product_id")), "group_deal"), "max_group_member", 1);
        if (g.getAsJsonArray("members").size() >= max) return "COMPLETED";
        return System.currentTimeMillis() > g.get("deadline").getAsLong() ? "FAILED" : "ACTIVE";
    }

    JsonObject member(JsonObject g, String uid) {
        for (JsonElement e : g.getAsJsonArray("members")) if (uid != null && uid.equals(s(e.getAsJsonObject(), "user_id"))) return e.getAsJsonObject();
        return null;
    }

    JsonObject groupCreate(String uid, JsonObject req) {
        JsonObject p = productByGroupDeal(need(req, "group_deals_id"));
        int quantity = Math.max(1, i(req, "quantity", 1));
        JsonArray variations = req.has("variations") && req.get("variations").isJsonArray() ? req.getAsJsonArray("variations") : new JsonArray();
        checkStock(p, quantity, variations);
        JsonObject g = o("id", newId("grp"), "product_id", s(p, "id"), "created_by", uid, "created_at", now(),
                "deadline", System.currentTimeMillis() + i(obj(p, "group_deal"), "expiration_time", 24) * HOUR,
                "members", new JsonArray());
        groups.put(s(g, "id"), g);
        return addMember(g, uid, quantity, variations);
    }

    JsonObject groupJoin(String uid, JsonObject req) {
        JsonObject g = group(need(req, "group_id"));
        String status = groupStatus(g);
        if ("COMPLETED".equals(status)) throw new Fail(400, "This group is already full");
        if ("FAILED".equals(status)) throw new Fail(400, "This group has expired");
        if (member(g, uid) != null) throw new Fail(400, "You are already a member of this group");
        JsonArray variations = req.has("variations") && req.get("variations").isJsonArray() ? req.getAsJsonArray("variations") : new JsonArray();
        int quantity = Math.max(1, i(req, "quantity", 1));
        checkStock(product(s(g, "product_id")), quantity, variations);
        return addMember(g, uid, quantity, variations);
    }

    private JsonObject addMember(JsonObject g, String uid, int quantity, JsonArray variations) {
        JsonObject m = o("user_id", uid, "quantity", quantity, "variations", variations, "cart_id", newId("gc"), "joined_at", now());
        g.getAsJsonArray("members").add(m);
        JsonObject p = product(s(g, "product_id"));
        return o("id", s(m, "cart_id"), "created_by", uid, "quantity", quantity, "price", linePrice(p, variations, quantity, true),
                "group_id", s(g, "id"), "group_deals_id", s(obj(p, "group_deal"), "id"));
    }

    JsonObject groupView(JsonObject g, String uid) {
        JsonObject p = product(s(g, "product_id"));
        JsonObject admin = user(s(g, "created_by"));
        JsonArray members = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("members")) members.add(userCard(user(s(e.getAsJsonObject(), "user_id"))));
        JsonObject adminLoc = locationById(s(admin, "id"), defaultLocation.get(s(admin, "id")));
        boolean isMember = member(g, uid) != null;
        String status = groupStatus(g);
        return o("id", s(g, "id"), "product_name", s(p, "name"), "product_id", s(p, "id"), "primary_image", s(p, "primary_image"),
                "remaining_time", "ACTIVE".equals(status) ? (double) Math.max(0, g.get("deadline").getAsLong() - System.currentTimeMillis()) : 0.0,
                "delivery_type", adminLoc == null ? null : s(adminLoc, "delivery_type"),
                "admin_delivery_location_id", adminLoc == null ? null : s(adminLoc, "id"),
                "admin_delivery_location_name", adminLoc == null ? null : s(adminLoc, "name"),
                "admin_delivery_location", adminLoc == null ? null : adminLoc.get("location"),
                "measuring_unit", s(p, "measuring_unit"), "group_deal", p.get("group_deal"), "single_deal", p.get("single_deal"),
                "members_count", members.size(), "prev_count", members.size() - 1, "users", members,
                "user_group_status", isMember ? "JOINED" : "NOT_JOINED", "group_member", isMember,
                "variation_exist", p.getAsJsonArray("variations").size() > 0, "admin", userCard(admin),
                "admin_available_for_delivery", b(g, "admin_willing"), "created_by", s(g, "created_by"),
                "created_at", s(g, "created_at"), "status", status, "vendor_id", s(p, "vendor_id"));
    }

    /** The caller's group-cart lines: memberships not yet ordered, in groups still open or full. */
    List<JsonObject> groupCart(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : groups.values()) {
            JsonObject m = member(g, uid);
            if (m == null || b(m, "ordered") || "FAILED".equals(groupStatus(g))) continue;
            JsonObject p = product(s(g, "product_id"));
            JsonObject gv = groupView(g, uid);
            JsonObject admin = user(s(g, "created_by"));
            JsonObject line = cartItemView(o("id", s(m, "cart_id"), "product_id", s(p, "id"), "quantity", i(m, "quantity", 1), "variations", m.get("variations")));
            line.addProperty("group_id", s(g, "id"));
            line.addProperty("created_by", s(g, "created_by"));
            line.addProperty("item_total_price", linePrice(p, m.getAsJsonArray("variations"), i(m, "quantity", 1), true));
            line.add("item_variations", line.remove("variations"));
            line.addProperty("members_count", gv.get("members_count").getAsInt());
            // a full group stays in its members' carts, to be paid, until its time runs out
            line.addProperty("remaining_time", (double) Math.max(0, g.get("deadline").getAsLong() - System.currentTimeMillis()));
            line.addProperty("product_status", groupStatus(g));
            line.addProperty("admin_available_for_delivery", b(g, "admin_willing"));
            line.addProperty("admin_name", s(admin, "name"));
            line.addProperty("admin_phone", s(admin, "phone"));
            line.addProperty("admin_profile_image", s(admin, "profile_image"));
            line.add("admin_delivery_location_id", gv.get("admin_delivery_location_id"));
            line.add("admin_delivery_location_name", gv.get("admin_delivery_location_name"));
            out.add(line);
        }
        return out;
    }

    /** Changes the caller's quantity in a group as cartUpdate does; reaching 0 leaves the group (only while it is open). */
    JsonObject groupCartUpdate(String uid, String groupId, JsonObject req) {
        JsonObject g = group(groupId);
        JsonObject m = member(g, uid);
        if (m == null || b(m, "ordered")) throw new Fail(404, "This group is not in your cart");
        int quantity = i(m, "quantity", 1) + i(req, "quantity", 0);
        if (quantity <= 0) {
            if (!"ACTIVE".equals(groupStatus(g))) throw new Fail(400, "A full group can't be left");
            g.getAsJsonArray("members").remove(m);
            if (g.getAsJsonArray("members").size() == 0) groups.remove(groupId);
            else if (uid.equals(s(g, "created_by"))) g.addProperty("created_by", s(g.getAsJsonArray("members").get(0).getAsJsonObject(), "user_id"));
            return o("id", s(m, "cart_id"), "group_id", groupId, "quantity", 0);
        }
        JsonArray variations = changedVariations(m.getAsJsonArray("variations"), req);
        checkStock(product(s(g, "product_id")), quantity, variations);
        m.addProperty("quantity", quantity);
        m.add("variations", variations);
        for (JsonObject line : groupCart(uid)) if (groupId.equals(s(line, "group_id"))) return line;
        return null;
    }

    // ---- locations ----

    List<JsonObject> savedLocations(String uid) {
        return locations.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    JsonObject locationById(String uid, String id) {
        if (id == null) return null;
        if (pickups.containsKey(id)) return pickups.get(id);
        if (uid != null) for (JsonObject l : savedLocations(uid)) if (id.equals(s(l, "id"))) return l;
        return null;
    }

    JsonObject locationView(String uid, JsonObject l) {
        JsonObject v = l.deepCopy();
        v.addProperty("status", s(l, "id").equals(defaultLocation.get(uid)) ? "DEFAULT" : "ACTIVE");
        return v;
    }

    boolean operational(double lat, double lng) {
        JsonObject area = obj(config, "operating_area");
        return distanceKm(lat, lng, d(area, "latitude", 0), d(area, "longitude", 0)) <= d(area, "radius_km", 0);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    JsonObject addLocation(String uid, JsonObject req) {
        JsonObject at = obj(req, "location");
        if (at == null || !at.has("latitude") || !at.has("longitude")) throw new Fail(400, "location is required");
        if (!operational(d(at, "latitude", 0), d(at, "longitude", 0))) throw new Fail(400, "We don't deliver to this location yet");
        JsonObject l = o("id", newId("loc"), "created_by", uid, "name", s(req, "name"),
                "delivery_type", s(req, "delivery_type") == null ? "LAST_MILE" : s(req, "delivery_type"),
                "delivery_price", d(config, "last_mile_delivery_price", 0), "location", at,
                "additional_contact_name", s(req, "additional_contact_name"), "additional_contact_phone", s(req, "additional_contact_phone"),
                "location_title", s(req, "location_title"));
        savedLocations(uid).add(l);
        defaultLocation.putIfAbsent(uid, s(l, "id"));
        return locationView(uid, l);
    }

    JsonObject deleteLocation(String uid, String id) {
        JsonObject l = locationById(uid, id);
        if (l == null || !savedLocations(uid).remove(l)) throw new Fail(404, "Location not found");
        if (id.equals(defaultLocation.get(uid))) defaultLocation.remove(uid);
        l.addProperty("deleted_at", now());
        return l;
    }

    JsonObject setDefaultLocation(String uid, String id) {
        JsonObject l = locationById(uid, id);
        if (l == null) throw new Fail(404, "Location not found");
        defaultLocation.put(uid, id);
        return locationView(uid, l);
    }

    double deliveryCharge(String uid, String locationId) {
        JsonObject l = locationById(uid, locationId);
        if (l == null) throw new Fail(404, "Location not found");
        return d(l, "delivery_price", 0);
    }

    // ---- bills and orders ----

    JsonObject billPersonal(String uid, String locationId) {
        if (cart(uid).isEmpty()) throw new Fail(400, "Your cart is empty");
        JsonArray lines = new JsonArray();
        double full = 0, paid = 0;
        int count = 0;
        for (JsonObject item : cart(uid)) {
            JsonObject p = product(s(item, "product_id"));
            int q = i(item, "quantity", 1);
            double line = linePrice(p, item.getAsJsonArray("variations"), q, false);
            lines.add(o("item_name", s(p, "name"), "quantity", q, "price", line));
            full += line / (1 - d(p, "discount", 0) / 100.0);
            paid += line;
            count += q;
        }
        return bill(lines, count, full, paid, deliveryCharge(uid, locationId), "PERSONAL");
    }

    JsonObject billGroup(String uid, String groupId, String locationId, boolean willing) {
        JsonObject g = group(groupId);
        JsonObject m = member(g, uid);
        if (m == null) throw new Fail(404, "This group is not in your cart");
        JsonObject p = product(s(g, "product_id"));
        int q = i(m, "quantity", 1);
        double line = linePrice(p, m.getAsJsonArray("variations"), q, true);
        double full = linePrice(p, m.getAsJsonArray("variations"), q, false) / (1 - d(p, "discount", 0) / 100.0);
        boolean adminPicksUp = willing && uid.equals(s(g, "created_by"));
        return bill(json(List.of(o("item_name", s(p, "name"), "quantity", q, "price", line))).getAsJsonArray(), q, full, line,
                adminPicksUp ? 0 : deliveryCharge(uid, locationId), "GROUP");
    }

    private static JsonObject bill(JsonArray lines, int count, double full, double paid, double delivery, String type) {
        return o("item_with_price", lines, "quantity", count, "price", round(full), "discount", round(full - paid),
                "delivery_charge", delivery, "delivery_type", type, "total_item_price", round(paid), "total", round(paid + delivery));
    }

    JsonObject paymentMethod(JsonObject req) {
        String id = need(req, "payment_method_id");
        for (JsonElement e : paymentMethods) if (id.equals(s(e.getAsJsonObject(), "id")) || id.equals(s(e.getAsJsonObject(), "name"))) {
            JsonObject pm = e.getAsJsonObject();
            if (b(pm, "require_account_number") && s(req, "account_number") == null) throw new Fail(400, "An account number is required for this payment method");
            return pm;
        }
        throw new Fail(400, "Unknown payment method");
    }

    /** A line of an order: the product as it was, with quantity, price and its delivery track. */
    JsonObject orderItem(JsonObject p, int quantity, JsonArray variations, boolean group) {
        JsonObject v = productView(p, null);
        v.addProperty("quantity", quantity);
        v.addProperty("item_total", linePrice(p, variations, quantity, group));
        v.add("variations", chosenVariations(p, variations));
        v.addProperty("delivery_track_id", newId("trk"));
        v.addProperty("delivery_status", "WAITING");
        v.addProperty("waiting", now());
        v.addProperty("delivery_code", String.format("%04d", random.nextInt(10_000)));
        v.addProperty("rated", false);
        return v;
    }

    JsonObject orderPersonal(String uid, JsonObject req) {
        List<JsonObject> cart = cart(uid);
        if (cart.isEmpty()) throw new Fail(400, "Your cart is empty");
        JsonObject pm = paymentMethod(req);
        String locationId = need(req, "location_id");
        JsonObject bill = billPersonal(uid, locationId);
        JsonArray items = new JsonArray();
        for (JsonObject item : cart) {
            JsonObject p = product(s(item, "product_id"));
            items.add(orderItem(p, i(item, "quantity", 1), item.getAsJsonArray("variations"), false));
            takeStock(p, i(item, "quantity", 1), item.getAsJsonArray("variations"));
        }
        JsonObject order = newOrder(uid, "PERSONAL", pm, req, locationId, bill);
        order.add("items", items);
        order.addProperty("personal_cart_id", newId("pc"));
        order.addProperty("estimated_delivery_time", s(obj(product(s(cart.get(0), "product_id")), "group_deal"), "lead_time"));
        cart.clear();
        return order;
    }

    JsonObject orderGroup(String uid, JsonObject req) {
        String cartId = need(req, "group_cart_id");
        for (JsonObject g : groups.values()) {
            JsonObject m = member(g, uid);
            if (m == null || !cartId.equals(s(m, "cart_id")) || b(m, "ordered")) continue;
            if ("FAILED".equals(groupStatus(g))) throw new Fail(400, "This group has expired");
            JsonObject pm = paymentMethod(req);
            String locationId = need(req, "location_id");
            boolean willing = b(req, "willingness");
            JsonObject bill = billGroup(uid, s(g, "id"), locationId, willing);
            JsonObject p = product(s(g, "product_id"));
            if (willing && uid.equals(s(g, "created_by"))) g.addProperty("admin_willing", true);
            JsonObject order = newOrder(uid, "GROUP", pm, req, locationId, bill);
            order.add("item", orderItem(p, i(m, "quantity", 1), m.getAsJsonArray("variations"), true));
            order.addProperty("group_id", s(g, "id"));
            order.addProperty("groups_carts_id", cartId);
            order.addProperty("estimated_delivery_time", s(obj(p, "group_deal"), "lead_time"));
            takeStock(p, i(m, "quantity", 1), m.getAsJsonArray("variations"));
            m.addProperty("ordered", true);
            return order;
        }
        throw new Fail(404, "This group cart was not found");
    }

    private void takeStock(JsonObject p, int quantity, JsonArray variations) {
        JsonObject single = obj(p, "single_deal");
        single.addProperty("available_quantity", i(single, "available_quantity", 0) - quantity);
        p.addProperty("sold_quantity", i(p, "sold_quantity", 0) + quantity);
        if (variations != null) for (JsonElement e : variations) {
            JsonObject v = variation(p, s(e.getAsJsonObject(), "variation_id"));
            v.addProperty("stock", i(v, "stock", 0) - i(e.getAsJsonObject(), "quantity", 1));
            v.addProperty("sold_quantity", i(v, "sold_quantity", 0) + i(e.getAsJsonObject(), "quantity", 1));
        }
    }

    private JsonObject newOrder(String uid, String kind, JsonObject pm, JsonObject req, String locationId, JsonObject bill) {
        JsonObject l = locationById(uid, locationId);
        JsonObject order = o("id", newId("o"), "kind", kind, "user_id", uid, "status", "PENDING", "created_at", now(), "updated_at", now(),
                "payment_method", s(pm, "name"), "payment_method_logo", s(pm, "logo"), "location_id", locationId,
                "delivery_address", o("id", locationId, "delivery_location", l), "delivery_note", s(req, "delivery_note"),
                "subtotal", d(bill, "total_item_price", 0), "discount", d(bill, "discount", 0),
                "delivery_charge", d(bill, "delivery_charge", 0), "total_amount", d(bill, "total", 0),
                "bill_ref_no", "BR" + (100000 + random.nextInt(900000)));
        orders.put(s(order, "id"), order);
        return order;
    }

    JsonObject payResult(JsonObject payable, JsonObject pm) {
        return o("bill_ref_no", s(payable, "bill_ref_no"), "order_id", s(payable, "id"),
                "instruction", pm == null ? new JsonArray() : pm.get("instruction"), "message", "Waiting for payment",
                "status", s(payable, "status"), "payment_url", pm != null && !"ONLINE".equals(s(pm, "type")) ? null : baseUrl + "pay/" + s(payable, "id"));
    }

    JsonObject order(String uid, String id, String kind) {
        JsonObject order = orders.get(id);
        if (order == null || !uid.equals(s(order, "user_id")) || !kind.equals(s(order, "kind"))) throw new Fail(404, "Order not found");
        return order;
    }

    static List<JsonObject> items(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        if (order.has("item")) out.add(order.getAsJsonObject("item"));
        if (order.has("items")) for (JsonElement e : order.getAsJsonArray("items")) out.add(e.getAsJsonObject());
        return out;
    }

    boolean delivered(JsonObject order) {
        for (JsonObject it : items(order)) if (!"DELIVERED".equals(s(it, "delivery_status"))) return false;
        return true;
    }

    String refundStatus(JsonObject order) {
        if (!"GROUP".equals(s(order, "kind")) || !"FAILED".equals(groupStatus(group(s(order, "group_id"))))) return null;
        return "COMPLETED".equals(s(order, "status")) ? (b(order, "refunded") ? "PAID" : "UNPAID") : null;
    }

    /** An order as the detail endpoints answer it (Order / OrderGroup). */
    JsonObject orderView(JsonObject order) {
        JsonObject v = order.deepCopy();
        v.remove("user_id");
        String refund = refundStatus(order);
        v.addProperty("refund_status", refund);
        for (JsonObject it : items(v)) {
            it.addProperty("refund_status", refund);
            it.addProperty("rated", rated(s(order, "user_id"), s(order, "id"), s(it, "id")));
        }
        if ("GROUP".equals(s(order, "kind"))) {
            JsonObject g = group(s(order, "group_id"));
            JsonObject admin = user(s(g, "created_by"));
            v.addProperty("group_status", groupStatus(g));
            v.addProperty("remaining_time", groupView(g, null).get("remaining_time").getAsDouble());
            v.addProperty("admin_id", s(admin, "id"));
            v.addProperty("admin_name", s(admin, "name"));
            v.addProperty("admin_phone", s(admin, "phone"));
            v.addProperty("admin_willing", b(g, "admin_willing"));
            v.add("item_variations", v.getAsJsonObject("item").get("variations"));
            // the order lists read the group's members and time from the order's item
            v.getAsJsonObject("item").addProperty("members_count", g.getAsJsonArray("members").size());
            v.getAsJsonObject("item").add("remaining_time", v.get("remaining_time"));
        } else {
            v.add("variations", new JsonArray());
        }
        return v;
    }

    /** An order as the order lists answer it (OrderSection). */
    JsonObject sectionView(JsonObject order) {
        JsonObject v = orderView(order);
        if ("GROUP".equals(s(order, "kind"))) {
            JsonObject item = v.getAsJsonObject("item");
            v.add("group_item", item);
            v.add("group_subtotal", v.get("subtotal"));
            v.addProperty("group_cart_status", s(order, "status"));
            JsonObject g = group(s(order, "group_id"));
            v.addProperty("admin_delivery_location_id", defaultLocation.get(s(g, "created_by")));
            JsonArray claims = new JsonArray();
            if (b(g, "admin_willing")) for (JsonObject other : orders.values()) {
                if (!s(g, "id").equals(s(other, "group_id")) || s(other, "user_id").equals(s(g, "created_by"))) continue;
                JsonObject it = other.getAsJsonObject("item");
                JsonObject u = user(s(other, "user_id"));
                claims.add(o("accepted_from_leader_status", s(it, "accepted_from_leader_status"), "name", s(u, "name"),
                        "delivery_track_id", s(it, "delivery_track_id"), "profile_image", s(u, "profile_image")));
            }
            v.add("group_accepting_from_leader", claims);
        } else {
            v.add("personal_items", v.get("items"));
            v.add("personal_subtotal", v.get("subtotal"));
        }
        return v;
    }

    /** Which order list an order belongs to, as the app's order tabs split them. */
    String orderTab(JsonObject order) {
        if ("PENDING".equals(s(order, "status"))) return "to-be-paid";
        if (refundStatus(order) != null) return "failed-and-refund";
        if ("GROUP".equals(s(order, "kind")) && "ACTIVE".equals(groupStatus(group(s(order, "group_id"))))) return "to-be-shared";
        return delivered(order) ? "received" : "to-be-received";
    }

    void claim(String uid, JsonObject req) {
        String track = need(req, "delivery_track_id");
        for (JsonObject order : orders.values()) for (JsonObject it : items(order)) {
            if (track.equals(s(it, "delivery_track_id")) && uid.equals(s(order, "user_id"))) {
                it.addProperty("accepted_from_leader_status", need(req, "accepted_from_leader"));
                return;
            }
        }
        throw new Fail(404, "Delivery not found");
    }

    // ---- payments (this server is the payment provider's stand-in too) ----

    /** Test-only: the provider reports the order or top-up as paid. Until then it stays PENDING. */
    void markPaid(String id) {
        JsonObject order = orders.get(id);
        if (order != null) {
            order.addProperty("status", "COMPLETED");
            order.addProperty("updated_at", now());
            return;
        }
        JsonObject topUp = topUps.get(id);
        if (topUp == null) throw new IllegalArgumentException("no order or top-up " + id);
        if ("COMPLETED".equals(s(topUp, "status"))) return;
        topUp.addProperty("status", "COMPLETED");
        topUp.addProperty("success", true);
        credit(user(s(topUp, "user_id")), d(topUp, "amount", 0), "Wallet top-up", s(topUp, "payment_method"));
    }

    /** Test-only: every item of the order reaches the buyer. */
    void markDelivered(String id) {
        JsonObject order = orders.get(id);
        if (order == null) throw new IllegalArgumentException("no order " + id);
        for (JsonObject it : items(order)) {
            it.addProperty("delivery_status", "DELIVERED");
            it.addProperty("delivered", now());
        }
    }

    JsonObject topUp(String uid, JsonObject req) {
        double amount = d(req, "amount", 0);
        if (amount <= 0) throw new Fail(400, "Enter an amount above zero");
        JsonObject pm = paymentMethod(req);
        JsonObject t = o("id", newId("top"), "user_id", uid, "status", "PENDING", "success", false, "amount", amount,
                "currency", s(firstCountry(), "currency"), "is_debit", false, "created_at", now(), "payment_method", s(pm, "name"),
                "bill_ref_no", "TP" + (100000 + random.nextInt(900000)));
        topUps.put(s(t, "id"), t);
        return payResult(t, pm);
    }

    JsonObject topUpView(String uid, String id) {
        JsonObject t = topUps.get(id);
        if (t == null || !uid.equals(s(t, "user_id"))) throw new Fail(404, "Top-up not found");
        JsonObject v = t.deepCopy();
        v.remove("user_id");
        v.add("transactions", json(List.of(o("title", "Amount", "value", s(t, "amount")), o("title", "Status", "value", s(t, "status")),
                o("title", "Reference", "value", s(t, "bill_ref_no")))));
        return v;
    }

    // ---- ratings ----

    boolean rated(String uid, String orderId, String productId) {
        for (JsonObject r : ratings) if (uid.equals(s(r, "user_id")) && orderId.equals(s(r, "order_id")) && productId.equals(s(r, "product_id"))) return true;
        return false;
    }

    void rate(String uid, JsonObject req) {
        String orderId = need(req, "order_id"), productId = need(req, "product_id");
        int rating = i(req, "rating", 0);
        if (rating < 1 || rating > 5) throw new Fail(400, "A rating is 1 to 5 stars");
        JsonObject order = orders.get(orderId);
        boolean bought = false;
        if (order != null && uid.equals(s(order, "user_id")) && "COMPLETED".equals(s(order, "status")))
            for (JsonObject it : items(order)) bought |= productId.equals(s(it, "id"));
        if (!bought) throw new Fail(400, "Only products from your paid orders can be rated");
        if (rated(uid, orderId, productId)) throw new Fail(400, "You already rated this product");
        JsonObject u = user(uid), p = product(productId);
        ratings.add(0, o("id", newId("r"), "user_id", uid, "user_name", s(u, "name"), "profile_image", s(u, "profile_image"),
                "product_id", productId, "product_name", s(p, "name"), "order_id", orderId, "primary_image", s(p, "primary_image"),
                "rating", rating, "comment", s(req, "comment"), "created_at", now(), "updated_at", now(), "vendor_id", s(p, "vendor_id")));
    }

    JsonObject ratingSummary(String productId, JsonArray page) {
        List<JsonObject> rs = ratingsOf(productId);
        int[] stars = new int[6];
        double sum = 0;
        for (JsonObject r : rs) {
            stars[Math.max(1, Math.min(5, i(r, "rating", 1)))]++;
            sum += d(r, "rating", 0);
        }
        return o("average_rating", rs.isEmpty() ? 0.0 : round(sum / rs.size()), "total_ratings", rs.size(),
                "five_star_ratings", stars[5], "four_star_ratings", stars[4], "three_star_ratings", stars[3],
                "two_star_ratings", stars[2], "one_star_ratings", stars[1], "ratings", page);
    }

    JsonObject routeToRate(String uid) {
        for (JsonObject order : orders.values()) {
            if (!uid.equals(s(order, "user_id")) || !"COMPLETED".equals(s(order, "status")) || !delivered(order)) continue;
            boolean done = false;
            for (JsonObject r : driverRatings) done |= s(order, "id").equals(s(r, "route_id"));
            if (!done) return o("id", s(order, "id"), "created_at", s(order, "updated_at"));
        }
        return null;
    }

    void rateDriver(String uid, JsonObject req) {
        String route = need(req, "route_id");
        JsonObject order = orders.get(route);
        if (order == null || !uid.equals(s(order, "user_id"))) throw new Fail(404, "Delivery not found");
        int rating = i(req, "rating", 0);
        if (rating < 1 || rating > 5) throw new Fail(400, "A rating is 1 to 5 stars");
        driverRatings.add(o("route_id", route, "user_id", uid, "rating", rating, "comment", s(req, "comment")));
    }

    // ---- sellers ----

    JsonObject sellerView(String uid, String id) {
        JsonObject vnd = vendors.get(id);
        if (vnd == null) throw new Fail(404, "Seller not found");
        int items = 0, sold = 0, count = 0, followers = 0;
        double sum = 0;
        for (JsonObject p : products.values()) if (id.equals(s(p, "vendor_id"))) {
            items++;
            sold += i(p, "sold_quantity", 0);
        }
        for (JsonObject r : ratings) if (id.equals(s(r, "vendor_id"))) {
            count++;
            sum += d(r, "rating", 0);
        }
        for (Set<String> f : follows.values()) if (f.contains(id)) followers++;
        JsonObject v = vnd.deepCopy();
        v.addProperty("following", uid != null && follows.getOrDefault(uid, Set.of()).contains(id));
        v.addProperty("rating", count == 0 ? 0 : round(sum / count));
        v.addProperty("total_ratings", count);
        v.addProperty("sold", sold);
        v.addProperty("items", items);
        v.addProperty("followers", followers);
        return v;
    }

    JsonObject follow(String uid, JsonObject req, boolean on) {
        String id = need(req, "vendor_id");
        if (!vendors.containsKey(id)) throw new Fail(404, "Seller not found");
        Set<String> f = follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if (on) f.add(id); else f.remove(id);
        return o("id", uid + ":" + id, "vendor_id", id, "follow", String.valueOf(on), "un_follow", String.valueOf(!on));
    }

    // ---- refund accounts ----

    List<JsonObject> refundAccounts(String uid) {
        // the wallet is always there to refund to; it is the default only once chosen
        return refunds.computeIfAbsent(uid, k -> new ArrayList<>(List.of(o("id", newId("ra"), "user_id", uid, "bank_name", "ZALRIVEX_WALLET",
                "bank_account", s(wallet(user(uid)), "id"), "account_holder_name", s(user(uid), "name"), "status", "INACTIVE"))));
    }

    JsonObject addRefund(String uid, JsonObject req) {
        String bank = need(req, "bank_name");
        JsonObject known = null;
        for (JsonElement e : banks) if (bank.equalsIgnoreCase(s(e.getAsJsonObject(), "bank_name"))) known = e.getAsJsonObject();
        if (known == null) throw new Fail(400, "Unknown bank");
        JsonObject a = o("id", newId("ra"), "user_id", uid, "bank_name", s(known, "bank_name"), "bank_img", s(known, "bank_image"),
                "bank_account", need(req, "bank_account"), "account_holder_name", need(req, "account_holder_name"),
                "status", refundAccounts(uid).stream().noneMatch(r -> "ACTIVE".equals(s(r, "status"))) ? "ACTIVE" : "INACTIVE", "created_at", now(), "updated_at", now());
        refundAccounts(uid).add(a);
        return a;
    }

    JsonObject setDefaultRefund(String uid, String id) {
        JsonObject found = null;
        for (JsonObject a : refundAccounts(uid)) if (id.equals(s(a, "id"))) found = a;
        if (found == null) throw new Fail(404, "Refund account not found");
        for (JsonObject a : refundAccounts(uid)) a.addProperty("status", a == found ? "ACTIVE" : "INACTIVE");
        return found;
    }

    // ---- games: price guessing (benchmark) ----

    JsonObject gameUser(String uid, String gameId) {
        return gameUsers.computeIfAbsent(uid + "/" + gameId, k -> o("id", newId("gu"), "game_id", gameId,
                "number_of_price_submitted", 0, "life", i(config, "game_start_lives", 3), "level", 1, "points", 0.0));
    }

    /** Whole days left, as the game screens show a product's expiry_time. */
    static double days(JsonObject o) {
        return Math.ceil(remaining(o) / (24.0 * HOUR));
    }

    static long remaining(JsonObject o) {
        return Math.max(0, o.get("expiry").getAsLong() - System.currentTimeMillis());
    }

    JsonObject benchmarkView(String uid, JsonObject p) {
        int submitted = 0;
        for (JsonObject h : priceGuesses) if (uid.equals(s(h, "created_by")) && s(p, "id").equals(s(h, "product_id"))) submitted++;
        double maxReward = 0;
        for (JsonElement m : p.getAsJsonArray("markets"))
            for (JsonElement z : m.getAsJsonObject().getAsJsonArray("prizes")) maxReward = Math.max(maxReward, d(z.getAsJsonObject(), "reward", 0));
        JsonObject v = p.deepCopy();
        v.remove("market_price");
        v.remove("markets");
        v.remove("expiry");
        v.addProperty("status", remaining(p) > 0 ? "ACTIVE" : "EXPIRED");
        v.addProperty("expiry_time", days(p));
        v.addProperty("remaining_time", (double) remaining(p));
        v.addProperty("submitted", submitted);
        v.addProperty("total", p.getAsJsonArray("markets").size());
        v.addProperty("reward_max", maxReward);
        return v;
    }

    List<JsonObject> markets(String uid, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : benchmark.values()) {
            if (!id.equals(s(p, "id")) && !id.equals(s(p, "game_id"))) continue;
            for (JsonElement e : p.getAsJsonArray("markets")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                boolean done = false;
                for (JsonObject h : priceGuesses) done |= uid.equals(s(h, "created_by")) && s(m, "id").equals(s(h, "bench_mark_product_type_id"));
                m.addProperty("bench_mark_product_id", s(p, "id"));
                m.addProperty("expiry_time", days(p));
                m.addProperty("remaining_time", (double) remaining(p));
                m.addProperty("submitted", done);
                out.add(m);
            }
        }
        return out;
    }

    JsonObject guessPrice(String uid, JsonObject req) {
        String marketId = need(req, "bench_mark_product_type_id");
        double price = d(req, "price", 0);
        for (JsonObject p : benchmark.values()) for (JsonElement e : p.getAsJsonArray("markets")) {
            JsonObject m = e.getAsJsonObject();
            if (!marketId.equals(s(m, "id"))) continue;
            if (remaining(p) == 0) throw new Fail(400, "This product's guessing time is over");
            if (price <= 0) throw new Fail(400, "Enter a price above zero");
            for (JsonObject h : priceGuesses)
                if (uid.equals(s(h, "created_by")) && marketId.equals(s(h, "bench_mark_product_type_id"))) throw new Fail(400, "You already guessed this price");
            JsonObject gu = gameUser(uid, s(p, "game_id"));
            if (i(gu, "life", 0) <= 0) throw new Fail(400, "You have no lives left");
            double actual = d(p, "market_price", 0);
            double accuracy = round(Math.max(0, 100 - Math.abs(price - actual) / actual * 100));
            JsonObject prize = null;
            for (JsonElement z : m.getAsJsonArray("prizes")) {
                JsonObject c = z.getAsJsonObject();
                if (accuracy >= d(c, "minimum_percentage", 101) && (prize == null || d(c, "reward", 0) > d(prize, "reward", 0))) prize = c;
            }
            int played = i(gu, "number_of_price_submitted", 0) + 1;
            gu.addProperty("number_of_price_submitted", played);
            if (prize == null) gu.addProperty("life", i(gu, "life", 0) - 1);
            for (JsonElement l : levels) if (played >= i(l.getAsJsonObject(), "requirement", 0)) gu.addProperty("level", i(l.getAsJsonObject(), "level", 1));
            priceGuesses.add(0, o("id", newId("bh"), "created_at", now(), "created_by", uid, "game_id", s(p, "game_id"),
                    "product_id", s(p, "id"), "product_name", s(p, "name"), "product_image", s(p, "image"),
                    "bench_mark_product_type_id", marketId, "bench_mark_type_name", s(m, "bench_mark_type_name"),
                    "benchmark_price", actual, "product_price", price, "price_accuracy", accuracy,
                    "bench_mark_type_reward", prize == null ? "0" : s(prize, "reward"), "status", prize == null ? "LOST" : "WON",
                    "expiry_time", days(p), "remaining_time", (double) remaining(p)));
            return benchmarkView(uid, p);
        }
        throw new Fail(404, "Market not found");
    }

    void claimGuess(String uid, String id) {
        for (JsonObject h : priceGuesses) {
            if (!uid.equals(s(h, "created_by")) || !(id.equals(s(h, "id")) || id.equals(s(h, "bench_mark_product_type_id")))) continue;
            if (!"WON".equals(s(h, "status"))) throw new Fail(400, "There is no reward to claim");
            h.addProperty("status", "CLAIMED");
            double reward = d(h, "bench_mark_type_reward", 0);
            JsonObject gu = gameUser(uid, s(h, "game_id"));
            gu.addProperty("points", d(gu, "points", 0) + reward);
            credit(user(uid), reward, "Game reward", "GAME");
            return;
        }
        throw new Fail(404, "Price guess not found");
    }

    // ---- games: invite-friends rush ----

    JsonObject rushProduct(String id) {
        JsonObject p = rushProducts.get(id);
        if (p == null) throw new Fail(404, "Product not found");
        return p;
    }

    JsonObject rushView(JsonObject p) {
        JsonObject v = p.deepCopy();
        v.addProperty("status", i(p, "product_quantity", 0) <= 0 ? "SOLD_OUT" : "ACTIVE");
        return v;
    }

    JsonObject startSession(String uid, String gameId, String productId, JsonObject req) {
        JsonObject p = rushProduct(productId);
        if (!"ACTIVE".equals(s(rushView(p), "status"))) throw new Fail(400, "This product can't be played now");
        for (JsonObject x : sessions.values())
            if (uid.equals(s(x, "created_by")) && "ACTIVE".equals(sessionStatus(x))) throw new Fail(400, "You already have a game running");
        JsonObject session = o("id", newId("gs"), "game_id", gameId, "product_id", productId, "created_by", uid, "created_at", now(),
                "expiry", System.currentTimeMillis() + i(p, "expiry_time", 30) * 60_000L, "players", new JsonArray(), "status", "ACTIVE", "owner_name", s(req, "name"),
                "owner_phone", s(req, "phone"));
        sessions.put(s(session, "id"), session);
        return session;
    }

    String sessionStatus(JsonObject x) {
        return "COMPLETED".equals(s(x, "status")) ? "COMPLETED" : remaining(x) == 0 ? "EXPIRED" : "ACTIVE";
    }

    /** A friend opened the session's link and joins; the owner wins once max_member friends joined. */
    void joinSession(String sessionId, JsonObject req) {
        JsonObject x = sessions.get(sessionId);
        if (x == null) throw new Fail(404, "Game not found");
        if (!"ACTIVE".equals(sessionStatus(x))) throw new Fail(400, "This game is over");
        String phone = need(req, "phone");
        for (JsonElement e : x.getAsJsonArray("players")) if (phone.equals(s(e.getAsJsonObject(), "phone"))) throw new Fail(400, "You already joined this game");
        if (phone.equals(s(x, "owner_phone"))) throw new Fail(400, "You can't join your own game");
        x.getAsJsonArray("players").add(o("name", s(req, "name"), "phone", phone, "joined_at", now()));
        JsonObject p = rushProduct(s(x, "product_id"));
        if (x.getAsJsonArray("players").size() >= i(p, "max_member", 1)) {
            x.addProperty("status", "COMPLETED");
            p.addProperty("product_quantity", i(p, "product_quantity", 0) - 1);
            JsonObject owner = user(s(x, "created_by"));
            winners.add(0, o("id", s(x, "id"), "game_id", s(x, "game_id"), "product_id", s(p, "id"), "profile_image", s(owner, "profile_image"),
                    "name", s(owner, "name"), "phone", s(owner, "phone"), "completed_at", now(), "product_image", s(p, "image")));
        }
    }

    JsonObject sessionView(JsonObject x) {
        JsonObject p = rushProduct(s(x, "product_id"));
        String gameImage = null;
        for (JsonElement g : games) if (s(x, "game_id") != null && s(x, "game_id").equals(s(g.getAsJsonObject(), "id"))) gameImage = s(g.getAsJsonObject(), "image");
        return o("id", s(x, "id"), "product_id", s(p, "id"), "product_image", s(p, "image"), "product_price", d(p, "price", 0),
                "product_name", s(p, "name"), "product_description", s(p, "description"), "product_max_member", i(p, "max_member", 0),
                "remaining_time", (double) remaining(x), "game_id", s(x, "game_id"), "game_image", gameImage,
                "dynamic_link", s(x, "dynamic_link"), "expiry_time", d(p, "expiry_time", 0),
                "created_by", s(x, "created_by"), "created_at", s(x, "created_at"), "status", sessionStatus(x),
                "players_count", x.getAsJsonArray("players").size(), "members", x.getAsJsonArray("players").deepCopy());
    }
}
