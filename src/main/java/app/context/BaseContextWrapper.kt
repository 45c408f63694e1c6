package app.context

import android.content.Context
import android.content.res.Configuration
import com.zalrivex.social.App
import java.util.Locale

/**
 * Gives each activity a base context in the language the user chose (the stored current
 * language); with none stored, the context is used as it is.
 */
object BaseContextWrapper {

    @JvmStatic
    fun wrap(context: Context): Context {
        val language = App.instance.appComponent.getDataManager().getCurrentLanguage()
        if (language.isNullOrBlank()) {
            return context
        }
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
