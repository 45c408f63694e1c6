/*
 * Memberless marker annotation whose runtime retention lets reflection detect it.
 */
package com.zalrivex.social.framework.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext
