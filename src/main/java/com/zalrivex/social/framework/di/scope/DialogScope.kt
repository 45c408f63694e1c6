/*
 * Declares a marker annotation that is kept at runtime for reflection.
 */
package com.zalrivex.social.framework.di.scope

@Retention(AnnotationRetention.RUNTIME)
annotation class DialogScope
