package com.zalrivex.social.views.accounts

import android.content.Context
import android.widget.EditText
import android.widget.Toast

// The add-account dialog's field checks and its toast.

/** True when the field holds nothing but blanks. */
fun EditText.isEmpty(): Boolean = text.toString().trim().isEmpty()

/** Marks the field as the one to fill, with its own hint as the error text. */
fun EditText.isErrorState() {
    error = hint
}

/** Clears the error mark. */
fun EditText.isValidState() {
    error = null
}

fun String.asToastTale(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}
