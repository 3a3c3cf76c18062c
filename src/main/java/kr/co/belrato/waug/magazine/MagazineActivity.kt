/*
 * Shows one magazine article: it reads the article id from a deep link or an extra, asks
 * MagazineViewModel for its details and fills the header, text and web content from the observed
 * result. The view model's loading, error and tracking-link streams drive the loading indicator
 * and the share sheet. An app bar offset listener, attached only between onResume and onPause,
 * swaps the toolbar title and icons as the header collapses, and shareMenuItem and
 * shareIconCollapsed link it to the options menu.
 */
package kr.co.belrato.waug.magazine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMagazineBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.getId
import kr.co.belrato.waug.extensions.utils.share
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.viewModels.MagazineViewModel
import loading.LoadingHelper.hide
import imageloader.load
import loading.LoadingHelper.show

@AndroidEntryPoint(BaseActivity::class)
open class MagazineActivity : Hilt_MagazineActivity() {
    companion object {
        const val ARGUMENT_IDX = "magazineIdx"
        @JvmStatic
        fun start(context: Context, id: Long) {
            val intent = Intent(context, MagazineActivity::class.java)
            intent.putExtra(ARGUMENT_IDX, id)
            // The new-task flag lets callers start this screen from a context that is not an
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    protected lateinit var binding: ActivityMagazineBinding
    protected var isPopup = false
    private var magazineId: Long = 0
    var shareMenuItem: MenuItem? = null
    /**
     * Null means the share icon has not been set since the menu was inflated, so the next offset
     * change always sets it.
     */
    protected var shareIconCollapsed: Boolean? = null
    private val viewModel: MagazineViewModel by viewModels()

    private var onOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
        handleChangeOffset(verticalOffset)
    }

    private fun clickedShare() {
        // The resulting link comes back through the createTrackingLink observer set up in
        // onCreate, which opens the share sheet.
        viewModel.createTrackingLink2(magazineId)
    }

    // Switches the toolbar title and icons once the app bar is mostly collapsed
    open fun handleChangeOffset(verticalOffset: Int) {
        // This gives the collapsed fraction of the app bar, for example an offset of -400 with a
        // scroll range of 500 gives 0.8, which is above 0.78, so the toolbar title shows.
        val abs = Math.abs(verticalOffset.toFloat() / binding.appBarLayout.totalScrollRange.toFloat())
        binding.textToolbarTitle.visibility = if (abs > 0.78) View.VISIBLE else View.GONE
        supportActionBar?.setHomeAsUpIndicator(
            if (abs > 0.78) R.drawable.m_001_m_active else R.drawable.m_001_m
        )
        // This is null until the menu is inflated, so earlier offset changes leave the share icon
        // alone. It is set only when the collapsed state changes, as a new icon lays the toolbar out
        // again, which calls this listener again.
        shareMenuItem?.takeIf { shareIconCollapsed != abs > 0.78 }?.setIcon(
            if (abs > 0.78) ContextCompat.getDrawable(
                this,
                R.drawable.m_003m_share_active
            ) else ContextCompat.getDrawable(this, R.drawable.m_003m_share)
        )
        if (shareMenuItem != null) shareIconCollapsed = abs > 0.78
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMagazineBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // A view intent carries the id in its URI under "idx" or "magazine_idx". If no id is found
        // there, the screen closes at once.
        magazineId = if (Intent.ACTION_VIEW == intent.action) {
            intent.data?.run { this.getId(this@MagazineActivity, "idx", "magazine_idx") }
                ?: run { finish();return }
        } else {
            intent.getLongExtra(ARGUMENT_IDX, 0)
        }

        // An extra that is missing gives 0, which also closes the screen before any request is
        // made.
        if (magazineId == 0L) {
            finish()
            return
        }

        viewModel.magazineDetailLiveData.observe(this) { dto ->
            dto?.run {
                binding.textToolbarTitle.text = title

                // The loading overlay is hidden after every detail emission, even a null one, so a
                // failed or empty load does not leave it on screen.
                binding.imageMagazine.load(magazineImageUrl)


                binding.textTitle.text = title
                binding.textSubTitle.text = subTitle
                binding.textEditor.text = getString(R.string.by_editor, editorName)

                binding.layoutWebViewContainer.loadData(content)

                // An area id of 0 means the article has no area, so the area label is left as the
                // layout defines it.
                if (areaBase.areaId != 0L) {
                    binding.textArea.visibility = View.VISIBLE
                    binding.textArea.text = getString(R.string.area_column, areaBase.title)
                    binding.textArea.clicksDelay()
                        .subscribe {
                            // Opening the area replaces this screen rather than stacking on top of
                            // it.
                            AreaActivity.start(this@MagazineActivity, areaBase.areaId)
                            finish()
                        }
                }
            }

            hide()
        }

        viewModel.internalErrorResponseLiveData.observe(this) {
            hide()
        }

        viewModel.createTrackingLink.observe(this) { dto ->
            dto.run {
                share(this@MagazineActivity, data.trackingLink.shortUrl)
            }
        }
        viewModel.loading.observe(this) { isLoading ->
            if (isLoading) {
                show(this)
            } else {
                hide()
            }
        }


        viewModel.requestMagazineDetail(magazineId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        shareMenuItem = menu.findItem(R.id.share)
        // The menu brings a fresh item with its default icon, so the stored state is cleared and
        // the next offset change sets the icon again.
        shareIconCollapsed = null
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finishAfterTransition()
            R.id.share -> {
                clickedShare()
                FBSendEvent.getInstance().sendEvent("magazine_detail_share_click")
            }
        }
        // Every item counts as handled here, including items that match neither case.
        return true
    }

    override fun onPause() {
        // Removing the listener here and adding it back in onResume keeps exactly one registration
        // while the screen is visible.
        binding.appBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener)
        FBSendEvent.getInstance().sendEvent("magazine_detail_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener)
        FBSendEvent.getInstance().sendEvent("magazine_detail_enter")
    }

}
