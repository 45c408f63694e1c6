/*
 * Exposes a single inject method for AppService, marked with PerService.
 */
package com.zalrivex.social.framework.di.component

import com.zalrivex.social.framework.di.PerService
import service.AppService

@PerService
interface ServiceComponent {

    fun inject(service: AppService)

}
