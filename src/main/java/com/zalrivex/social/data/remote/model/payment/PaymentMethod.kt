/*
 * Plain holder, with no Gson annotations, pairing a method string with a selection flag that
 * starts false.
 */
package com.zalrivex.social.data.remote.model.payment

class PaymentMethod(method: String) {

    var method: String = method

    var isSelected: Boolean = false

}
