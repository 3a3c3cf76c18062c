/*
 * Drives the main home screen: it shows a remote-configured logo, fills a sectioned RecyclerView
 * and turns each adapter click into navigation plus analytics events. All data comes through the
 * activity-scoped MainActivityViewModel. requestMainList feeds mainListLiveData, whose observer
 * loads the adapter, stops the refresh spinner and calls requestLocation. Each locationLiveData
 * emission then calls requestOptionalData, and jallaVoLiveData and goodsLiveData fill the recent
 * and nearby lists. The binding exists only between onCreateView and onDestroyView, so view access
 * must stay inside that window.
 */
package kr.co.belrato.waug.main.main

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsItem
import analytics.AnalyticsLogger as LogGaController
import analytics.sendBannerClick
import analytics.sendLinkClick as sendSectionClick
import analytics.sendItemClick as sendSectionItemClick
import com.airbnb.lottie.LottieCompositionFactory
import databinding.FragmentMainBinding
import imageloader.load
import java.util.Locale
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.main.MainCategoryDialog
import kr.co.belrato.waug.main.main.adapters.MainListAdapter
import kr.co.belrato.waug.managers.RateUsPopupManager
import kr.co.belrato.waug.model.remoteConfig.LogoResource
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.search.SearchActivity
import kr.co.belrato.waug.search.v2.SearchV2Activity
import kr.co.belrato.waug.theme.ThemeDetailActivity
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.viewModels.MainActivityViewModel
import kr.co.belrato.waug.webview.WebViewActivity

class MainFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window, so code that may run late reads _binding instead.
     */
    private var _binding: FragmentMainBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated; reading it before then throws because it is lateinit.
     */
    private lateinit var locationManager: LocationManager

    /**
     * Scoped to the host activity, so its LiveData values outlive this fragment's view;
     * onViewCreated relies on that to refill a recreated view from cached values.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view is not held, and so the async logo
        // listener sees null and stops.
        _binding = null
    }

    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("main_home_exit")

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        FBSendEvent.getInstance().sendEvent("main_home_enter")

        // Every resume reloads the main list, not only the first one.
        activityViewModel.requestMainList()

        // A location request is made here only when a list is already cached. On a first load the
        // mainListLiveData observer asks for location once the list arrives.
        if (activityViewModel.mainListLiveData.value != null) {
            activityViewModel.requestLocation(requireActivity())
        }
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than RESULT_CANCELED reloads the main list.
        if (result.resultCode != AppCompatActivity.RESULT_CANCELED) {
            activityViewModel.requestMainList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()

        // Uses the platform move transition for shared-element entry into this fragment.
        sharedElementEnterTransition = androidx.transition.TransitionInflater.from(activity)?.inflateTransition(android.R.transition.move)

        locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val mainLogo = FBRemoteConfig.getInstance().mainLogo
        // An empty link, or a type that is neither Image nor Lottie, falls back to the bundled
        // ic_main_logo.
        if (mainLogo.link.isNotEmpty()) {
            when (mainLogo.type) {
                LogoResource.Type.Image -> {
                    binding.logoImage.isVisible = true
                    binding.logoImage.load(mainLogo.link, isFade = false, isSvg = false)
                }
                LogoResource.Type.Lottie -> {
                    // The composition loads asynchronously and may finish after the view is
                    // destroyed. The listener therefore returns early when _binding is null, where
                    // the binding getter would throw.
                    LottieCompositionFactory.fromUrl(binding.logoLottie.context, mainLogo.link).addListener { composition ->
                        val logoLottie = _binding?.logoLottie ?: return@addListener
                        logoLottie.isVisible = true
                        logoLottie.setComposition(composition)
                    }
                }
                else -> {
                    binding.logoImage.isVisible = true
                    binding.logoImage.setImageResource(R.drawable.ic_main_logo)
                }
            }
        } else {
            binding.logoImage.isVisible = true
            binding.logoImage.setImageResource(R.drawable.ic_main_logo)
        }

        binding.btnSearch.clicksDelay().subscribe {
            // Locale equality needs both language and country, so only ko_KR opens
            // SearchV2Activity; a plain ko locale or any other opens SearchActivity.
            if (Locale.getDefault() == Locale.KOREA) {
                SearchV2Activity.startActivity(activity)
            } else {
                SearchActivity.startActivity(activity)
            }

            LogGaController.getInstance().sendSearchClick()
            FBSendEvent.getInstance().sendEvent("main_home_search_click")
        }

        // The spinner is cleared later by the mainListLiveData observer, not here.
        binding.swipeRefresh.setOnRefreshListener {
            activityViewModel.requestMainList()
        }

        // The lambdas are positional and must follow MainListAdapter's constructor order: area,
        // area-country, banner, category, recent, popular, nearby, sign-in, section link, goods
        // like, goods item, accommodation like, accommodation item, theme.
        binding.recyclerView.setAdapter(MainListAdapter(lifecycleScope, {
            AreaActivity.start(activity, it)
            FBSendEvent.getInstance().sendEvent("main_home_area_click", bundleOf("area_idx" to it))
        }, {
            activityViewModel.areaCountryTrigger.call()
        }, { bannerName, link ->
            LinkUtil.handleUriLink(requireActivity(), Uri.parse(link), object : LinkUtil.UriLinkCallback() {
                override fun onCouponCode(code: String) = CouponDownloadActivity.start(requireActivity(), code)

                override fun onUnhandledUrl(url: String) = WebViewActivity.startActivity(requireActivity(), url)
            })

            LogGaController.getInstance().sendBannerClick("banner_main_mid_v2", bannerName)
        }, { genre, themes ->
            MainCategoryDialog.show(genre, themes, parentFragmentManager)
        }, {
            GoodsDetailActivity.start(activity, it.goodsId, it)
            FBSendEvent.getInstance().sendEvent("main_home_recent_good_click", bundleOf("good_idx" to it.goodsId))
        }, {
            GoodsDetailActivity.start(activity, it.goodsId, it)
            FBSendEvent.getInstance().sendEvent("main_home_popular_good_click", bundleOf("good_idx" to it.goodsId))
        }, {
            GoodsDetailActivity.start(activity, it.goodsId, it)
            FBSendEvent.getInstance().sendEvent("main_home_nearby_good_click", bundleOf("good_idx" to it.goodsId))
        }, {
            // The outcome of sign-in comes back through onSuccessToSignIn.
            this.startSignIn()
        }, { sectionInfoModel, content ->
            val uri = Uri.parse(content)

            // Same routing as the banner link, but using the root view's context, which is valid
            // while a click is being handled.
            LinkUtil.handleUriLink(binding.root.context, uri, object: LinkUtil.UriLinkCallback() {
                override fun onCouponCode(code: String) = CouponDownloadActivity.start(binding.root.context, code)

                override fun onUnhandledUrl(url: String) = WebViewActivity.startActivity(binding.root.context, url)
            })

            LogGaController.getInstance().sendSectionClick("good_main", sectionInfoModel.title)
        }, {goodsModel, isLike ->
            activityViewModel.requestWishListByGoods(goodsModel, isLike)
        }, {sectionInfoModel, goodsModel ->
            GoodsDetailActivity.start(activity, goodsModel.goodsId, goodsModel)

            // Analytics takes the item id as a Double, so the goods id is converted, e.g. 1024
            // becomes 1024.0.
            LogGaController.getInstance().sendSectionItemClick(
                "good_main", sectionInfoModel.title,
                itemId = goodsModel.goodsId.toDouble(), itemName = goodsModel.goodsName,
                itemType = AnalyticsItem.AnalyticsItemType.ACTIVITY
            )

            FBSendEvent.getInstance().sendEvent("main_home_good_section_click", bundleOf(
                "section_title" to sectionInfoModel.title, "good_idx" to goodsModel.goodsId))
        }, { accommodationId, isLike ->
            activityViewModel.requestWishListByAccommodation(accommodationId, isLike)
        }, { sectionInfoModel, accommodationModel ->
            WausAccommodationDetailActivity.startActivity(activity, WausFilterModel(), accommodationModel)
            // Unlike the goods path, accommodation clicks log analytics only, with no Firebase
            // event, and open the detail with a default WausFilterModel.
            LogGaController.getInstance().sendSectionItemClick(
                "good_main", sectionInfoModel.title,
                itemId = accommodationModel.id.toDouble(), itemName = accommodationModel.title,
                itemType = AnalyticsItem.AnalyticsItemType.ACCOMMODATION
            )
        }, { themeIdx ->
            ThemeDetailActivity.start(activity, themeIdx)
            // Themes are logged by index under theme_idx.
            FBSendEvent.getInstance().sendEvent("main_home_theme_click", bundleOf("theme_idx" to themeIdx))
        }))

        activityViewModel.locationLiveData.observe(viewLifecycleOwner) {
           // Every new location emission triggers another requestOptionalData call.
           activityViewModel.requestOptionalData(requireContext(), it)
        }

        activityViewModel.locationPermissionTrigger.observe(viewLifecycleOwner) {
            // The grant or denial is handled in requestPermissionsLauncher.
            requestPermissionsLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        activityViewModel.mainListLiveData.observe(viewLifecycleOwner) {
            // The cache size follows the section count, e.g. 12 sections keep 12 off-screen views,
            // so scrolling back does not rebind them.
            binding.recyclerView.setItemViewCacheSize(it.size)
            (binding.recyclerView.adapter as MainListAdapter).putItems(it)
            // Stops the spinner whether the reload came from a swipe, a resume or refresh().
            binding.swipeRefresh.isRefreshing = false

            // Each delivered list restarts the location chain, so optional sections refresh with
            // the main list.
            activityViewModel.requestLocation(requireActivity())
        }

        activityViewModel.jallaVoLiveData.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as MainListAdapter).putRecentGoodList(it)
        }

        activityViewModel.goodsLiveData.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as MainListAdapter).putNearByGoodList(it)
        }

        // Fills the adapter at once from the cached value when the view is recreated. The observer
        // will also deliver the same value once the view lifecycle starts.
        activityViewModel.mainListLiveData.value?.let {
            binding.recyclerView.setItemViewCacheSize(it.size)
            (binding.recyclerView.adapter as MainListAdapter).putItems(it)
        }

        val jallaVoList = activityViewModel.jallaVoLiveData.value
        val nearbyGoodsList = activityViewModel.goodsLiveData.value

        // With neither auxiliary list cached, the location chain is started to fetch them.
        // Otherwise the cached lists are shown, and a missing one is left for its observer.
        if (jallaVoList == null && nearbyGoodsList == null) {
            activityViewModel.requestLocation(activity)
        } else {
            jallaVoList?.let {
                (binding.recyclerView.adapter as MainListAdapter).putRecentGoodList(it)
            }

            nearbyGoodsList?.let {
                (binding.recyclerView.adapter as MainListAdapter).putNearByGoodList(it)
            }
        }

        // Whether the dialog actually appears is decided inside RateUsPopupManager; it is asked on
        // every view creation.
        RateUsPopupManager.instance.showRateUsDialog(activity)
    }

    override fun refresh() {
        // Skips the reload when the fragment is not attached to an activity.
        if (activity == null) return

        activityViewModel.requestMainList()
    }

    /**
     * Registered as a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires.
     */
    private val requestPermissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        // Location is requested only when permission is granted; a denial does nothing here.
        if (it) {
            activityViewModel.requestLocation(requireActivity(), false)
        }
    }
}
