/*
 * Lists the medium kinds, which Gson reads and writes as their lowercase SerializedName values,
 * such as "phone" for PHONE.
 */
package io.channel.plugin.android.enumerate

import com.google.gson.annotations.SerializedName

enum class MediumType {
    @SerializedName(value = "native")
    NATIVE,
    @SerializedName(value = "phone")
    PHONE,
    @SerializedName(value = "email")
    EMAIL,
    @SerializedName(value = "app")
    APP;

}
