/*
 * Pairs a list of groups with a map marker, its position and a selection flag; unlike Group, it is
 * not Serializable.
 */
package com.zalrivex.social.data.remote.model.group

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

class Social(var groupValues: ArrayList<Group>) {
    var marker: Marker? = null
    var latLng: LatLng? = null
    var isSelect: Boolean = false
}
