package kr.co.belrato.waug.magazine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import kr.co.belrato.waug.R

/**
 * Pop Magazine activity
 */
class PopMagazineActivity : MagazineActivity() {

    override fun handleChangeOffset(verticalOffset: Int) {
        val offsetAlpha = Math.abs(verticalOffset.toFloat() / binding.appBarLayout.totalScrollRange)
        // This uses the same collapse threshold as the magazine list header.
        val visiblePercent = 0.78
        binding.viewToolbarBackground.visibility = if (offsetAlpha > visiblePercent) View.VISIBLE else View.GONE
        binding.imageBack.setImageResource(
            if (offsetAlpha > visiblePercent) R.drawable.ic_pop_back_collapsed
            else R.drawable.ic_pop_back_expanded
        )

        // The share item can be null before the menu exists; the icon update is then skipped. It is
        // set only when the collapsed state changes (a new icon lays the toolbar out again).
        shareMenuItem?.takeIf { shareIconCollapsed != offsetAlpha > visiblePercent }?.setIcon(
            ContextCompat.getDrawable(
                this,
                if (offsetAlpha > visiblePercent) R.drawable.ic_share_collapsed
                else R.drawable.ic_share_expanded
            )
        )
        if (shareMenuItem != null) shareIconCollapsed = offsetAlpha > visiblePercent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isPopup = true
        // The action-bar up button is hidden because imageBack takes over the back action in popup
        // mode.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)

        binding.imageBack.apply {
            visibility = View.VISIBLE
            // back click closes the popup
            setOnClickListener { finish() }
        }
    }

    companion object PopMagazineLauncher {

        /**
         * start method
         *
         * @see Context
         *
         * @param context
         * @param magazineIdx magazine idx
         */
        fun start(context: Context, magazineIdx: Long) {
            val intent = Intent(context, PopMagazineActivity::class.java)
            intent.putExtra("magazineIdx", magazineIdx)
            // NEW_TASK is required when context is not an activity. CLEAR_TOP is not set here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
