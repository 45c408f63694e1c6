// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), whose service
// was shut down and which reaches it only through Google Play services: the entry point, with only
// the members the app calls. It talks to a short-link service over HTTP (v1/shortLinks: POST stores
// a long link and answers its short link under the link domain; GET resolves a short link back, 404
// for one it never made). The system property zalrivex.links.url points it at the stand-in server.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    /** The service's calls run off the main thread; their tasks report back on it. */
    private final ExecutorService network = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "dynamic-links");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseDynamicLinks() {}

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /**
     * The link that opened the app: the intent's link resolved through the service to its deep
     * link, or null when the intent carries no link or the service never made that one.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) return Tasks.forResult(null);
        return Tasks.call(network, () -> {
            JsonObject answer = call("GET", "v1/shortLinks?shortLink=" + URLEncoder.encode(data.toString(), "UTF-8"), null);
            return answer == null ? null : new PendingDynamicLinkData(Uri.parse(answer.get("longDynamicLink").getAsString()));
        });
    }

    Task<ShortDynamicLink> shorten(Uri longLink, String domainUriPrefix) {
        JsonObject request = new JsonObject();
        request.addProperty("longDynamicLink", longLink.toString());
        request.addProperty("domainUriPrefix", domainUriPrefix);
        return Tasks.call(network, () -> {
            JsonObject answer = call("POST", "v1/shortLinks", request);
            if (answer == null) throw new IOException("Short link not made for " + longLink);
            Uri shortLink = Uri.parse(answer.get("shortLink").getAsString());
            Uri previewLink = Uri.parse(answer.get("previewLink").getAsString());
            return new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }

                @Override
                public Uri getPreviewLink() {
                    return previewLink;
                }
            };
        });
    }

    /** One call to the service: its JSON answer, or null for 404; any other failure throws. */
    private static JsonObject call(String method, String path, JsonObject body) throws IOException {
        String base = System.getProperty("zalrivex.links.url", "https://firebasedynamiclinks.googleapis.com/");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        if (code == 404) return null;
        if (code >= 400) throw new IOException("Dynamic Links service: " + code + " " + connection.getResponseMessage());
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
