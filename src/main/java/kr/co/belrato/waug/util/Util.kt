/*
 * Stateless helpers used across screens: formatting numbers, prices and dates, checking form
 * input, converting dp to pixels, showing or hiding the soft keyboard, and starting intents for
 * the clipboard, dialer, messenger link and video playback. The object holds no fields, so calls
 * can come in any order. The date overloads feed into the pattern-based getUserDateString through
 * getServerDateString, the price methods format through the thousandComma family, and startYoutube
 * relies on getYoutubeVideoId. Many methods catch their own failures and return a fallback such as
 * an empty string, zero or the unchanged input.
 */
package kr.co.belrato.waug.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import java.text.DecimalFormat
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt
import kr.co.belrato.waug.R
import kr.co.belrato.waug.util.CurrencyHelper as CurrencyCodeProvider
import kr.co.belrato.waug.goods.YoutubeActivity

object Util {
    fun addToClipboard(activity: Activity, text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label comes from a string resource; the toast confirms the copy once the clip
        // is set.
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.address), text))
        AlertUtil.toast(activity, R.string.msg_copy_address)
    }

    /**
     * Despite the parameter name, uri must be a package name; an unknown package throws
     * NameNotFoundException, which is caught and turned into false.
     */
    fun appInstalledOrNot(activity: Activity, uri: String): Boolean {
        val pm = activity.packageManager
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    fun callWAUG(context: Context) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        context.startActivity(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "+820000000000"))
        )
    }

    /** Opens the support channel's chat in the messenger (its link in settings); without an app for the link, nothing opens. */
    fun moveYellowID(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.yellow_id_url))))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun commaDouble(value: Double): String {
        // Keeps up to ten fraction digits and drops trailing zeros, so 1234.5 gives "1,234.5".
        return DecimalFormat("#,###.##########").format(value)
    }

    fun dpToPixel(context: Context, dp: Float): Float {
        // Scales by the screen density, so 16dp on a density of 2.0 gives 32.0.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
        )
    }

    fun getAppVersion(context: Context): String {
        var appVersion = ""
        try {
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Cuts the version name at its first underscore, so "1.2.3_beta" gives "1.2.3"; if the
        // package lookup fails, the result stays "".
        val versionLength = appVersion.indexOf("_")
        if (versionLength != -1) {
            appVersion = appVersion.substring(0, versionLength)
        }
        return appVersion
    }

    fun getFileExt(filename: String?): String {
        if (filename == null) return ""

        val ss = filename.split("\\.".toRegex(), 0).toTypedArray()
        // A name with no dot or a trailing dot gives "", while "archive.tar.gz" gives "gz".
        return if (ss.size > 1 && ss[ss.size - 1].isNotEmpty()) {
            ss[ss.size - 1]
        } else ""
    }

    fun getFilename(url: String?): String {
        return if (url == null) "" else {
            val uri = Uri.parse(url)
            uri.lastPathSegment ?: ""
        }
    }

    fun getParentPath(url: String): String {
        // Keeps everything up to and including the last slash; with no slash, lastIndexOf gives
        // -1, so the result is "".
        return url.substring(0, url.lastIndexOf("/") + 1)
    }

    fun getUserDateString(context: Context, serverFormatString: String?, serverDateString: String): String {
        return try {
            // Parses with the server pattern, then reformats with the user pattern from resources;
            // a null pattern or a string that does not match it is caught, and the input comes
            // back unchanged.
            DateTimeFormatter.ofPattern(context.getString(R.string.format_user_date))
                .format(DateTimeFormatter.ofPattern(serverFormatString).parse(serverDateString))
        } catch (e: Exception) {
            e.printStackTrace()
            serverDateString
        }
    }

    fun getUserDateString(context: Context, preDateString: String): String {
        return getUserDateString(context, "yyyy-MM-dd", preDateString)
    }

    fun getUserDateString(context: Context, year: Int, month: Int, day: Int): String {
        return getUserDateString(context, getServerDateString(year, month, day))
    }

    fun getYoutubeVideoId(url: String): String? {
        return if ((url.startsWith("http://youtu.be") || url.startsWith("https://youtu.be"))) {
            url.substring(url.lastIndexOf("/") + 1).substringBefore("?")
        } else {
            val uri = Uri.parse(url)
            uri.getQueryParameter("v")
        }
    }

    fun hideKeyboard(context: Context, editText: EditText) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun hideKeyboard(activity: Activity) {
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token to use, so the call does nothing.
        val view: View = activity.currentFocus ?: return
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun inflate(context: Context, resId: Int, parent: ViewGroup?): View {
        // attachToRoot is false, so parent only supplies layout params and the caller must add the
        // view itself.
        return LayoutInflater.from(context).inflate(resId, parent, false)
    }

    fun isValidDate(date: String): Boolean {
        // The year and both separators are optional, so "0131" and "2024-01-31" both match; day
        // ranges do not depend on the month.
        return Pattern.compile("^((19|20)\\d\\d)?([- /.])?(0[1-9]|1[012])([- /.])?(0[1-9]|[12][0-9]|3[01])$")
            .matcher(date).matches()
    }

    fun isValidEmail(email: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isValidName(name: CharSequence): Boolean {
        // Allows only letters and whitespace; the empty string also matches.
        return Pattern.compile("[\\p{L}\\s]*").matcher(name).matches()
    }

    fun isValidPassword(password: String): Boolean {
        // Needs 10 to 15 characters with at least one ASCII letter and at least one digit or
        // non-word character.
        return Pattern.compile("^(?=.*[a-zA-Z])((?=.*\\d)|(?=.*\\W)).{10,15}$").matcher(password).matches()
    }

    fun parseInt(number: String): Int {
        return try {
            number.toInt()
        } catch (e: NumberFormatException) {
            // Empty, non-numeric and out-of-range input all give 0.
            0
        }
    }

    fun priceSymbolText(currency: String, price: Double): String {
        // When the locale has no symbol for Singapore dollars, the symbol is the code "SGD", and
        // it is swapped for "S$".
        val str = if (Currency.getInstance(currency).symbol == "SGD") "S$"
        else Currency.getInstance(currency).symbol

        return String.format(Locale.getDefault(), "%s %s", str, thousandComma(price))
    }

    fun priceSymbolText(context: Context, price: Double): String {
        val str = if (Currency.getInstance(CurrencyCodeProvider.currencyCode(context)).symbol == "SGD") "S$"
        else Currency.getInstance(CurrencyCodeProvider.currencyCode(context)).symbol

        return String.format(Locale.getDefault(), "%s %s", str, thousandComma(price))
    }

    fun priceText(context: Context, currency: String?, price: Double): String {
        // These currencies are shown with two decimal places
        return when (CurrencyCodeProvider.currencyCode(context)) {
            "AUD", "CAD", "CHF", "CNY", "EUR", "GBP", "NZD", "SGD", "USD" -> {
                String.format(Locale.getDefault(), "%s %s", currency,
                    Util.thousandCommaWithZeroPoint(price)
                )
            }
            else -> {
                String.format(Locale.getDefault(), "%s %s", currency,
                    Util.thousandComma(price)
                )
            }
        }
    }

    fun priceText(context: Context, price: Double): String {
        return context.getString(R.string.price_won, thousandComma(price))
    }

    fun priceText(fragment: Fragment, price: Double): String {
        return fragment.requireActivity().getString(R.string.price_won, thousandComma(price))
    }

    fun priceText(context: Context, price: Long): String {
        return context.getString(R.string.price_won, thousandComma(price))
    }

    fun startYoutube(activity: Activity, url: String) {
        val videoId: String? = getYoutubeVideoId(url)
        // Does nothing when no ID can be taken from the URL.
        if (!videoId.isNullOrEmpty()) {
            try {
                val intent = Intent(activity, YoutubeActivity::class.java)
                intent.putExtra("videoId", videoId)
                activity.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                // If the in-app player cannot start, a watch URL is opened by whatever app handles
                // it.
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=$videoId")
                    )
                )
            }
        }
    }

    fun showKeyboard(activity: Activity) {
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view: View = activity.currentFocus ?: return
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    /** A count for a badge: up to 999 as it is, larger counts as "999+". */
    fun thousandOver(count: Int): String = if (count > 999) "999+" else count.toString()

    fun thousandComma(integer: Int): String {
        return DecimalFormat("#,###").format(integer)
    }

    fun thousandComma(integer: Long): String {
        return DecimalFormat("#,###").format(integer)
    }

    fun thousandComma(integer: Double): String {
        // Rounds to at most two decimals and drops trailing zeros, so 1234.567 gives "1,234.57"
        // and 1234.5 gives "1,234.5".
        return DecimalFormat("#,###.##").format(integer)
    }

    fun thousandComma(integer: Double, pointCount: Int): String {
        // pointCount fixes the number of decimals, so 1234.5 with 2 gives "1,234.50"; zero or a
        // negative count gives a whole number.
        val sb = StringBuilder("#,##0")
        if (pointCount > 0) {
            sb.append(".")
            for (i in 0 until pointCount) {
                sb.append("0")
            }
        }
        return DecimalFormat(sb.toString()).format(integer)
    }

    fun thousandCommaWithZeroPoint(integer: Double): String {
        // Always shows two decimals and a leading zero, so 0.5 gives "0.50".
        return DecimalFormat("#,##0.00").format(integer)
    }

    fun dpToPixelRound(context: Context, dp: Float): Int {
        // roundToInt rounds ties upward, so 3dp at a density of 1.5 (4.5 px) gives 5.
        return dpToPixel(context, dp).roundToInt()
    }

    fun getServerDateString(year: Int, month: Int, day: Int): String {
        // Zero-pads into the "yyyy-MM-dd" shape that the two-argument getUserDateString parses;
        // month is used as passed, so January is 1.
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day)
    }
}
