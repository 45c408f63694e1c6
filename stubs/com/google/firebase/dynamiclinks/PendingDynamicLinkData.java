// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): the link that
// opened the app, resolved by the short-link service (FirebaseDynamicLinks), with only the members
// the app calls. It reads the long link that the service stored for the short link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.os.Bundle;

public final class PendingDynamicLinkData {

    private final Uri longLink;

    PendingDynamicLinkData(Uri longLink) {
        this.longLink = longLink;
    }

    /** The deep link: the long link's link parameter, or the long link itself when it was given whole. */
    public Uri getLink() {
        String link = longLink.isHierarchical() ? longLink.getQueryParameter("link") : null;
        return link != null ? Uri.parse(link) : longLink;
    }

    /** The long link's other parameters (Android, iOS, analytics and preview). */
    public Bundle getExtensions() {
        Bundle extensions = new Bundle();
        if (longLink.isHierarchical()) {
            for (String key : longLink.getQueryParameterNames()) {
                if (!key.equals("link")) extensions.putString(key, longLink.getQueryParameter(key));
            }
        }
        return extensions;
    }
}
