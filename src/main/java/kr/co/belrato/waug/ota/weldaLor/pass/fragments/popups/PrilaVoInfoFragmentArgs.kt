/*
 * Reads the pass conditions popup's single argument back out of a navigation Bundle, under the
 * same "pass" key that both Directions objects write.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments.popups

import android.os.Bundle
import androidx.navigation.NavArgs
import kr.co.belrato.waug.model.weldaLor.pass.serialize.PrilaVoInfoArg

/** The pass conditions popup's argument: the pass ("pass") whose name and conditions it shows. */
data class PrilaVoInfoFragmentArgs(val pass: PrilaVoInfoArg) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PrilaVoInfoFragmentArgs {
            // The Bundle needs a class loader that can find PrilaVoInfoArg before the serialized
            // value can be read back.
            bundle.classLoader = PrilaVoInfoFragmentArgs::class.java.classLoader
            // An absent key and a value of another type both end in the exception, because the
            // safe cast turns a wrong type into null.
            @Suppress("DEPRECATION")
            val pass = bundle.getSerializable("pass") as? PrilaVoInfoArg
                ?: throw IllegalArgumentException("Argument \"pass\" is missing")
            return PrilaVoInfoFragmentArgs(pass)
        }
    }
}
