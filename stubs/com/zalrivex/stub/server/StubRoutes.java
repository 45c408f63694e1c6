/*
 * Stand-in for the app's REST backend: the router. Every path ApiService declares (main host) and
 * every game-host path (served under game/) maps here to a read or change of StubState, with the
 * JSON shapes of data/remote/model (the ok/data envelopes, meta_data totals, error bodies
 * {"ok":false,"error":{"message":...}}) and the status codes the app checks.
 */
package com.zalrivex.stub.server;

import static com.zalrivex.stub.server.StubState.Fail;
import static com.zalrivex.stub.server.StubState.b;
import static com.zalrivex.stub.server.StubState.d;
import static com.zalrivex.stub.server.StubState.o;
import static com.zalrivex.stub.server.StubState.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StubRoutes implements HttpHandler {

    /** One request: its path arguments, query, JSON body and caller. */
    static final class Req {
        final HttpExchange ex;
        final String[] args;
        final Map<String, String> query;
        final JsonObject body;
        final byte[] raw;
        private final StubState st;

        Req(HttpExchange ex, String[] args, Map<String, String> query, byte[] raw, StubState st) {
            this.ex = ex;
            this.args = args;
            this.query = query;
            this.raw = raw;
            this.st = st;
            JsonObject parsed = new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) parsed = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON (an upload): the raw bytes stay in raw
            }
            this.body = parsed;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The caller named by "Authorization: Bearer <token>", or null for a guest. */
        String caller() {
            String auth = header("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? st.tokens.get(auth.substring(7).trim()) : null;
        }

        String me() {
            String uid = caller();
            if (uid == null) throw new Fail(401, "Please log in again");
            return uid;
        }

        int intQuery(String k, int def) {
            try {
                return Integer.parseInt(query.get(k));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** A reply with its own status (204 has no body). */
    record Res(int code, String body, String type) {
    }

    interface H {
        Object on(Req r);
    }

    private record Route(String method, Pattern path, H h) {
    }

    private final StubState st;
    private final List<Route> routes = new ArrayList<>();

    StubRoutes(StubState st) {
        this.st = st;
        mainRoutes();
        gameRoutes();
        linkRoutes();
    }

    private void on(String method, String path, H h) {
        routes.add(new Route(method, Pattern.compile("/" + path.replaceAll("\\{[^}]+}", "([^/]+)")), h));
    }

    static JsonObject ok(Object data) {
        return o("ok", true, "data", data);
    }

    static final Res NO_CONTENT = new Res(204, null, null);

    // ---- lists: filter, sort, page as the app sends them ----

    /**
     * filter: a JSON array of {columnField, operatorValue, value} ("=", "contains", "is not empty";
     * a table prefix like "p." is dropped, or mapped by alias), or plain text searched in every
     * text field. sort: {"field": f, "order": "asc"|"desc"}, where f may be "loc(lat, lng)" for
     * nearest first. page from 1, per_page 10 unless given.
     */
    static JsonObject list(Req r, List<JsonObject> items, Map<String, String> alias) {
        List<JsonObject> out = new ArrayList<>(items);
        String filter = r.query.get("filter");
        if (filter != null && !filter.isBlank() && !"null".equals(filter)) {
            if (filter.trim().startsWith("[")) {
                for (JsonElement e : JsonParser.parseString(filter).getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    String col = s(c, "columnField");
                    String field = alias.getOrDefault(col, col.substring(col.indexOf('.') + 1));
                    String op = s(c, "operatorValue") == null ? "=" : s(c, "operatorValue"), value = s(c, "value");
                    out.removeIf(it -> !matches(s(it, field), op, value));
                }
            } else {
                String text = filter.trim().toLowerCase();
                out.removeIf(it -> it.entrySet().stream().noneMatch(en -> en.getValue().isJsonPrimitive()
                        && en.getValue().getAsString().toLowerCase().contains(text)));
            }
        }
        String sort = r.query.get("sort");
        if (sort != null && sort.trim().startsWith("{")) {
            JsonObject so = JsonParser.parseString(sort).getAsJsonObject();
            String field = s(so, "field");
            Comparator<JsonObject> cmp;
            Matcher loc = Pattern.compile("loc\\(\\s*([-\\d.]+)\\s*,\\s*([-\\d.]+)\\s*\\)").matcher(field);
            if (loc.matches()) {
                double lat = Double.parseDouble(loc.group(1)), lng = Double.parseDouble(loc.group(2));
                cmp = Comparator.comparingDouble(it -> distance(it, lat, lng));
            } else {
                cmp = Comparator.comparing(it -> it.get(field), StubRoutes::compare);
            }
            out.sort("desc".equalsIgnoreCase(s(so, "order")) ? cmp.reversed() : cmp);
        }
        int page = Math.max(1, r.intQuery("page", 1)), per = Math.max(1, r.intQuery("per_page", 10));
        int from = Math.min(out.size(), (page - 1) * per);
        JsonObject res = ok(StubState.json(out.subList(from, Math.min(out.size(), from + per))));
        res.add("meta_data", o("total", String.valueOf(out.size())));
        return res;
    }

    private static boolean matches(String actual, String op, String value) {
        switch (op.toLowerCase()) {
            case "contains":
                return actual != null && value != null && actual.toLowerCase().contains(value.toLowerCase());
            case "is not empty":
                return actual != null && !actual.isBlank();
            case "!=":
                return actual == null || !actual.equals(value);
            default:
                return actual != null && actual.equals(value);
        }
    }

    private static double distance(JsonObject it, double lat, double lng) {
        JsonObject at = StubState.obj(it, "admin_delivery_location");
        if (at == null) at = StubState.obj(it, "location");
        return at == null ? Double.MAX_VALUE : StubState.distanceKm(lat, lng, d(at, "latitude", 0), d(at, "longitude", 0));
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull()) return b == null || b.isJsonNull() ? 0 : -1;
        if (b == null || b.isJsonNull()) return 1;
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber())
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        return a.getAsString().compareTo(b.getAsString());
    }

    private static <T> List<JsonObject> map(Iterable<T> in, Function<T, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (T t : in) out.add(f.apply(t));
        return out;
    }

    private static List<JsonObject> objects(JsonArray a) {
        return map(a, JsonElement::getAsJsonObject);
    }

    private static void requireHeader(Req r, String name, String value) {
        String got = r.header(name);
        if (got == null || (value != null && !value.equalsIgnoreCase(got.trim())))
            throw new Fail(400, "Missing header " + name + (value == null ? "" : ": " + value));
    }

    // ---- main host ----

    private void mainRoutes() {
        Map<String, String> none = Map.of(), groupAlias = Map.of("p.id", "product_id");

        // users, sign-up, OTP
        on("POST", "v1/users", r -> ok(st.userView(st.register(r.body))));
        on("GET", "v1/users", r -> ok(st.userView(st.user(r.me()))));
        on("PUT", "v1/users", r -> {
            JsonObject u = st.user(r.me());
            StubState.copyProfile(r.body, u);
            return ok(st.userView(u));
        });
        on("POST", "v1/users/login", r -> ok(o("token", st.login(r.body))));
        on("POST", "v1/users/phone-verifications", r -> {
            requireHeader(r, "x-phone-verification-method", null);
            st.issueOtp(StubState.need(r.body, "phone"));
            return NO_CONTENT;
        });
        on("PUT", "v1/users/phone-verifications", r -> {
            requireHeader(r, "x-phone-verification-method", null);
            st.verifyOtp(StubState.need(r.body, "phone"), StubState.need(r.body, "otp"));
            return NO_CONTENT;
        });
        on("PUT", "v1/users/password", r -> {
            requireHeader(r, "x-phone-verification-method", null);
            st.resetPassword(r.body);
            return ok(st.userView(st.userByPhone(s(r.body, "phone"))));
        });
        on("GET", "v1/users/saved_amount", r -> {
            String uid = r.me();
            double group = 0, personal = 0;
            for (JsonObject order : st.orders.values()) {
                if (!uid.equals(s(order, "user_id")) || !"COMPLETED".equals(s(order, "status"))) continue;
                if ("GROUP".equals(s(order, "kind"))) {
                    JsonObject it = order.getAsJsonObject("item");
                    group += StubState.personalUnit(st.product(s(it, "id")), null) * StubState.i(it, "quantity", 1) - d(it, "item_total", 0);
                } else {
                    personal += d(order, "discount", 0);
                }
            }
            return ok(o("saved_amount", StubState.round(group + personal), "group_amount", StubState.round(group),
                    "personal_amount", StubState.round(personal)));
        });
        on("POST", "v1/users/rewards", r -> {
            // the free reward: each claim credits its amount to the wallet, once a period
            String id = StubState.need(r.body, "reward_id");
            JsonObject u = st.user(r.me());
            for (JsonElement e : u.getAsJsonArray("discounts")) {
                JsonObject meta = StubState.obj(e.getAsJsonObject(), "meta");
                if (!id.equals(s(e.getAsJsonObject(), "id"))) continue;
                if (StubState.i(meta, "remaining_orders", 0) <= 0) throw new Fail(400, "No free rewards are left");
                if (System.currentTimeMillis() < d(meta, "next_claim_at", 0)) throw new Fail(400, "The next reward can be claimed when the timer ends");
                st.credit(u, d(meta, "admin_discount_price", 0), s(e.getAsJsonObject(), "name"), "REWARD");
                meta.addProperty("first_free_item_claimed", true);
                meta.addProperty("remaining_orders", StubState.i(meta, "remaining_orders", 1) - 1);
                meta.addProperty("next_claim_at", System.currentTimeMillis() + (long) (d(meta, "claim_period_hours", 24) * StubState.HOUR));
                return o("ok", true);
            }
            throw new Fail(404, "Reward not found");
        });
        on("PUT", "v1/users/tutorial-status", r -> {
            st.user(r.me()).addProperty("finished_tutorial", true);
            return o("ok", true);
        });
        on("GET", "v1/users/messaging-token", r -> {
            JsonObject u = st.user(r.me());
            if (!u.has("chat_token")) u.addProperty("chat_token", java.util.UUID.randomUUID().toString());
            return ok(o("user_id", s(u, "id"), "token", s(u, "chat_token")));
        });
        on("POST", "v1/users/devices", r -> {
            JsonObject u = st.user(r.me());
            if (!u.has("devices")) u.add("devices", new JsonArray());
            u.getAsJsonArray("devices").add(r.body);
            return o("ok", true);
        });
        on("POST", "v1/assets", r -> {
            r.me();
            String name = st.newId("asset") + ".bin";
            st.assets.put(name, r.raw);
            return ok(o("file_name", List.of(name)));
        });

        // catalogue
        on("GET", "v1/banners", r -> ok(st.banners));
        on("GET", "v1/countries", r -> ok(st.countries));
        on("GET", "v1/config", r -> ok(st.config));
        on("GET", "v1/categories", r -> ok(StubState.json(map(objects(st.categories), c -> {
            JsonObject v = c.deepCopy();
            v.addProperty("count", st.products.values().stream().filter(p -> s(c, "id").equals(s(p, "category_id"))).count());
            return v;
        }))));
        on("GET", "v1/products", r -> list(r, map(st.products.values(), p -> st.productView(p, r.caller())), none));
        on("GET", "v1/products/discounts", r -> {
            List<JsonObject> all = map(st.products.values(), p -> st.productView(p, r.caller()));
            all.removeIf(p -> d(p, "discount", 0) <= 0);
            return list(r, all, none);
        });
        on("GET", "v1/products/{id}", r -> ok(st.productView(st.product(r.args[0]), r.caller())));
        on("GET", "v1/users/vendors/{seller_id}", r -> ok(st.sellerView(r.caller(), r.args[0])));
        on("GET", "v1/vendors/{seller_id}/open-groups", r -> {
            st.sellerView(null, r.args[0]);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.products.values()) {
                if (!r.args[0].equals(s(p, "vendor_id"))) continue;
                int open = (int) st.groups.values().stream().filter(g -> s(p, "id").equals(s(g, "product_id")) && "ACTIVE".equals(st.groupStatus(g))).count();
                if (open > 0) out.add(o("product_id", s(p, "id"), "name", s(p, "name"), "primary_image", s(p, "primary_image"), "total_groups", open));
            }
            return ok(StubState.json(out));
        });
        on("POST", "v1/vendors/follow", r -> ok(st.follow(r.me(), r.body, true)));
        on("PUT", "v1/vendors/follow", r -> ok(st.follow(r.me(), r.body, false)));

        // wishlist
        on("POST", "v1/wish_list", r -> {
            String uid = r.me(), id = st.product(StubState.need(r.body, "product_id")).get("id").getAsString();
            st.wishlists.computeIfAbsent(uid, k -> new java.util.LinkedHashSet<>()).add(id);
            return o("ok", true, "id", uid + ":" + id, "user_id", uid, "product_id", id);
        });
        on("DELETE", "v1/wish_list", r -> {
            String uid = r.me(), id = StubState.need(r.body, "product_id");
            if (!st.wishlists.getOrDefault(uid, java.util.Set.of()).contains(id)) throw new Fail(404, "This product is not in your wishlist");
            st.wishlists.get(uid).remove(id);
            return o("ok", true, "id", uid + ":" + id, "user_id", uid, "product_id", id);
        });
        on("GET", "v1/wish_list", r -> {
            String uid = r.me();
            return list(r, map(st.wishlists.getOrDefault(uid, java.util.Set.of()), id -> st.productView(st.product(id), uid)), none);
        });

        // carts
        on("POST", "v1/carts", r -> ok(st.cartItemView(st.cartAdd(r.me(), r.body))));
        on("GET", "v1/carts/personal", r -> ok(StubState.json(map(st.cart(r.me()), st::cartItemView))));
        on("GET", "v1/carts/group", r -> ok(StubState.json(st.groupCart(r.me()))));
        on("PUT", "v1/carts/groups/{group_id}", r -> ok(st.groupCartUpdate(r.me(), r.args[0], r.body)));
        on("PUT", "v1/carts/{product_id}", r -> ok(st.cartItemView(st.cartUpdate(r.me(), r.args[0], r.body))));

        // groups
        on("POST", "v1/groups", r -> ok(st.groupCreate(r.me(), r.body)));
        on("POST", "v1/groups/join", r -> ok(st.groupJoin(r.me(), r.body)));
        on("GET", "v1/groups/{group_id}", r -> {
            // an expired group is gone for the group page, which opens its failed-group screen on 404
            if ("FAILED".equals(st.groupStatus(st.group(r.args[0])))) throw new Fail(404, "This group has expired");
            return ok(st.groupView(st.group(r.args[0]), r.caller()));
        });
        on("GET", "v1/groups", r -> {
            List<JsonObject> all = map(st.groups.values(), g -> st.groupView(g, r.caller()));
            String f = r.query.get("filter");
            if (f == null || !f.contains("status")) all.removeIf(g -> !"ACTIVE".equals(s(g, "status")) && !b(g, "group_member"));
            return list(r, all, groupAlias);
        });

        // locations
        on("GET", "v1/locations/drop_of", r -> {
            String uid = r.caller();
            return ok(StubState.json(map(st.pickups.values(), l -> st.locationView(uid, l))));
        });
        on("GET", "v1/locations/last_mile", r -> {
            String uid = r.me();
            return ok(StubState.json(map(st.savedLocations(uid), l -> st.locationView(uid, l))));
        });
        on("POST", "v1/locations", r -> ok(st.addLocation(r.me(), r.body)));
        on("DELETE", "v1/locations", r -> ok(st.deleteLocation(r.me(), StubState.need(r.body, "id"))));
        on("PUT", "v1/locations/default/{id}", r -> ok(st.setDefaultLocation(r.me(), r.args[0])));
        on("POST", "v1/locations/coordinates", r -> ok(o("valid", st.operational(d(r.body, "latitude", 0), d(r.body, "longitude", 0)))));

        // bills, payment methods, orders
        on("GET", "v1/bill/personal/{location}", r -> ok(st.billPersonal(r.me(), r.args[0])));
        on("GET", "v1/bill/group/{group_id}/location/{location_id}/willing", r ->
                ok(st.billGroup(r.me(), r.args[0], r.args[1], "true".equalsIgnoreCase(r.query.get("willing")))));
        on("GET", "v2/orders/payment_methods", r -> {
            requireHeader(r, "Version", "v2");
            return ok(st.paymentMethods);
        });
        on("POST", "v2/orders/personal", r -> {
            JsonObject order = st.orderPersonal(r.me(), r.body);
            return ok(st.payResult(order, st.paymentMethod(r.body)));
        });
        on("POST", "v2/orders/group", r -> {
            JsonObject order = st.orderGroup(r.me(), r.body);
            return ok(st.payResult(order, st.paymentMethod(r.body)));
        });
        on("GET", "v1/order/personal", r -> orders(r, "PERSONAL", null, false));
        on("GET", "v1/order/group", r -> orders(r, "GROUP", null, false));
        on("GET", "v1/order/personal/{id}", r -> ok(st.orderView(st.order(r.me(), r.args[0], "PERSONAL"))));
        on("GET", "v1/order/group/{id}", r -> ok(st.orderView(st.order(r.me(), r.args[0], "GROUP"))));
        for (String tab : new String[]{"to-be-paid", "to-be-shared", "to-be-received", "received", "failed-and-refund"})
            on("GET", "v1/orders/" + tab, r -> orders(r, null, tab, true));
        on("PUT", "v1/delivery_track/accepted_from_leader", r -> {
            st.claim(r.me(), r.body);
            return o("ok", true);
        });

        // ratings
        on("GET", "v1/ratings", r -> list(r, st.ratings, none));
        on("POST", "v1/ratings", r -> {
            st.rate(r.me(), r.body);
            return o("ok", true);
        });
        on("GET", "v1/ratings/{product_id}", r -> {
            st.product(r.args[0]);
            return ok(st.ratingSummary(r.args[0], list(r, st.ratingsOf(r.args[0]), none).getAsJsonArray("data")));
        });
        on("GET", "v1/drivers/rating", r -> ok(st.routeToRate(r.me())));
        on("POST", "v1/drivers/rating", r -> {
            st.rateDriver(r.me(), r.body);
            return o("ok", true);
        });

        // refund accounts
        on("GET", "v1/banks", r -> ok(st.banks));
        on("GET", "v1/refund_account", r -> ok(StubState.json(st.refundAccounts(r.me()))));
        on("POST", "v1/refund_account", r -> ok(st.addRefund(r.me(), r.body)));
        on("PUT", "v1/refund_account/default/{id}", r -> ok(st.setDefaultRefund(r.me(), r.args[0])));

        // wallet
        on("POST", "v1/wallets", r -> ok(st.topUp(r.me(), r.body)));
        on("GET", "v1/wallets/topups/{id}", r -> ok(st.topUpView(r.me(), r.args[0])));
        on("GET", "v1/wallets/{id_account}/transactions", r -> {
            JsonObject u = st.user(r.me()), w = st.wallet(u);
            if (!r.args[0].equals(s(w, "id")) && !r.args[0].equals(s(u, "id"))) throw new Fail(404, "Wallet not found");
            List<JsonObject> all = st.ledger(s(u, "id"));
            double credit = 0, debit = 0;
            Map<String, Double> byNote = new HashMap<>();
            for (JsonObject t : all) {
                boolean isCredit = "CREDIT".equals(s(t, "credit_debit_indicator"));
                if (isCredit) credit += d(t, "amount", 0); else debit += d(t, "amount", 0);
                byNote.merge(s(t, "note") + "|" + s(t, "credit_debit_indicator"), d(t, "amount", 0), Double::sum);
            }
            JsonObject page = list(r, all, Map.of());
            List<JsonObject> summary = map(byNote.entrySet(), en -> o("amount", en.getValue(), "note", en.getKey().split("\\|")[0],
                    "credit_debit_indicator", en.getKey().split("\\|")[1]));
            return o("ok", true, "meta_data", page.get("meta_data"), "data", o("account_id", s(w, "id"), "debit_sum", debit,
                    "credit_sum", credit, "summary", StubState.json(summary), "ledgers", page.get("data")));
        });

        // the payment page a payment_url opens: it shows the state the provider holds
        on("GET", "pay/{id}", r -> {
            JsonObject p = st.orders.containsKey(r.args[0]) ? st.orders.get(r.args[0]) : st.topUps.get(r.args[0]);
            if (p == null) throw new Fail(404, "Payment not found");
            return new Res(200, "<html><body><p>Payment " + s(p, "bill_ref_no") + ": " + s(p, "status") + "</p></body></html>", "text/html");
        });
    }

    private JsonObject orders(Req r, String kind, String tab, boolean sections) {
        String uid = r.me();
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(st.orders.values());
        java.util.Collections.reverse(all);
        for (JsonObject order : all) {
            if (!uid.equals(s(order, "user_id")) || (kind != null && !kind.equals(s(order, "kind")))) continue;
            if (tab != null && !tab.equals(st.orderTab(order))) continue;
            out.add(sections ? st.sectionView(order) : st.orderView(order));
        }
        return list(r, out, Map.of());
    }

    // ---- game host (served under game/) ----

    private void gameRoutes() {
        Map<String, String> none = Map.of();
        on("GET", "game/v1/games", r -> ok(st.games));
        on("PUT", "game/v1/games", r -> {
            String uid = r.me();
            JsonObject x = st.sessions.get(StubState.need(r.body, "game_session_id"));
            if (x == null || !uid.equals(s(x, "created_by"))) throw new Fail(404, "Game not found");
            x.addProperty("dynamic_link", s(r.body, "dynamic_link"));
            return ok(st.sessionView(x));
        });
        on("GET", "game/v1/games/sessions", r -> {
            String uid = r.me();
            JsonObject latest = null;
            for (JsonObject x : st.sessions.values()) if (uid.equals(s(x, "created_by")) && "ACTIVE".equals(st.sessionStatus(x))) latest = x;
            return o("ok", true, "data", latest == null ? null : st.sessionView(latest));
        });
        on("GET", "game/v1/games/benchmark-products/{id}", r -> list(r, st.markets(r.me(), r.args[0]), none));
        on("GET", "game/v1/games/{id}/user-config", r -> o("ok", true, "data", st.gameUser(r.me(), r.args[0])));
        on("GET", "game/v1/games/{id}/benchmark-products", r -> {
            String uid = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.benchmark.values())
                if (r.args[0].equals(s(p, "game_id")) || st.games.asList().stream().noneMatch(g -> r.args[0].equals(s(g.getAsJsonObject(), "id"))))
                    out.add(st.benchmarkView(uid, p));
            return list(r, out, none);
        });
        on("POST", "game/v1/games/{id}/benchmark-products/{price_id}/convert", r -> {
            st.claimGuess(r.me(), r.args[1]);
            return o("ok", true);
        });
        on("POST", "game/v1/games/{id}/benchmark-products/{product-id}", r -> ok(st.guessPrice(r.me(), r.body)));
        on("GET", "game/v1/games/{id}/benchmark-product-prices", r -> {
            String uid = r.me();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject h : st.priceGuesses) if (uid.equals(s(h, "created_by"))) mine.add(h);
            return list(r, mine, none);
        });
        on("GET", "game/v1/games/{id}/benchmark-levels-list", r -> list(r, objects(st.levels), none));
        on("GET", "game/v1/games/{id}/winners", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : st.winners) if (r.args[0].equals(s(w, "game_id"))) out.add(w);
            return list(r, out, none);
        });
        on("POST", "game/v1/games/{game_id}/product/{product_id}", r ->
                ok(st.sessionView(st.startSession(r.me(), r.args[0], r.args[1], r.body))));
        on("PUT", "game/v1/games/{game_session_id}", r -> {
            st.joinSession(r.args[0], r.body);
            return o("ok", true);
        });
        on("GET", "game/v1/products", r -> list(r, map(st.rushProducts.values(), st::rushView), none));
        on("GET", "game/v1/products/{id}", r -> ok(st.rushView(st.rushProduct(r.args[0]))));
    }

    // ---- Dynamic Links' short-link service (served under links/) ----

    private void linkRoutes() {
        // a long link is stored under a new short link in its link domain
        on("POST", "links/v1/shortLinks", r -> {
            String longLink = StubState.need(r.body, "longDynamicLink"), domain = StubState.need(r.body, "domainUriPrefix");
            String shortLink;
            do {
                // Unlike the real service, no API key or suffix option is read here, and the
                // bounds 36^5 up to 36^6 always give a six-character base-36 path.
                shortLink = domain + "/" + Long.toString(java.util.concurrent.ThreadLocalRandom.current().nextLong(60_466_176L, 2_176_782_336L), 36);
            } while (st.shortLinks.containsKey(shortLink));
            st.shortLinks.put(shortLink, longLink);
            return o("shortLink", shortLink, "previewLink", shortLink + "?d=1");
        });
        // a short link resolves to its long link; one the service never made is not found
        on("GET", "links/v1/shortLinks", r -> {
            String longLink = st.shortLinks.get(r.query.get("shortLink"));
            if (longLink == null) throw new Fail(404, "Short link not found");
            return o("longDynamicLink", longLink);
        });
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            res = dispatch(ex);
        } catch (Fail f) {
            res = new Res(f.code, o("ok", false, "error", o("message", f.getMessage())).toString(), "application/json");
        } catch (RuntimeException e) {
            res = new Res(500, o("ok", false, "error", o("message", String.valueOf(e))).toString(), "application/json");
        }
        if (res.body() == null) {
            ex.sendResponseHeaders(res.code(), -1);
            ex.close();
            return;
        }
        byte[] out = res.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type() + "; charset=utf-8");
        ex.sendResponseHeaders(res.code(), out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Res dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        byte[] raw = ex.getRequestBody().readAllBytes();
        Map<String, String> query = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String part : q.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path().matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method().equals(ex.getRequestMethod())) continue;
            String[] args = new String[m.groupCount()];
            for (int n = 0; n < args.length; n++) args[n] = URLDecoder.decode(m.group(n + 1), StandardCharsets.UTF_8);
            Object answer;
            synchronized (st) {
                answer = route.h().on(new Req(ex, args, query, raw, st));
            }
            return answer instanceof Res ? (Res) answer : new Res(200, answer.toString(), "application/json");
        }
        throw new Fail(pathKnown ? 405 : 404, "No such endpoint: " + ex.getRequestMethod() + " " + path);
    }
}
