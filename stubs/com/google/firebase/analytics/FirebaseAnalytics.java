// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry
// serves here. It keeps the events it is given, in order, in memory for the life of the process;
// nothing is sent anywhere. Only the members the app calls are present.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    /** One logged event: its name and a copy of its parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
        }
    }

    /** The events logged so far, oldest first. */
    public List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    public static final class Event {
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String ADD_TO_WISHLIST = "add_to_wishlist";
        public static final String PURCHASE = "purchase";
        public static final String SHARE = "share";
        public static final String VIEW_ITEM = "view_item";

        private Event() {
        }
    }

    public static final class Param {
        public static final String CURRENCY = "currency";
        public static final String GROUP_ID = "group_id";
        public static final String INDEX = "index";
        public static final String ITEM_BRAND = "item_brand";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEMS = "items";
        public static final String METHOD = "method";
        public static final String PRICE = "price";
        public static final String QUANTITY = "quantity";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";

        private Param() {
        }
    }
}
