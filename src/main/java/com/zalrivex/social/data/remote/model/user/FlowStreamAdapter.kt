/*
 * Turns a stream of type a_2 into a d_2 value built through s_2.c. The Factory hands out an
 * adapter only when the raw class of the requested type equals d_2. The private Callback wraps the
 * emitter and forwards errors, values and completion to it.
 */
package com.zalrivex.social.data.remote.model.user

import U7.a_2
import U7.b_2

import f9.i_2
import f9.p_2
import f9.q

import g9.d_2
import g9.s_2

import java.lang.reflect.Type

class FlowStreamAdapter<T> : b_2 {


    override fun adapt(stream: a_2): d_2 {
        return s_2.c {
            Callback(this)
            throw NullPointerException()
        }
    }

    object Factory {
        fun create(type: Type): b_2 {
            val rawType = x9.d_2.h(type)
            // Any other raw class is refused with IllegalArgumentException.
            if (rawType != d_2::class.java) {
                throw IllegalArgumentException()
            }
            return FlowStreamAdapter<Any>()
        }
    }

    private class Callback(private val emitter: q) {

        fun onError(throwable: Throwable) {
            (emitter as p_2).W(throwable)
        }

        fun onNext(call: Any?) {
            // only offer the value while the channel still accepts elements
            if (!(emitter as p_2).r.s()) {
                (emitter as p_2).r.c(call) is i_2
            }
        }

        /**
         * Completion goes through the same W call as onError, with null in place of a throwable.
         */
        fun onComplete() {
            (emitter as p_2).W(null)
        }
    }


}
