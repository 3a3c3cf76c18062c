// Stand-in for the Channel.io SDK's user profile (com.dordavel.channel.plugin.android.open.model.Profile),
// which the registry does not serve and the tree does not hold.
package com.dordavel.channel.plugin.android.open.model

class Profile private constructor() {
    private val values = linkedMapOf<String, Any?>()

    fun setName(name: String?): Profile = setProperty("name", name)

    fun setEmail(email: String?): Profile = setProperty("email", email)

    fun setMobileNumber(mobileNumber: String?): Profile = setProperty("mobileNumber", mobileNumber)

    fun setProperty(key: String, value: Any?): Profile = apply { values[key] = value }

    /** What the stand-in messenger shows of the profile. */
    fun get(key: String): Any? = values[key]

    companion object {
        @JvmStatic
        fun create(): Profile = Profile()
    }
}
