/*
 * Runs the main pass search screen: it loads its own main data and reflects the selections kept in
 * the activity-scoped shared view model. Three selector buttons open other destinations in the
 * same navigation graph, and their results come back through that shared view model, where
 * bindData observes them and writes them into the button titles. The search button's styling and
 * its click check both use checkEnableSearch. Main data fills the coupon area, the banners and the
 * section list, and their clicks open detail screens, resolve links and log analytics. A coupon
 * code is kept in requestCouponCode so that onSuccessToSignIn can start the download once sign-in
 * returns.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments

import adapters.RailEuropeMainListAdapter
import analytics.AnalyticsItem
import analytics.AnalyticsLogger as AnalyticsLoggerProvider
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding4.view.clicks
import coupon.CouponBinder
import dagger.hilt.android.AndroidEntryPoint
import databinding.RailEuropePassMainBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.data.entity.common.CouponEntity
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.SignInActivity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.components.image.initBanners
import kr.co.belrato.waug.components.image.setBanners
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.getStyledText
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.weldaLor.pass.viewModels.WeldaLorPassMainViewModel
import kr.co.belrato.waug.ota.weldaLor.pass.viewModels.WeldaLorPassViewModel
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.webview.WebViewActivity
import logging.logBannerClick
import logging.logItemClick
import logging.logSectionClick
import section.SectionListItem
import extensions.setTitleText
import titleview.setupTitleView

@AndroidEntryPoint(BaseFragment::class)
class WeldaLorPassMainFragment : Hilt_WeldaLorPassMainFragment() {

    private var _binding: RailEuropePassMainBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!

    /**
     * Activity scope shares one instance with the selection destinations, so a value picked there
     * shows up in this screen's observers.
     */
    private val activityViewModel: WeldaLorPassViewModel by activityViewModels()
    /**
     * Fragment scope keeps the loaded main data across view recreation, for example when returning
     * from a selection destination.
     */
    private val viewModel: WeldaLorPassMainViewModel by viewModels()

    /**
     * An empty string means no download is pending; the coupon button sets it before the sign-in
     * check.
     */
    private var requestCouponCode = ""    // 인증 후 자동으로 해당 쿠폰 다운로드 요청하기 위한 변수


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate rather than with the view, so navigating away and back does not fetch
        // again; the mainData observer hands the last value to the new view.
        viewModel.requestMain()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here because the fragment manager attaches the returned root itself.
        _binding = RailEuropePassMainBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Dropped before super so the binding does not outlive the view it belongs to.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView must install the adapter first, because the mainData observer in bindData casts
        // recyclerView.adapter to RailEuropeMainListAdapter.
        initView()
        bindData()
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result except RESULT_CANCELED counts as success; when sign-in was not started by a
        // coupon, the empty code makes this a no-op.
        if (result.resultCode != Activity.RESULT_CANCELED && requestCouponCode.isNotEmpty()) {    // 로그인 성공
            CouponDownloadActivity.start(requireActivity(), requestCouponCode)
            requestCouponCode = ""    // 쿠폰 다운로드 수행 후 초기화
        }
    }


    private fun initView() {
        // The getter is read once and the non-null binding is captured by the listeners below.
        val binding = binding

        binding.btnSelectCountry.setupTitleView(
            iconRes = R.drawable.ic_select_country,
            titleRes = R.string.rail_europe_select_countries
        ) {
            // The chosen value comes back through activityViewModel and is not passed as a
            // navigation argument.
            findNavController().navigate(R.id.action_rail_europe_pass_main_to_rail_europe_select_countries)
        }

        binding.btnSelectDate.setupTitleView(
            iconRes = R.drawable.ic_select_date,
            titleRes = R.string.rail_europe_select_travel_date
        ) {
            findNavController().navigate(R.id.action_rail_europe_pass_main_to_rail_europe_select_travel_date)
        }

        binding.btnSelectTraveler.setupTitleView(
            iconRes = R.drawable.ic_select_traveler,
            titleRes = R.string.rail_europe_select_travelers
        ) {
            findNavController().navigate(R.id.action_rail_europe_pass_main_to_rail_europe_select_travelers)
        }

        binding.noticeText.text = requireContext().getStyledText(R.string.rail_europe_notice)

        binding.btnSearch.clicksDelay()
            .subscribe {
                // The button stays clickable while styled as disabled, so the same check has to
                // run again here.
                if (activityViewModel.checkEnableSearch().not()) return@subscribe

                // postValue applies the null on the main thread after this handler returns,
                // clearing any earlier offer held in the shared view model.
                activityViewModel.passOfferInfo.postValue(null)
                findNavController().navigate(R.id.action_rail_europe_pass_main_to_rail_europe_pass_list)
            }

        // 스위스 패밀리 카드
        binding.checkSwissFamilyCard.clicks()
            .subscribe {
                // A null value counts as unchecked, so the first click sets true; the
                // onlySwissFamilyCard observer then swaps the checkbox icon.
                activityViewModel.onlySwissFamilyCard.value = (activityViewModel.onlySwissFamilyCard.value ?: false).not()
            }

        // 메인 배너
        binding.banners.initBanners()

        // Wish toggles go to the shared view model, while item clicks open the detail screen and
        // log under "good_rail_europe_main" with the section title, the numeric id converted to
        // Double.
        binding.recyclerView.adapter = RailEuropeMainListAdapter(
            onGoodsWishClick = { goods, isWished ->
                activityViewModel.requestWishListByGoods(goods, isWished)
            },
            onGoodsClick = { section, item ->
                GoodsDetailActivity.start(requireActivity(), item.goodsId, item)
                AnalyticsLoggerProvider.getInstance().logItemClick(
                    "good_rail_europe_main", section.title,
                    itemId = item.goodsId.toDouble(), itemName = item.goodsName, itemType = AnalyticsItem.AnalyticsItemType.ACTIVITY
                )
            },
            onAccommodationWishClick = { id, isWished ->
                activityViewModel.requestWishListByAccommodation(id, isWished)
            },
            onAccommodationClick = { section, item ->
                WausAccommodationDetailActivity.startActivity(requireActivity(), WausFilterModel(), item)
                AnalyticsLoggerProvider.getInstance().logItemClick(
                    "good_rail_europe_main", section.title,
                    itemId = item.id.toDouble(), itemName = item.title, itemType = AnalyticsItem.AnalyticsItemType.ACCOMMODATION
                )
            },
            onSectionButtonClick = { section, url ->
                LinkUtil.handleUriLink(requireActivity(), Uri.parse(url), object : LinkUtil.UriLinkCallback() {
                    // A coupon-code link starts the download directly, without the
                    // requestCouponCode and checkSignIn path that the coupon button uses.
                    override fun onCouponCode(couponCode: String) {
                        CouponDownloadActivity.start(requireActivity(), couponCode)
                    }

                    // Links that LinkUtil does not handle open in the in-app web view.
                    override fun onUnhandledUrl(url: String) {
                        WebViewActivity.startActivity(requireActivity(), url)
                    }
                })
                AnalyticsLoggerProvider.getInstance().logSectionClick("good_rail_europe_main", section.title)
            },
            onSignInClick = { startSignIn() }
        )
    }

    private fun bindData() {
        val binding = binding

        // 국가/날짜/유저 선택값 유지
        activityViewModel.selectedCountry.observe(viewLifecycleOwner) { item ->
            binding.btnSelectCountry.setTitleText(item.label)
        }
        activityViewModel.validityStartDate.observe(viewLifecycleOwner) { rawDate ->
            val date: LocalDate = try {
                // LocalDate.parse expects ISO yyyy-MM-dd; a null or malformed value throws and
                // falls through to the fallback.
                LocalDate.parse(rawDate)
            } catch (e: Exception) {
                // Any failure shows tomorrow's date rather than leaving the title empty.
                LocalDate.now().plusDays(1)
            }
            // Formatted with the pattern taken from the string resource, so the shown text follows
            // the resource's locale.
            val dateText = DateTimeFormatter.ofPattern(getString(R.string.rail_europe_travel_month_format)).format(date)

            binding.btnSelectDate.setTitleText(dateText)
        }

        activityViewModel.selectedTravelers.observe(viewLifecycleOwner) {
            // These are lists, not counts, and their size gives the number; travelers of any other
            // type are not shown.
            val adultTravelerCount = it.filter { it.type == "ADULT" }
            val youthTravelerCount = it.filter { it.type == "YOUTH" }
            val seniorTravelerCount = it.filter { it.type == "SENIOR" }

            val travelersText = StringBuilder().apply {
                // With two ADULT and one SENIOR the text is the adult label with count 2, then ",
                // ", then the senior label with count 1; an empty list gives an empty title.
                if (adultTravelerCount.isEmpty().not()) {
                    append("${getString(R.string.rail_europe_adult)} ${getString(R.string.rail_europe_travelers_count_format, adultTravelerCount.size)}")
                }
                if (youthTravelerCount.isEmpty().not()) {
                    // The separator is added only when text already exists, so a youth-only
                    // selection has no leading comma.
                    if (isNotEmpty()) {
                        append(", ")
                    }
                    append("${getString(R.string.rail_europe_youth)} ${getString(R.string.rail_europe_travelers_count_format, youthTravelerCount.size)}")
                }
                if (seniorTravelerCount.isEmpty().not()) {
                    if (isNotEmpty()) {
                        append(", ")
                    }
                    append("${getString(R.string.rail_europe_senior)} ${getString(R.string.rail_europe_travelers_count_format, seniorTravelerCount.size)}")
                }
            }.toString()

            binding.btnSelectTraveler.setTitleText(travelersText)
        }

        // 스위스 패밀리 카드 체크값 유지
        activityViewModel.onlySwissFamilyCard.observe(viewLifecycleOwner) { isChecked ->
            binding.checkSwissFamilyCard.setCompoundDrawablesWithIntrinsicBounds(
                if (isChecked) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked,
                0,
                0,
                0
            )
        }

        // Recomputes the check whenever any of the three inputs changes; MediatorLiveData observes
        // its sources only while it has an active observer, which ties it to the view lifecycle.
        val isEnableSearch = MediatorLiveData<Boolean>()
        isEnableSearch.addSource(activityViewModel.selectedCountry) {
            isEnableSearch.value = activityViewModel.checkEnableSearch()
        }
        isEnableSearch.addSource(activityViewModel.validityStartDate) {
            isEnableSearch.value = activityViewModel.checkEnableSearch()
        }
        isEnableSearch.addSource(activityViewModel.selectedTravelers) {
            isEnableSearch.value = activityViewModel.checkEnableSearch()
        }
        isEnableSearch.observe(viewLifecycleOwner) {
            // Styling only; the click handler in initView decides whether search runs.
            binding.btnSearch.setBackgroundResource(if (it) R.drawable.bg_button_enabled else R.drawable.bg_button_disabled)
            binding.btnSearch.setTextColor(
                ContextCompat.getColor(binding.btnSearch.context, if (it) R.color.button_text_enabled else R.color.button_text_disabled)
            )
        }

        // 스위스 패밀리 카드에 대한 안내 보여줄지 여부
        activityViewModel.isShowSwissFamilyCardView.observe(viewLifecycleOwner) {
            binding.swissFamilyCardLayout.visibility = if (it) View.VISIBLE else View.GONE
        }

        // 메인 데이터
        viewModel.mainData.observe(viewLifecycleOwner) {
            // An invalid coupon hides the whole coupon area instead of showing a disabled button.
            if (CouponEntity.isInvalidate(it.coupon)) {
                binding.couponLayout.visibility = View.GONE
            } else {
                binding.couponLayout.visibility = View.VISIBLE

                CouponBinder.bind(binding.btnCoupon, it.coupon, DateTimeFormatter.ISO_LOCAL_DATE_TIME) { couponCode ->
                    requestCouponCode = couponCode    // 다운로드 쿠폰 코드 저장

                    // The code is stored first; the lambda here downloads and clears it, and if
                    // sign-in is started instead, onSuccessToSignIn uses the stored code.
                    checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                        CouponDownloadActivity.start(requireActivity(), couponCode)

                        // 요청된 쿠폰 다운로드 수행 후 초기화
                        requestCouponCode = ""
                    })
                }
            }

            // Banner links resolve the same way as section buttons and are logged by banner name.
            binding.banners.setBanners(it.banners) { name, url ->
                LinkUtil.handleUriLink(requireActivity(), Uri.parse(url), object : LinkUtil.UriLinkCallback() {
                    override fun onCouponCode(couponCode: String) {
                        CouponDownloadActivity.start(requireActivity(), couponCode)
                    }

                    override fun onUnhandledUrl(url: String) {
                        WebViewActivity.startActivity(requireActivity(), url)
                    }
                })
                AnalyticsLoggerProvider.getInstance().logBannerClick("banner_rail_europe_main", name)
            }

            (binding.recyclerView.adapter as RailEuropeMainListAdapter).putItems(
                it.sections.map { SectionListItem(it, 0) }.toArrayList()
            )
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            // Forwards this screen's loading state to the shared view model, so the activity's
            // loading event reflects it.
            activityViewModel.loadingEvent.value = it
        }
    }
}
