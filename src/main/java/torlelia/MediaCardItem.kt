package torlelia

import androidx.databinding.ObservableField
import com.zalrivex.social.data.remote.model.countries.CountrySpec

/** Row model of the sign-in sheet's country list: the country's name and its phone code. */
class MediaCardItem(country: CountrySpec) {
    @JvmField val price = ObservableField<String>(country.name)
    @JvmField val rating = ObservableField<String>(if (country.code != null) "+" + country.code else null)
}
