/*
 * Shows payment-gateway terms with one tab per term, each term's HTML rendered in a WebView
 * through an asset template. onCreate shows a loading indicator and asks the view model for data
 * with requestCredits2. The creditCardsLiveData observer then rebuilds the tabs, loads the first
 * term and hides the indicator. Selecting a tab finds the term whose name equals the tab text and
 * loads its contents. Pause and resume are forwarded to the WebView.
 */
package kr.co.belrato.waug.order.payments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import databinding.ServiceAllowBinding
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.waug.viewModels.CreditViewModel
import kr.co.belrato.waug.order.paymentType.PaymentBaseActivity
import loading.LoadingHelper

/**
 * The Hilt-generated base class Hilt_ServiceAllowActivity extends the class named here,
 * PaymentBaseActivity.
 */
@AndroidEntryPoint(PaymentBaseActivity::class)
class ServiceAllowActivity : Hilt_ServiceAllowActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ServiceAllowActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ServiceAllowBinding

    /**
     * viewModels() ties the view model to this activity, so it and its LiveData outlive
     * configuration changes.
     */
    private val viewModel: CreditViewModel by viewModels()

    private fun setContent(html: String) {
        binding.webView.apply {
            isVerticalScrollBarEnabled = false
            settings.apply {
                defaultFontSize = 14
                loadWithOverviewMode = true
                setSupportMultipleWindows(true)
            }
            // With a null base URL, relative links and resources in the HTML have no site to
            // resolve against.
            loadDataWithBaseURL(null, styleHtml(html), "text/html", "utf-8", null)
        }
    }

    // Inserts the text into the HTML template read from the asset file
    private fun styleHtml(html: String): String {
        // The asset template must hold one format slot for the term HTML. Any other percent sign
        // in it must be written as %%, or String.format throws.
        return String.format(ActivityUtil.readAssetFile(this, "service_allow.html"), html)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ServiceAllowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            // Terms are matched by display name. If two share a name, each match loads in turn and
            // the last one stays shown.
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewModel.creditCardsLiveData.value?.pgTermList
                    ?.forEach { if (it.termsName == tab.text) setContent(it.contents) }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })

        viewModel.creditCardsLiveData.observe(this) {
            // A null emission leaves the tabs and the WebView unchanged, but the indicator below
            // is still dismissed.
            it?.let {
                with(binding.tabLayout) {
                    // Clearing first keeps a repeated emission from appending a second copy of
                    // every tab.
                    removeAllTabs()
                    it.pgTermList.forEach { info ->
                        addTab(newTab().setText(info.termsName))
                    }
                }

                // The guard avoids indexing an empty list. With no terms, the WebView keeps
                // whatever it showed before.
                if (it.pgTermList.isNotEmpty()) {
                    setContent(it.pgTermList[0].contents)
                }
            }

            LoadingHelper.dismiss()
        }

        // The indicator is dismissed only in the observer above, so it stays up until the LiveData
        // emits.
        LoadingHelper.show(this)
        viewModel.requestCredits2()
    }

    override fun onPause() {
        // The WebView is paused before the activity's own pause work and resumed after
        // super.onResume, mirroring the lifecycle order.
        binding.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }
}
