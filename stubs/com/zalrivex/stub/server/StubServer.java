/*
 * Stand-in for the app's REST backend (ApiService's main host and the game host of
 * getRetrofitInstanceGame), which can't be had: a small working server on a loopback port, with
 * its own in-memory state seeded from seed.json. Main-host paths are served at url(), game-host
 * paths at gameUrl() (url() + "game/"), since both hosts use v1/products with other shapes. It is
 * also the payment provider's stand-in: a payment stays unpaid until a test calls markPaid.
 */
package com.zalrivex.stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private final StubState state = new StubState();
    private HttpServer http;
    private ExecutorService pool;

    /** Starts on a free loopback port and returns the main host's base URL, http://127.0.0.1:<port>/. */
    public String start() {
        return start(0);
    }

    public String start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", new StubRoutes(state));
        http.start();
        state.baseUrl = url();
        return url();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Base URL of the game host's paths. */
    public String gameUrl() {
        return url() + "game/";
    }

    /** Points the app's base-URL settings, read where AppApiHelper builds its Retrofit instances, at this server. */
    public void pointApp() {
        System.setProperty("zalrivex.api.url", url());
        System.setProperty("zalrivex.game.url", gameUrl());
        System.setProperty("zalrivex.links.url", url() + "links/");
    }

    // ---- test-only calls: what outside parties (SMS, payment provider, courier) would do ----

    /** The verification code last sent to this phone, as the SMS would carry it; null if none. */
    public String otpFor(String phone) {
        synchronized (state) {
            return state.otps.get(phone);
        }
    }

    /** The payment provider confirms the order or wallet top-up with this id as paid. */
    public void markPaid(String id) {
        synchronized (state) {
            state.markPaid(id);
        }
    }

    /** The courier hands over every item of this order. */
    public void markDelivered(String orderId) {
        synchronized (state) {
            state.markDelivered(orderId);
        }
    }

    /** Time runs past this group's deadline while it is still open: it has failed. */
    public void expireGroup(String groupId) {
        synchronized (state) {
            state.group(groupId).addProperty("deadline", System.currentTimeMillis() - 1);
        }
    }

    /** The operator publishes app versions in the app config (v1/config's version_current and version_supported). */
    public void publishVersions(int current, int supported) {
        synchronized (state) {
            state.config.addProperty("version_current", current);
            state.config.addProperty("version_supported", supported);
        }
    }

    public static void main(String[] args) {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in backend (main host): " + server.url());
        System.out.println("Stand-in backend (game host): " + server.gameUrl());
        System.out.println("App settings: -Dzalrivex.api.url=" + server.url() + " -Dzalrivex.game.url=" + server.gameUrl());
    }
}
