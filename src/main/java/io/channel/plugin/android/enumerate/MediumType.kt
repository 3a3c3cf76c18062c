package io.channel.plugin.android.enumerate

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each constant keeps its own lowercase string in the annotation, separate from the constant name.
 */
enum class MediumType {
    @c_2(value = "native")
    NATIVE,
    @c_2(value = "phone")
    PHONE,
    @c_2(value = "email")
    EMAIL,
    @c_2(value = "app")
    APP;

}
