package countrydata

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale
import kr.co.belrato.waug.model.CountryModel

/**
 * The countries a phone number can belong to, with their calling codes, sorted by the name in the
 * device language. Built once, on first use.
 */
class CountryListHolder private constructor() {

    val countries: ArrayList<CountryModel> by lazy {
        val util = PhoneNumberUtil.getInstance()
        val list = ArrayList<CountryModel>()
        for (region in util.supportedRegions) {
            list.add(CountryModel().apply {
                iso = region
                phoneCode = util.getCountryCodeForRegion(region)
                name = Locale("", region).displayCountry
            })
        }
        list.sortBy { it.name }
        list
    }

    /** Same as [countries], under the name the phone verification screen calls. */
    @JvmName("countryList")
    fun getCountries(): ArrayList<CountryModel> = countries

    companion object {
        @get:JvmName("lazyInstance") private val instance by lazy { CountryListHolder() }

        fun getInstance(): CountryListHolder = instance
    }
}
