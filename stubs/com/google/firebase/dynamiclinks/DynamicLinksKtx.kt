// Stand-in for the Kotlin extensions of Firebase Dynamic Links (firebase-dynamic-links-ktx), which
// no registry serves: only the members the app calls, over the stand-in classes beside it (whose
// link builder, like the library's, has setters but no getters).
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase

/** The default app's Dynamic Links instance. */
val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()

/** Builds a link with [init] and asks for its short form. */
fun FirebaseDynamicLinks.shortLinkAsync(init: DynamicLink.Builder.() -> Unit): Task<ShortDynamicLink> =
    createDynamicLink().apply(init).buildShortDynamicLink()

fun DynamicLink.Builder.androidParameters(
    packageName: String,
    init: DynamicLink.AndroidParameters.Builder.() -> Unit
) {
    setAndroidParameters(DynamicLink.AndroidParameters.Builder(packageName).apply(init).build())
}

fun DynamicLink.Builder.iosParameters(bundleId: String, init: DynamicLink.IosParameters.Builder.() -> Unit) {
    setIosParameters(DynamicLink.IosParameters.Builder(bundleId).apply(init).build())
}

fun DynamicLink.Builder.googleAnalyticsParameters(init: DynamicLink.GoogleAnalyticsParameters.Builder.() -> Unit) {
    setGoogleAnalyticsParameters(DynamicLink.GoogleAnalyticsParameters.Builder().apply(init).build())
}

fun DynamicLink.Builder.socialMetaTagParameters(init: DynamicLink.SocialMetaTagParameters.Builder.() -> Unit) {
    setSocialMetaTagParameters(DynamicLink.SocialMetaTagParameters.Builder().apply(init).build())
}

/** The deep link of the built link; the app only writes it (the builder keeps it unread). */
var DynamicLink.Builder.link: Uri
    get() = throw UnsupportedOperationException("DynamicLink.Builder keeps its link write-only")
    set(value) {
        setLink(value)
    }

/** The link domain prefix; written only, as [link]. */
var DynamicLink.Builder.domainUriPrefix: String
    get() = throw UnsupportedOperationException("DynamicLink.Builder keeps its domain write-only")
    set(value) {
        setDomainUriPrefix(value)
    }

/** The social preview's title, description and image; written only, as [link]. */
var DynamicLink.SocialMetaTagParameters.Builder.title: String
    get() = throw UnsupportedOperationException("SocialMetaTagParameters.Builder keeps its title write-only")
    set(value) {
        setTitle(value)
    }

var DynamicLink.SocialMetaTagParameters.Builder.description: String
    get() = throw UnsupportedOperationException("SocialMetaTagParameters.Builder keeps its description write-only")
    set(value) {
        setDescription(value)
    }

var DynamicLink.SocialMetaTagParameters.Builder.imageUrl: Uri
    get() = throw UnsupportedOperationException("SocialMetaTagParameters.Builder keeps its image write-only")
    set(value) {
        setImageUrl(value)
    }

/**
 * The link's utm_* parameters (its Google Analytics parameters), which newer releases hand out as a
 * Bundle: read from the link's extensions.
 */
fun PendingDynamicLinkData.getUtmParameters(): android.os.Bundle = android.os.Bundle().apply {
    extensions.let { all -> all.keySet().filter { it.startsWith("utm_") }.forEach { putString(it, all.getString(it)) } }
}
