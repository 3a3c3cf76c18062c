/*
 * Shows one booking's detail, opened either from a deep link or from an explicit intent carrying
 * extras. onCreate builds the layout and toolbar, then initView wires navigation and the view
 * model observers, and only then does checkRequireAndFetch read the booking number and id and ask
 * the view model to load the detail. A navigation host switches between the detail and refund
 * destinations, and each switch resets the toolbar's title and icon. Loading, progress and error
 * events from the view model drive the loader, the progress bar and toasts.
 */
package kr.co.belrato.waug.ota.weldaLor.booking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController

import dagger.hilt.android.AndroidEntryPoint

import databinding.ActivityBookingDetailBinding

import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.ota.weldaLor.booking.viewModels.WeldaLorBookingDetailViewModel

import loading.LoadingHelper

import progress.ProgressBarUtil

@AndroidEntryPoint(BaseActivity::class)
class WeldaLorBookingDetailActivity : Hilt_WeldaLorBookingDetailActivity() {
    private lateinit var binding: ActivityBookingDetailBinding

    private lateinit var navController: NavController
    private val viewModel: WeldaLorBookingDetailViewModel by viewModels()

    /**
     * Finishes the activity whenever the input can't identify a booking. Otherwise it passes the
     * number and id to the view model and starts the request.
     */
    private fun checkRequireAndFetch() {
        val isDeepLinkExecuted = intent.action == Intent.ACTION_VIEW
        var bookingNumber = ""
        var bookingId: Long = -1

        if (isDeepLinkExecuted) {
            val deepLinkUri = intent.data ?: run {
                finish()
                return
            }

            if (deepLinkUri.pathSegments.isEmpty()) {
                finish()
                return
            }

            // A deep link must have exactly two path segments. The last one is the booking number,
            // so a path like /x/ABC123 gives "ABC123".
            if (deepLinkUri.pathSegments.size != 2) {
                finish()
                return
            }

            deepLinkUri.lastPathSegment?.let {
                bookingNumber = it
            }
            
            // A bookingId that is missing or not numeric ends up as -1. For example, "abc" makes
            // toLong throw, and the catch returns -1.
            bookingId = try {
                deepLinkUri.getQueryParameter("bookingId")?.toLong() ?: -1
            } catch (e: Exception) {
                -1
            }
        } else {
            intent.getStringExtra("bookingNumber")?.let {
                bookingNumber = it
            }
            // If the extra is absent, the id defaults to -1, the same marker the deep-link branch
            // uses.
            bookingId = intent.getLongExtra("bookingId", -1)
        }

        // The activity closes only when both values are missing, so either one alone is enough. An
        // empty number with id 7 still proceeds.
        if (bookingNumber.isEmpty() && bookingId == -1L) {
            finish()
            return
        }

        viewModel.initRequireData(bookingNumber, bookingId)
        // The request uses the number the view model stored in initRequireData, not the local
        // variable.
        viewModel.requestWeldaLorBookingsDetail(viewModel.bookingNumber)
    }

    private fun initView() {
        val navHostFragment = supportFragmentManager.findFragmentById(IdRes.navHostFragment) as NavHostFragment
        navController = navHostFragment.navController
        binding.toolbar.setupWithNavController(navController)

        binding.toolbar.setNavigationOnClickListener {
            // navigateUp returns false at the start destination, so back from the detail screen
            // closes the activity.
            if (!navController.navigateUp()) {
                finish()
            }
        }

        // The refund title depends on the view model's refundType. "AUTO" gets the automatic title
        // and any other value the manual one. Destinations other than these two leave the toolbar
        // unchanged.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == IdRes.bookingDetailDestination) {
                binding.toolbar.title = getString(StringResources.bookingDetailTitle)
                binding.toolbar.setNavigationIcon(DrawableRes2.backIcon)
            } else if (destination.id == IdRes.refundDestination) {
                (when(viewModel.refundType) {
                    "AUTO" -> getString(StringResources.autoRefundTitle)
                    else -> getString(StringResources.manualRefundTitle)
                }).let { binding.toolbar.title = it }
                binding.toolbar.setNavigationIcon(DrawableRes2.closeIcon)
            }
        }

        // bottomLoadingEvent toggles the inline progress bar, while loadingEvent below shows or
        // hides the loader overlay.
        viewModel.bottomLoadingEvent.observe(this@WeldaLorBookingDetailActivity) { isShow ->
            ProgressBarUtil.setVisible(binding.progressBar, isShow)
        }

        viewModel.loadingEvent.observe(this@WeldaLorBookingDetailActivity) { isShow ->
            if (isShow) LoadingHelper.show(activity = this@WeldaLorBookingDetailActivity)
            else LoadingHelper.hide()
        }
        
        viewModel.errorEvent.observe(this@WeldaLorBookingDetailActivity) { errorResponseDTO ->
            ToastUtils.show(this@WeldaLorBookingDetailActivity, errorResponseDTO.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBookingDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        initView()

        checkRequireAndFetch()
    }

    companion object {
        private const val EXTRA_BOOKING_NUMBER = "bookingNumber"
        private const val EXTRA_BOOKING_ID = "bookingId"

        /**
         * Launches through the caller's result launcher so the caller can receive this activity's
         * result. The extra keys match the ones read in checkRequireAndFetch.
         */
        fun start(context: Context, activityResultLauncher: ActivityResultLauncher<Intent>, bookingNumber: String, bookingId: Long) {
            val intent = Intent(context, WeldaLorBookingDetailActivity::class.java).apply {
                putExtra(EXTRA_BOOKING_NUMBER, bookingNumber)
                putExtra(EXTRA_BOOKING_ID, bookingId)
            }
            activityResultLauncher.launch(intent)
        }
    }
}
