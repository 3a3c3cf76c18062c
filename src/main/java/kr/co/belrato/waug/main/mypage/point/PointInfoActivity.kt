/*
 * Screen that shows point information inside a bound layout, with a toolbar that has an up arrow.
 * Callers open it through the companion start method rather than building the intent themselves.
 */
package kr.co.belrato.waug.main.mypage.point

import android.content.Context
import android.content.Intent
import android.os.Bundle
import databinding.ActivityPointInfoBinding
import kr.co.belrato.waug.bases.BaseActivity

class PointInfoActivity : BaseActivity() {
    private lateinit var binding: ActivityPointInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPointInfoBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be called with any Context, not only an Activity, since
         * starting an activity from a non-activity context needs that flag.
         */
        fun start(context: Context) {
            val intent = Intent(context, PointInfoActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
