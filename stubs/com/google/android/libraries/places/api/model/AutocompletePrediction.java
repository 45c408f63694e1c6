// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which no registry
// serves: only the members the app calls. One suggestion of an autocomplete request.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String placeId;
    private final String fullText;

    public AutocompletePrediction(String placeId, String fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() { return placeId; }

    /** The whole text; with a style, the text carries that style over its length. */
    public SpannableString getFullText(CharacterStyle style) {
        SpannableString text = new SpannableString(fullText);
        if (style != null) {
            text.setSpan(style, 0, fullText.length(), 0);
        }
        return text;
    }
}
