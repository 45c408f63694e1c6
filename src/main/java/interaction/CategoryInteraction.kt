package interaction

import com.zalrivex.social.views.main.ui.social.SocialFragment

/**
 * Host of the social tab's category chips: a chip click (ViewClickListener kind 2) reaches the
 * fragment through [delegate] to filter the map by that category.
 */
class CategoryInteraction(val delegate: SocialFragment)
