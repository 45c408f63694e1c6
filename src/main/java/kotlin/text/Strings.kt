/*
 * Declares StringsKt, a subclass of StringsBase that cannot be instantiated from outside.
 */
package kotlin.text

import strings.StringsBase

class StringsKt private constructor() : StringsBase()
