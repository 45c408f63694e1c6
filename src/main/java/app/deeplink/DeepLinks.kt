package app.deeplink

import android.net.Uri
import com.zalrivex.social.data.DataManager

/**
 * Stores what an opened share link points at, for the start flow to open once the user is in.
 * The app's links carry the id as the last path segment and their parameters after '?' (the game
 * links join them with '?' too): .../product/{id}?sharer={user}, .../game/{session}?name=..?type=
 * session?sharer={user}. linkType: 1 product, 2 group, 4 game session, 5 vendor, 6 home, 7 refer.
 */
object DeepLinks {
    fun handleDeepLink(link: String, dataManager: DataManager, linkType: Int) {
        val uri = Uri.parse(link)
        val id = uri.lastPathSegment
        val params = HashMap<String, String>()
        val query = link.substringAfter('?', "")
        for (pair in query.split('?', '&')) {
            val key = pair.substringBefore('=', "")
            if (key.isNotEmpty()) params[key] = pair.substringAfter('=')
        }
        val sharer = params["sharer"]
        when (linkType) {
            1 -> {
                dataManager.shareProduct = id
                dataManager.sharerID = sharer
            }
            2 -> {
                dataManager.shareGroup = id
                dataManager.sharerID = sharer
            }
            4 -> {
                dataManager.gameIDSession = id
                dataManager.gameLink = link
                dataManager.gameName = params["name"]
                dataManager.gameSharerID = sharer
            }
            5 -> {
                dataManager.shareVendor = id
                dataManager.sharerID = sharer
            }
            else -> dataManager.sharerID = sharer
        }
    }
}
