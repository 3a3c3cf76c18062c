/*
 * Shows the review policy screen: onCreate inflates the view binding, sets the layout's toolbar as
 * the action bar with the up button enabled, and the Launcher companion starts the screen from any
 * Context.
 */
package kr.co.belrato.waug.goods.reviews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.databinding.ActivityReviewPolicyBinding

/**
 *
 * 상품 후기 정책
 */
class ReviewPolicyActivity : BaseActivity() {
    private lateinit var binding: ActivityReviewPolicyBinding

    /**
     * 생명주기 onCreate
    */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    companion object Launcher {
        fun launch(context: Context) {
            val intent = Intent(context, ReviewPolicyActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets launch be called with a Context that is not an Activity,
            // such as an application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

}
