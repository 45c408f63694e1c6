/*
 * Holds the wrapped Service for Dagger but declares no provider methods.
 */
package com.zalrivex.social.framework.di.module

import android.app.Service
import dagger.Module

@Module
class ServiceModule(private val mService: Service)
