/*
 * Pairs a string id with an Android CountDownTimer that is nullable and can be replaced.
 */
package com.zalrivex.social.data.local.model

import android.os.CountDownTimer

class CountTimer(
    var id: String,
    var timer: CountDownTimer?
)
