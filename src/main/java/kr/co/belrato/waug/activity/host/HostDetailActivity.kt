/*
 * Shows the host detail screen for a serialized HostDetailArgs passed in the launching intent. The
 * companion's start writes the args under a string key, and onCreate reads them back under that
 * same key, so the two strings must stay identical. If the args are missing, the activity closes
 * before any UI is set. Otherwise HostDetailScreen is composed with callbacks for sharing, closing
 * and opening an activity's detail page.
 */
package kr.co.belrato.waug.activity.host

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.base.AppBaseActivity
import kr.co.belrato.waug.extensions.utils.share
import waug.bases.extensions.setAppContent
import feature.activity.host.HostDetailScreen
import hostdetail.HostDetailArgs
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity

class HostDetailActivity : AppBaseActivity() {

    companion object launcher {
        fun start(context: Context, parameter: HostDetailArgs) {
            val intent = Intent(context, HostDetailActivity::class.java).apply {
                // onCreate reads this back with getSerializableExtra, so the args travel as a
                // Serializable under exactly this key.
                putExtra("hostDetailScreenParameter", parameter)
                // NEW_TASK lets start be called from a non-Activity context such as an application
                // context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        private fun openDetail(activity: HostDetailActivity, id: Long) {
            ActivityDetailActivity.start(activity, id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 33 the typed getter is used; older versions use the untyped getter with a safe
        // cast, so a value of the wrong type becomes null.
        val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("hostDetailScreenParameter", HostDetailArgs::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("hostDetailScreenParameter") as? HostDetailArgs
        } ?: run {
            finish()
            return
        }

        setAppContent {
            HostDetailScreen(
                parameter = param,
                onClickShare = this::share,
                onFinish = ::finish,
                onClickActivity = { openDetail(this, it) },
            )
        }
    }
}
