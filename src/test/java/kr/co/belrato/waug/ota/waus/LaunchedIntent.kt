package kr.co.belrato.waug.ota.waus

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat

/** The intent a screen's companion start hands to its caller's launcher, for the tests to launch. */
object LaunchedIntent {
    fun of(start: (ActivityResultLauncher<Intent>) -> Unit): Intent {
        var launched: Intent? = null
        start(object : ActivityResultLauncher<Intent>() {
            override fun launch(input: Intent, options: ActivityOptionsCompat?) { launched = input }
            override fun unregister() {}
            override val contract: ActivityResultContract<Intent, *> get() = ActivityResultContracts.StartActivityForResult()
        })
        return launched!!
    }
}
