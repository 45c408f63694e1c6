/*
 * Splits a numeric literal into its digit text and a radix chosen from its prefix, and leaves the
 * digits themselves unchecked.
 */
package com.google.common.primitives

import parsers.PrimitiveParser

class RadixValue(val digits: String, val radix: Int) : PrimitiveParser {

    /**
     * Same as the primary constructor, with the two arguments swapped.
     */
    constructor(radix: Int, tag: String) : this(tag, radix)

    companion object {
        /**
         * Splits a "0x"/"0X"/"#" (hex), leading "0" (octal) or plain (decimal) literal
         * into its digits and radix.
         */
        @JvmStatic
        fun parse(string: String): RadixValue {
            if (string.length == 0) {
                throw NumberFormatException("empty string")
            } else {
                val radix: Int
                val char = string[0]
                var substring = string
                if (!string.startsWith("0x") && !string.startsWith("0X")) {
                    if (char == '#') {
                        substring = string.substring(1)
                        radix = 16
                    } else if (char == '0' && string.length > 1) {
                        substring = string.substring(1)
                        radix = 8
                    } else {
                        // Signs are not stripped, so "-0x10" lands here as decimal with all five
                        // characters kept as digits.
                        radix = 10
                    }
                } else {
                    substring = string.substring(2)
                    radix = 16
                }
                return RadixValue(substring, radix)
            }
        }
    }
}
