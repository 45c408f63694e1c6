// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): the short
// link that the short-link service made (FirebaseDynamicLinks), with only the members the app calls.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();

    /** The short link's preview page. */
    Uri getPreviewLink();
}
