/*
 * Shows a media screen driven by a MediaParameter object. start() puts the whole object into one
 * extra, and onCreate restores it, closing at once when it is absent or of another type.
 */
package kr.co.belrato.waug.activity.media

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.base.AppBaseActivity
import waug.bases.extensions.setWaugContent
import app.activity.media2.ActivityMediaScreen
import media.MediaParameter

class ActivityMediaActivity : AppBaseActivity() {
    companion object {
        private const val EXTRA_PARAMETER = "parameter"

        fun start(context: Context, parameter: MediaParameter) {
            val intent = Intent(context, ActivityMediaActivity::class.java).apply {
                // The read side uses getSerializableExtra, so this relies on MediaParameter being
                // stored as a Serializable.
                putExtra(EXTRA_PARAMETER, parameter)
            }
            // No NEW_TASK flag is set here, so callers need an Activity context rather than an
            // application context.
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The typed getSerializableExtra overload exists from API 33 on
        val parameter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_PARAMETER, MediaParameter::class.java)
        } else {
            // as? turns a foreign-typed extra into null instead of throwing, so it ends up at the
            // same finish() as a missing one.
            intent.getSerializableExtra(EXTRA_PARAMETER) as? MediaParameter
        }
        // finish() does not stop onCreate, so without the return the content would be set with a
        // null parameter.
        if (parameter == null) {
            finish()
            return
        }

        setWaugContent {
            ActivityMediaScreen(
                parameter = parameter,
                onFinish = { finish() },
            )
        }
    }
}
