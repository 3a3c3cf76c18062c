// Stand-in for the Channel.io SDK's Gson holder (com.dordavel.channel.plugin.android.util.ParseUtils),
// which the registry does not serve and the tree does not hold, and its phone number formatter (the
// platform's, for the device's country).
package com.dordavel.channel.plugin.android.util

import android.content.Context
import android.telephony.PhoneNumberUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object ParseUtils {
    private val gson: Gson by lazy { GsonBuilder().create() }

    @JvmStatic
    fun getCustomGson(): Gson = gson

    @JvmStatic
    fun formatPhoneNumber(context: Context, number: String?): String? {
        if (number.isNullOrBlank()) return number
        val country = context.resources.configuration.locales[0].country.ifEmpty { "US" }
        return PhoneNumberUtils.formatNumber(number, country) ?: number
    }
}
