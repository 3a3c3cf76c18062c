/*
 * Tests LocaleHelper's language and currency codes in three cases: under a device locale set by
 * Robolectric qualifiers, after setLanguage, and when a currency is stored in AppPreferences. The
 * cached values are cleared around each test so that earlier results do not leak in.
 */
package settings2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The language and currency every request carries: the stored setting, else the device's. */
@RunWith(RobolectricTestRunner::class)
class LocaleHelperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Other tests may leave a language cached in the same sandbox: start and end with none. */
    @Before
    @After
    fun forget() {
        LocaleHelper.cachedLanguage = ""
        LocaleHelper.cachedCurrency = ""
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    fun unsupportedDeviceLocaleFallsBackToUsEnglishAndDollars() {
        // French in France is not among the supported locales, so the codes fall back to en_US and
        // USD.
        assertEquals("en_US", LocaleHelper.getLanguageCode(context))
        assertEquals("USD", LocaleHelper.getCurrencyCode(context))
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    fun supportedDeviceLocaleGivesItsCurrency() {
        // A supported device locale is kept as is and gives its own currency, JPY for ja_JP.
        assertEquals("ja_JP", LocaleHelper.getLanguageCode(context))
        assertEquals("JPY", LocaleHelper.getCurrencyCode(context))
    }

    @Test
    fun chosenLanguageSetsTheCurrencyUnlessOneIsStored() {
        // With no stored currency, choosing en_SG also sets the currency to SGD.
        LocaleHelper.setLanguage(context, "en_SG")
        assertEquals("SGD", LocaleHelper.getCurrencyCode(context))

        // Once KRW is stored, a later language choice of en_HK changes only the language; the
        // currency stays KRW.
        AppPreferences.create(context).setCurrencySetting("KRW")
        LocaleHelper.setLanguage(context, "en_HK")
        assertEquals("en_HK", LocaleHelper.getLanguageCode(context))
        assertEquals("KRW", LocaleHelper.getCurrencyCode(context))
    }
}
