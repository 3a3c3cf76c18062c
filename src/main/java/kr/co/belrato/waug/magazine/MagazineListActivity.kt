/*
 * Shows the magazine list for one area, taking the area id from a view-intent URI or from an
 * extra, and closing at once when that id is 0. Area info is requested first. When it arrives, the
 * observer fills the title, the image and one tab per taxonomy, then loads page 0. Tab selection
 * reloads the list for that taxonomy, and endless scrolling requests the next page. isLoading and
 * isLoadMore gate these requests and are cleared by list or error results. The app-bar, tab and
 * scroll listeners are attached in onResume and removed in onPause.
 */
package kr.co.belrato.waug.magazine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import adapters.MagazineListAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMagazineListBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.getId
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.viewModels.MagazineListViewModel
import scroll.EndlessScrollListener
import loading.LoadingHelper
import imageloader.loadImage

/**
 * Magazine list activity
 */
@AndroidEntryPoint(BaseActivity::class)
class MagazineListActivity : Hilt_MagazineListActivity() {

    private lateinit var binding: ActivityMagazineListBinding
    private val viewModel: MagazineListViewModel by viewModels()
    private lateinit var adapter: MagazineListAdapter
    private var areaId = 0L
    private var categoryId = 0L
    /**
     * Zero-based page index sent with each list request.
     */
    private var page: Int = 0
    /**
     * True from sending a list request until its result or an error is delivered.
     */
    private var isLoading: Boolean = false
    /**
     * False once a page comes back empty, which stops further scroll paging.
     */
    private var isLoadMore: Boolean = true

    /**
     * offset listener
     */
    private val onOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
        val offsetAlpha = Math.abs(verticalOffset.toFloat() / binding.appBar.totalScrollRange)

        // The ratio runs from 0 when fully expanded to 1 when collapsed. For example, with a range
        // of 500 and an offset of -400 it is 0.8, which passes the 0.78 threshold and selects the
        // collapsed image and back icon.
        binding.imageCollapsed.visibility = if (offsetAlpha > 0.78) View.VISIBLE else View.GONE
        supportActionBar?.setHomeAsUpIndicator(
            if (offsetAlpha > (0.78)) R.drawable.ic_arrow_back_collapsed else R.drawable.ic_arrow_back_expanded
        )
    }

    /**
     * tab listener
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            val info = viewModel.magazineInfoLiveData.value ?: return
            // Tabs are built from taxonomies in the same order in the info observer, so the tab
            // position indexes the matching taxonomy.
            val selectedTaxonomy = info.taxonomies[tab.position]
            categoryId = selectedTaxonomy.id
            // Clearing the flag lets a tab switch start a reset load even while an earlier page is
            // still in flight.
            isLoading = false
            requestMagazineList()
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }
    }

    /**
     * scroll listener
     */
    private val onScrollListener = EndlessScrollListener {
        // Runs only when the last page returned items and no request is pending.
        if (isLoadMore && !isLoading) requestMagazineList(false)
    }

    /**
     * request magazine info
     */
    private fun requestMagazineInfo() {
        LoadingHelper.show(this)
        viewModel.requestMagazineInfo2(this, areaId)
    }

    /**
     * request magazine list
     * @param reset reset list
     */
    private fun requestMagazineList(reset: Boolean = true) {
        // A request that arrives while a page is still loading is dropped here. Tab switches clear
        // the flag first, so they always reload the list.
        if (isLoading) return

        // A reset empties the adapter and restarts at page 0. Otherwise the page advances, so two
        // scroll loads after a reset request pages 1 and 2.
        if (reset) {
            page = 0
            isLoading = false
            isLoadMore = true
            adapter.clearAdapter()
        } else {
            page++
        }

        // Cleared when a list result or an error is delivered. Until then, scroll paging is
        // blocked.
        isLoading = true
        LoadingHelper.show(this)
        viewModel.requestMagazineList2(
            areaId,
            categoryId,
            page
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMagazineListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // A view intent must carry a URI, and the activity finishes if it is missing. Other
        // intents read the extra, which defaults to 0.
        areaId = if (Intent.ACTION_VIEW == intent.action) {
            val data = intent?.data ?: return finish()
            data.getId(this, "area_idx")
        } else intent.getLongExtra(ARGUMENT_IDX, 0)

        // An id of 0 means no area was given, so the activity closes before any request is made.
        if (areaId == 0L) return finish()

        adapter = MagazineListAdapter()
        binding.recyclerView.adapter = adapter

        viewModel.magazineInfoLiveData.observe(this, Observer {
            // update title
            binding.textTitle.text = it.areaBase.title + "\n" + getString(R.string.magazine_list_title_suffix)

            // update thumbnail image
            if (it.areaBase.mobileImageUrl.isEmpty()) {
                binding.imageTitle.setImageResource(R.drawable.img_magazine_placeholder)
            } else {
                binding.imageTitle.loadImage(
                    it.areaBase.mobileImageUrl,
                    area = true,
                    placeholder = R.drawable.img_magazine_placeholder
                )
            }

            // update taxonomy info
            binding.tabLayout.removeAllTabs()
            for (info in it.taxonomies) {
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText(info.value))
            }

            // request magazine
            requestMagazineList()
        })

        viewModel.magazineListLiveData.observe(this, Observer {
            adapter.putItems(it)
            // set load more flag
            isLoadMore = it.isNotEmpty()
            isLoading = false
            LoadingHelper.hide()
        })

        // Errors clear the loading state so that a later scroll or tab change can request again.
        viewModel.internalErrorResponseLiveData.observe(this, Observer {
            isLoading = false
            LoadingHelper.hide()
        })

        requestMagazineInfo()
    }

    /**
     * Removing the listeners here keeps offset, tab and scroll events from firing requests while
     * paused. onResume adds them back.
     */
    override fun onPause() {
        binding.appBar.removeOnOffsetChangedListener(onOffsetChangedListener)
        binding.tabLayout.removeOnTabSelectedListener(onTabSelectedListener)
        binding.recyclerView.removeOnScrollListener(onScrollListener)

        // Sent on every pause, paired with the enter event sent on every resume.
        FBSendEvent.getInstance2().sendEvent("magazine_exit")

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.appBar.addOnOffsetChangedListener(onOffsetChangedListener)
        binding.tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        binding.recyclerView.addOnScrollListener(onScrollListener)

        val param = Bundle()
        param.putLong("area_idx", areaId)
        FBSendEvent.getInstance2().sendEvent("magazine_enter", param)
    }

    companion object {
        const val ARGUMENT_IDX = "areaIdx"

        /**
         * @param context context
         * @param areaIdx areaIdx
         */
        fun start(context: Context, areaIdx: Long) {
            val intent = Intent(context, MagazineListActivity::class.java)
            intent.putExtra(ARGUMENT_IDX, areaIdx)
            // NEW_TASK allows starting from a non-activity context. CLEAR_TOP clears activities
            // above an existing instance of this activity in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }
}
