package app.torlelia.links

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.androidParameters
import com.google.firebase.dynamiclinks.socialMetaTagParameters
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity
import kotlin.jvm.internal.Ref

/**
 * Fills the start screen's share link (kind 1): the session's deep link under the share domain,
 * the app's package for Android, and a preview titled with the game's title, the description and
 * the game's image when there is one. The game name and sharer are already in the deep link.
 */
class ShortLinkConfigurer(
    private val deepLink: String,
    private val activity: TorleLiaStartActivity,
    private val gameName: String?,
    private val actorId: String?,
    private val gameTitle: Ref.ObjectRef<String>,
    private val imageUrl: String?,
    private val description: String,
    private val kind: Int
) : (DynamicLink.Builder) -> Unit {

    override fun invoke(builder: DynamicLink.Builder) {
        builder.setLink(Uri.parse(deepLink))
        builder.setDomainUriPrefix("https://share.example")
        builder.androidParameters(activity.packageName) {}
        builder.socialMetaTagParameters {
            setTitle("Play Games of Chance with ${gameTitle.element}")
            setDescription(description)
            imageUrl?.let { setImageUrl(Uri.parse(it)) }
        }
    }
}
