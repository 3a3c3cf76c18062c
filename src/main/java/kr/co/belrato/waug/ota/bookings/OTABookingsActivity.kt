/*
 * Shows the signed-in user's bookings of one type as swipeable tabs. onCreate sets up the toolbar
 * and observes the view model's booking data. Each emission records the type, sets the info menu
 * item's visibility and the title, and installs a new PagerAdapter whose pages all share one
 * result launcher. The launching intent reaches viewModel.init only after the sign-in check
 * passes, either directly or through onSuccessToSignIn. When a detail screen returns result code
 * 1000, the adapter tells every page fragment to reload.
 */
package kr.co.belrato.waug.ota.bookings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import types.BookingTabType
import types.BookingType
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityOTABookingsBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.ota.bookings.OTABookingsViewModel

@AndroidEntryPoint(BaseActivity::class)
class OTABookingsActivity : Hilt_OTABookingsActivity() {
    companion object {
        /**
         * Starts the screen from a fragment, putting the booking type in the "type" extra; that
         * intent is later handed to viewModel.init.
         */
        fun start(fragment: Fragment, type: BookingType) {
            Intent(fragment.activity, OTABookingsActivity::class.java).let {
                it.putExtra("type", type)
                fragment.startActivity(it)
            }
        }

        /** The same from a screen (the stays booking success screen's bookings button). */
        fun start(activity: Activity, type: BookingType) {
            activity.startActivity(Intent(activity, OTABookingsActivity::class.java).putExtra("type", type))
        }
    }

    /**
     * Assigned in onCreate before any observer or launcher callback can read it.
     */
    private lateinit var binding: ActivityOTABookingsBinding

    /**
     * Null until onCreateOptionsMenu runs. The data observer and the menu callback both set its
     * visibility, so whichever runs second still leaves it shown only for Waus.
     */
    private var infoMenuItem: MenuItem? = null
    private val viewModel: OTABookingsViewModel by viewModels()

    /**
     * Until the first data arrives, this default keeps the info item visible if the menu is built
     * first.
     */
    private var currentBookingType = BookingType.Waus

    // Result code 1000 means the reservation data changed, so every tab reloads
    private val reservationDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1000) {
                (binding.viewPager.adapter as PagerAdapter).refresh()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOTABookingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Every emission replaces the adapter, so the pages are rebuilt from scratch for the
        // emitted type.
        viewModel.otaBookingDataLiveData.observe(this) {
            currentBookingType = it.type
            infoMenuItem?.isVisible = it.type == BookingType.Waus
            binding.titleText.text = when(it.type) {
                BookingType.Waus -> getString(R.string.title_waus_bookings)
                BookingType.Renbevan -> getString(R.string.title_renbevan_bookings)
                BookingType.RentalCar -> getString(R.string.title_rental_car_bookings)
                BookingType.WeldaLor -> getString(R.string.title_rail_europe_bookings)
            }
            if (it.tabs.isEmpty()) binding.tabLayout.visibility = View.GONE

            val tabs = it.tabs
            // ViewPager2 keeps up to two pages on each side of the current one. With at most three
            // pages, all of them stay created, which lets refresh find each one by its tag.
            binding.viewPager.offscreenPageLimit = 2
            binding.viewPager.adapter =
                PagerAdapter(this, it.type, reservationDetailLauncher)
            // Labels come from the view model's tabs list rather than the adapter. For example,
            // with two names and three pages, the third tab gets empty text.
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = if (position in 0..tabs.lastIndex) tabs[position] else ""
            }.attach()
        }

        viewModel.finishEvent.observe(this) { finish() }

        // Bookings load only once sign-in is confirmed; otherwise the sign-in result arrives in
        // onSuccessToSignIn.
        checkSignIn({
            viewModel.init(this, intent)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_ota_bookings, menu)
        // Reads currentBookingType in case the data arrived before the menu existed.
        infoMenuItem = menu.findItem(R.id.action_info).also {
            it.isVisible = currentBookingType == BookingType.Waus
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishAfterTransition()
            }
            R.id.action_info-> {
                DialogUtil.instance.showWausBookingsInfo(this)
            }
        }
        // Reports every item as handled, including ids that match neither branch.
        return true
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than RESULT_CANCELED counts as signed in and loads the bookings; a
        // cancelled sign-in closes the screen.
        when (result.resultCode != Activity.RESULT_CANCELED) {
            true -> viewModel.init(this, intent)
            false -> finish()
        }
    }

    /**
     * Builds its page fragments once, in init. WeldaLor gets a single ALL page; every other type
     * gets confirm, complete and cancel pages, in that order.
     */
    private class PagerAdapter(
        activity: AppCompatActivity,
        type: BookingType,
        reservationDetailLauncher: ActivityResultLauncher<Intent>
    ) :
        FragmentStateAdapter(activity) {

        private val fragments = arrayListOf<BaseFragment>()
        /**
         * Used by refresh to look up the fragments the pager has actually attached.
         */
        private val fragmentManager = activity.supportFragmentManager

        init {
            fragments.addAll(when (type == BookingType.WeldaLor) {
                true -> arrayListOf(
                    OTABookingFragment.newInstance(
                        type,
                        BookingTabType.ALL,
                        reservationDetailLauncher
                    )
                )
                false -> arrayListOf(
                    OTABookingFragment.newInstance(
                        type,
                        BookingTabType.TYPE_CONFIRM,
                        reservationDetailLauncher
                    ),
                    OTABookingFragment.newInstance(
                        type,
                        BookingTabType.TYPE_COMPLETE,
                        reservationDetailLauncher
                    ),
                    OTABookingFragment.newInstance(
                        type,
                        BookingTabType.TYPE_CANCEL,
                        reservationDetailLauncher
                    )
                )
            })
        }

        /**
         * Hands back the prebuilt instance. The fragment manager tags each page "f" plus its item
         * id, which by default is the position, and refresh builds the same tag to find it.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
        /**
         * This is 1 for WeldaLor and 3 for the other types.
         */
        override fun getItemCount(): Int = fragments.size

        /**
         * Reloads every page fragment held by the fragment manager, not just the visible one.
         */
        fun refresh() = fragments.indices.forEach { position ->
            (fragmentManager.findFragmentByTag("f${getItemId(position)}") as? BaseFragment)?.refresh()
        }
    }
}
