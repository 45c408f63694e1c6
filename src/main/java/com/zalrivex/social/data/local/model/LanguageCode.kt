/*
 * Pairs a flag drawable, name and country code with a selection flag.
 */
package com.zalrivex.social.data.local.model

import android.graphics.drawable.Drawable

class LanguageCode(

    var flag: Drawable,
    var name: String,
    var codeCountry: String
) {
    var selected: Boolean = false
}
