/*
 * Shows two product sections, a notice and a point text, each with its own container and web view.
 * start() packs both strings into extras. onCreate routes each one through setWebView, so either
 * section can be hidden on its own. onPause and onResume report exit and enter events.
 */
package kr.co.belrato.waug.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import databinding.ActivityGoodNoticeBinding
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.views.WrapContentWebView

class GoodNoticeActivity : BaseActivity() {
    companion object {
        private const val DUMMY_TEXT: String = "<p><br></p>"
        /**
         * Both strings are required by the signature, but an empty one only hides its section.
         * Assigning flags replaces any others, and NEW_TASK permits a non-activity context.
         */
        fun start(context: Context, notice: String, point: String) {
            val intent: Intent = Intent(context, GoodNoticeActivity::class.java)
            intent.putExtra("notice", notice)
            intent.putExtra("point", point)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityGoodNoticeBinding

    // Blank text or the editor's empty-paragraph placeholder hides the section
    private fun isGoneField(string: String): Boolean {
        // Trim removes spaces and control characters at both ends, so "\t\n" counts as blank. The
        // placeholder, however, must match the untrimmed text exactly.
        return string.trim { it <= ' ' }.isEmpty() || string == DUMMY_TEXT
    }

    private fun setWebView(container: ViewGroup, webView: WrapContentWebView, string: String) {
        if (isGoneField(string)) container.visibility = View.GONE
        else {
            container.visibility = View.VISIBLE
            webView.loadData(string)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoodNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        setWebView(
            binding.layoutNotice,
            binding.layoutContainerNotice,
            intent.getStringExtra("notice").orEmpty()
        )

        // Handled independently of the notice, so an empty point with a filled notice shows only
        // the notice section.
        setWebView(
            binding.layoutPoint,
            binding.layoutContainerPoint,
            intent.getStringExtra("point").orEmpty()
        )
    }

    override fun onPause() {
        FBSendEvent.getInstance2().sendEvent("good_notice_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance2().sendEvent("good_notice_enter")
    }
}
