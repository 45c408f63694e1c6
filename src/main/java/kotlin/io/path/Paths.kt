/*
 * Declares PathsKt, a subclass of PathsBase that cannot be instantiated from outside.
 */
package kotlin.io.path

import paths.PathsBase

class PathsKt private constructor() : PathsBase()
