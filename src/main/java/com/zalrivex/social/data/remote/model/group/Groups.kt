/*
 * Wraps a list of groups with selection and loading flags that no JSON key fills.
 */
package com.zalrivex.social.data.remote.model.group

class Groups(var values: ArrayList<Group>) {
    var isSelect: Boolean = false
    var isLoading: Boolean = false
}
