/*
 * Shows the vouchers of one order as swipeable pages, with a seller logo and a page indicator
 * above them. onCreate reads the order values from the intent into VoucherViewModel, builds the
 * pager, observes the model and only then asks it to reload. A new voucher list rebuilds one page
 * per voucher and resets the page index to 0. From then on, swipes write the page index and the
 * seller logo follows it. handleOnScrollChanged lets a voucher page hide the indicator while
 * scrolling down.
 */
package kr.co.belrato.waug.main.voucher

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.databinding.RaldeNixBinding
import kr.co.belrato.core.common.utils.IntentUtils
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.model.php.RaldeNixInfoDTO
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.voucher.fragments.raldeNix.RaldeNixFragment
import kr.co.belrato.waug.viewModels.VoucherViewModel
import kr.co.belrato.waug.util.ImageLoader

@AndroidEntryPoint(BaseActivity::class)
class RaldeNixActivity : Hilt_RaldeNixActivity() {

    /**
     * Scoped to this activity, so it survives configuration changes together with its LiveData
     * values.
     */
    private val viewModel by viewModels<VoucherViewModel>()

    private lateinit var pagerAdapter: VoucherPagerAdapter
    private lateinit var binding:RaldeNixBinding

    private fun bindData() {

        // Each list replaces every page, and the indicator appears only for two or more vouchers.
        // Setting the index to 0 makes the logo observer run again for the first page.
        viewModel.voucherListLiveData.observe(this) {
            pagerAdapter.putItems(it)
            binding.pageIndicator.isVisible = it.size > 1
            viewModel.pageIndexLiveData.value = 0
        }

        viewModel.pageIndexLiveData.observe(this){
            // getOrNull keeps an out-of-range index from throwing. For example, index 2 on a
            // two-voucher list gives null, and an empty logo string also hides the logo.
            val path = viewModel.voucherListLiveData.value?.getOrNull(it)?.sellerLogo.takeIf { !it.isNullOrEmpty() }
            if(path != null) {
                binding.sellerLogoContainer.isVisible = true
                binding.imageSellerLogo.isVisible = true
                ImageLoader.load(binding.imageSellerLogo, path)
            }else{
                binding.sellerLogoContainer.isVisible = false
                binding.imageSellerLogo.isVisible = false
            }
        }

        viewModel.pageIndicatorLiveData.observe(this) {
            binding.pageIndicator.text = it
        }
    }

    private fun checkIntent() {
        viewModel.setOrderInfo(
            orderNum = IntentUtils.getStringExtra(intent, EXTRA_ORDER_NUM, ""),
            endDate = intent.getLongExtra(EXTRA_GOODS_IDX, 0L),
            startDate = intent.getLongExtra(EXTRA_ORDER_GOODS_IDX, 0L)
        )
    }

    private fun fetchData() {
        viewModel.reloadVoucher()
    }

    private fun initView() {
        this.pagerAdapter = VoucherPagerAdapter(this)
        binding.viewPager.adapter = this.pagerAdapter
        // Leaves a 20 dp gap, converted to pixels, between neighbouring pages.
        binding.viewPager.setPageTransformer(MarginPageTransformer(20f.getDpToPixel()))
        binding.viewPager.setCurrentItem(0, false)
        // Each swipe stores the new position, which reselects the seller logo through the observer
        // in bindData.
        binding.viewPager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                viewModel.pageIndexLiveData.value = position
            }
        })

        binding.btnClose.clicksDelay().subscribe {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RaldeNixBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The order matters: order info is set before fetchData reloads, and initView creates
        // pagerAdapter before bindData's observer can call putItems on it.
        checkIntent()
        initView()
        bindData()
        fetchData()
    }


    /**
     * A voucher page's scroll: the page indicator (shown for more than one voucher) hides while the
     * page scrolls down and shows again when it scrolls back up.
     */
    fun handleOnScrollChanged(scrollY: Int, oldScrollY: Int) {
        // With two vouchers, going from oldScrollY 200 to scrollY 300 hides the indicator, while
        // going from 300 to 150, or no change, shows it. A single voucher keeps it hidden.
        val several = (viewModel.voucherListLiveData.value?.size ?: 0) > 1
        binding.pageIndicator.isVisible = several && scrollY <= oldScrollY
    }

    /**
     * Paired with onResume, so every visible stretch logs one enter and one exit event.
     */
    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("voucher_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("voucher_enter",bundleOf("type" to 0))
    }

    companion object {

        private const val EXTRA_ORDER_NUM = "order_num"
        private const val EXTRA_GOODS_IDX = "good_idx"
        private const val EXTRA_ORDER_GOODS_IDX = "order_good_idx"
        fun start(context: Context, orderNum: String, goodIdx: Long, orderGoodIdx:Long) {
            val intent = Intent(context, RaldeNixActivity::class.java)
            intent.putExtra(EXTRA_ORDER_NUM, orderNum)
            intent.putExtra(EXTRA_GOODS_IDX, goodIdx)
            intent.putExtra(EXTRA_ORDER_GOODS_IDX, orderGoodIdx)
            // Lets callers start this screen from a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }


    private inner class VoucherPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity){

        private val fragments = ArrayList<Fragment>()

        /**
         * Returns the instance built in putItems for that position. Each page knows its voucher
         * only by index.
         */
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }

        @SuppressLint("NotifyDataSetChanged")
        fun putItems(voucherDetailList:List<RaldeNixInfoDTO.Voucher>) {
            // An empty list leaves zero pages. notifyDataSetChanged then rebinds every page,
            // because each voucher list replaces all of them.
            fragments.clear()
            voucherDetailList.indices.forEach {
                fragments.add(RaldeNixFragment.newInstance(it))
            }
            notifyDataSetChanged()
        }
    }
}
