/*
 * Shows a tour's schedules as swipeable pages, each with a numbered tab, and is driven by
 * TourDetailViewModel. A caller starts it through an ActivityResultLauncher with goods id, course
 * id and title extras. onCreate sets up the toolbar, then bindData subscribes to the view model
 * before asking it to load from the intent. The title, schedule list and loading state feed the
 * toolbar, pager and progress bar. An error shows its message and goes through finishEvent, which
 * returns FAIL_REQUEST_CONTENT to the caller and closes the screen.
 */
package kr.co.belrato.waug.goods.tours

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.adyen.checkout.components.extensions.toast
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityTourDetailBinding
import kr.co.belrato.core.data.model.response.activities.tours.TourScheduleDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.goods.tours.fragments.TourDetailFragment
import kr.co.belrato.waug.viewModels.goods.tours.TourDetailViewModel
import progress.ProgressBarUtil

@AndroidEntryPoint(TourBaseActivity::class)
class TourDetailActivity : Hilt_TourDetailActivity() {
    companion object {
        const val KEY_GOODS_ID = "goodsId"
        const val KEY_TOUR_COURSE_ID = "jalvaNexId"
        const val KEY_TOUR_TITLE = "tourTitle"

        /**
         * This result code is set whenever finishEvent fires, including after any error, so the
         * caller can tell the screen closed without showing content.
         */
        const val FAIL_REQUEST_CONTENT = 10000

        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            goodsId: Long,
            jalvaNexId: Long,
            tourTitle:String
        ) {
            val intent = Intent(context, TourDetailActivity::class.java)
            intent.putExtra(KEY_GOODS_ID, goodsId)
            intent.putExtra(KEY_TOUR_COURSE_ID, jalvaNexId)
            intent.putExtra(KEY_TOUR_TITLE, tourTitle)
            // The activity is launched through the launcher instead of startActivity so that the
            // result code reaches the caller.
            launcher.launch(intent)
        }
    }

    private lateinit var binding: ActivityTourDetailBinding

    private val viewModel by viewModels<TourDetailViewModel>()

    private class ScheduleAdapter(
        activity: AppCompatActivity,
        schedules: List<TourScheduleDTO>,
    ) : FragmentStateAdapter(activity) {
        private val fragments = ArrayList<BaseFragment>()

        // Fragments are built up front to size the pager. createFragment builds a new instance for
        // each page it is asked for.
        init {
            for (index in schedules.indices)
                fragments.add(TourDetailFragment.newInstance(index))
        }

        // The page count equals the number of schedules, because the list is only used for its
        // size.
        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = TourDetailFragment.newInstance(position)

    }

    private fun bindData() {
        viewModel.titleLiveData.observe(this) {
            binding.toolbar.title = it
        }

        viewModel.schedulesLiveData.observe(this) {
            // Each new schedules list replaces the adapter and attaches a fresh mediator. The tab
            // at position 0 is labeled as schedule 1.
            binding.viewPager.adapter = ScheduleAdapter(this, it)
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = getString(StringResources.tour_schedule_title, position + 1)
            }.attach()
        }

        viewModel.errorLiveData.observe(this) {
            // A blank or whitespace-only message skips the toast, but the screen still finishes.
            if (it.message.trim().isNotEmpty()) {
                toast(it.message.trim())
            }
            viewModel.finishEvent.call()
        }

        viewModel.loading.observe(this) {
            ProgressBarUtil.setVisible(binding.progressBar, it)
        }

        viewModel.finishEvent.observe(this) {
            setResult(FAIL_REQUEST_CONTENT)
            finish()
        }

        // This call comes last so that every observer above is already attached when the view
        // model starts loading from the intent extras.
        viewModel.init(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTourDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        bindData()
    }
}
