package regions.phone

import com.google.i18n.phonenumbers.PhoneNumberUtil
import country.CountryCode
import java.util.Locale

/**
 * The countries a phone number or a country field can be chosen from: every region
 * libphonenumber supports, with its calling code, flag and name in the device language, sorted
 * by that name. Built once, on first use.
 */
object CountryCatalog {

    /** The catalog itself, for callers that read it as CountryCatalog.instance. */
    val instance: CountryCatalog get() = this

    private val regions: List<CountryCode> by lazy {
        val util = PhoneNumberUtil.getInstance()
        util.supportedRegions.map { iso ->
            CountryCode(
                emoji = flagOf(iso),
                iso = iso,
                name = Locale("", iso).displayCountry,
                phoneCode = util.getCountryCodeForRegion(iso),
            )
        }.sortedBy { it.name }
    }

    fun regionInfos(): List<CountryCode> = regions

    fun getRegionInfos(): List<CountryCode> = regions

    /** (ISO code, country name) pairs, in catalog order. */
    fun regionOptions(): List<Pair<String, String>> = regions.map { it.iso to it.name }

    // Two regional indicator symbols, one per letter of the ISO code, make the flag emoji.
    private fun flagOf(iso: String): String = iso.uppercase(Locale.ROOT)
        .map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }
        .joinToString("")
}
