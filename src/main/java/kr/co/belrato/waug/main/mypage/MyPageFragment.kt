/*
 * Renders the My Page tab as either a signed-in profile or a sign-in prompt, using a
 * MainActivityViewModel shared with the host activity, and routes its buttons to other screens
 * while sending analytics events. onResume either asks the view model for fresh page info or
 * clears it. The observers set up in onViewCreated then turn loading, data, failure and error
 * signals into visibility changes, toasts, sign-out or navigation. Most menu actions run through
 * checkSignIn with a callback, and two activity-result launchers refresh the page after profile
 * edits or react to settings changes. processLogout clears member, auth, local database and
 * push-token state before resetting the view model.
 */
package kr.co.belrato.waug.main.mypage

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.event.StandardEventCategory
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.auth.SignInActivity
import types.BookingType
import databinding.FragmentMyPageBinding
import java.net.HttpURLConnection
import java.util.Locale
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.faq.FaqActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.firebase.fcm.FcmTokenUseCase
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.goods.reviews.WriteReviewActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartListActivity
import kr.co.belrato.waug.main.mypage.coupon.MyPageCouponActivity
import kr.co.belrato.waug.main.mypage.order.ActivityOrderActivity
import kr.co.belrato.waug.main.mypage.point.PointActivity
import kr.co.belrato.waug.main.mypage.profile.ProfileActivity
import kr.co.belrato.waug.main.mypage.reviews.MyReviewsActivity
import kr.co.belrato.waug.main.mypage.settings.SettingsActivity
import kr.co.belrato.waug.main.mypage.terms.TermsActivity
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.bookings.OTABookingsActivity
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.room.deleteAllRecentlyGoods
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.util.UserPreferences
import kr.co.belrato.waug.viewModels.MainActivityViewModel
import kr.co.belrato.waug.webview.WebViewActivity
import entity.MyPageInfo
import mi.WritableReview
import imageloader.loadImage
import database.RoomManager as DatabaseProvider
import members.MemberRepository

@AndroidEntryPoint(BaseFragment::class)
class MyPageFragment : Hilt_MyPageFragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView, so the fragment does not keep
     * a destroyed view tree alive.
     */
    private var _binding: FragmentMyPageBinding? = null
    /**
     * Throws if read while _binding is null, so any code using it must run while the view exists;
     * the observers are tied to viewLifecycleOwner for that reason.
     */
    private val binding get() = _binding!!
    /**
     * activityViewModels scopes this to the host activity, so the same instance and its LiveData
     * are shared with the activity and with other fragments that ask for it.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentMyPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        // Pairs with the enter event in onResume, so each stretch of time the tab is visible is
        // bracketed by one enter and one exit event.
        FBSendEvent.instance.sendEvent("main_my_page_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.instance.sendEvent("main_my_page_enter")

        // This runs on every resume, so coming back from any screen refreshes the coupon count,
        // points and writable review.
        val context = requireContext()
        // If the user is not logged in then set myPageLiveData's value to null
        if (!AuthManager.isSignedOut(context)) {
            // The result of this fetch arrives through the myPageLiveData observer registered in
            // onViewCreated.
            activityViewModel.requestMyPageInfo()
        } else {
            activityViewModel.clearMyPageInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView runs before the observers are registered, so click handlers and the review
        // coupon tag are in place before the first emission redraws the page.
        initView()

        // Loading only hides the contents; they become visible again when myPageLiveData emits
        // or the request fails.
        activityViewModel.loading.observe(viewLifecycleOwner) {
            // A false value leaves visibility unchanged.
            if (it) {
                binding.contents.visibility = View.GONE
            }
        }

        // Every emission goes to updateMyPage, including the value set by clearMyPageInfo; a null
        // value shows the signed-out layout.
        activityViewModel.myPageLiveData.observe(viewLifecycleOwner, Observer { data ->
            binding.contents.visibility = View.VISIBLE
            updateMyPage(data)
        })

        // On failure the local session is dropped, and updateMyPage with no argument falls back to
        // its null default, which shows the signed-out layout.
        activityViewModel.myPageFailureTrigger.observe(viewLifecycleOwner) {
            AuthManager.signOut(requireActivity())
            binding.profileImgView.clearProfileImage()
            binding.contents.visibility = View.VISIBLE
            updateMyPage()
        }

        activityViewModel.errorEvent.observe(viewLifecycleOwner) {
            // A null event is ignored.
            it ?: return@observe
            val activity = requireActivity()
            // Only these four status codes get a reaction; any other code shows nothing here.
            when (it.statusCode) {
                HttpURLConnection.HTTP_BAD_REQUEST -> {
                    // A bad request shows the server's message when it is non-empty, otherwise a
                    // generic string.
                    if (it.message.isNotEmpty()) {
                        it.message.let { message ->
                            showToast(message)
                        }
                    } else {
                        showToast(StringResources.error_bad_request)
                    }
                }

                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    showToast(StringResources.error_unauthorized)

                    // Unauthorized signs the user out and restarts MainActivity, which rebuilds
                    // the whole main screen.
                    AuthManager.signOut(activity)
                    MainActivity.start(activity)
                }

                HttpURLConnection.HTTP_NOT_FOUND -> {
                    showToast(StringResources.error_not_found)

                    // Not found finishes the host activity, which closes the whole main screen and
                    // not only this tab.
                    activity.finish()
                }

                HttpURLConnection.HTTP_BAD_METHOD -> {
                    showToast(StringResources.error_method_not_allowed)
                }
            }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun initView() = with(binding) {

        btnAppSettings.clicksDelay().subscribe {
            // languageLauncher is handed over so the settings screen's result comes back to this
            // fragment.
            SettingsActivity.start(requireActivity(), languageLauncher)
        }

        btnBenefits.clicksDelay().subscribe {
            // The default locale's language code goes into the URL path, so a Korean device would
            // use "ko".
            val language = Locale.getDefault().language
            val url = "https://www.travel.example/$language/benefit-guide?waugApp=true"
            WebViewActivity.startActivity(this@MyPageFragment, url, getString(StringResources.benefit_guide))
            FBSendEvent.instance.sendEvent("main_my_page_benefit_click")
        }

        btnTerms.clicksDelay().subscribe {
            TermsActivity.start(requireActivity())
            FBSendEvent.instance.sendEvent("main_my_page_term_click")
        }

        btnWaugCompanyInfo.clicksDelay().subscribe {
            CompanyInfoActivity.start(requireActivity())
        }

        currentVersionText.text = "ver 2.27.12"

        btnLogout.clicksDelay().subscribe {
            showLogoutAlert {
                // Runs only after the user confirms in the dialog; preferences are cleared before
                // processLogout runs.
                UserPreferences.getInstance(requireActivity()).clear()
                FBSendEvent.instance.sendEvent("main_my_page_sign_out_click")
                processLogout()
            }
        }

        initUserView()

        initReview()

        initMenu()
    }

    private fun initUserView() = with(binding) {
        txtLogin.clicksDelay().subscribe {
            // The login text only reacts while signed out, so a tap while signed in does nothing.
            if (AuthManager.isSignedOut(requireActivity())) {
                startSignIn()
                FBSendEvent.instance.sendEvent("main_my_page_sign_in_click")
            }
        }

        txtMyProfile.clicksDelay().subscribe {
            if (!AuthManager.isSignedOut(requireActivity())) {
                // Opened through refreshLauncher, so returning with RESULT_OK refetches page info.
                ProfileActivity.startForResult(requireActivity(), refreshLauncher)
                FBSendEvent.instance.sendEvent("main_my_page_profile_click")
            }
        }

        btnCoupon.clicksDelay().subscribe {
            // The action lambda goes to checkSignIn together with the sign-in origin type; the
            // same pattern guards every member-only entry below.
            checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                MyPageCouponActivity.start(requireActivity())
                FBSendEvent.instance.sendEvent("main_my_page_coupon_click")
            })
        }

        btnPoint.clicksDelay().subscribe {
            checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                PointActivity.start(requireActivity())
                FBSendEvent.instance.sendEvent("main_my_page_point_click")
            })
        }
    }

    private fun initReview() = with(binding) {
        // The tag is computed once here and again by languageLauncher after a currency change.
        updateReviewCouponTag()

        containerWritableReviewRepresentative.clicksDelay().subscribe {
            // The value is read at click time rather than captured at setup, so the handler
            // follows the latest emission; if there is no data or no writable review, the click
            // does nothing.
            val data = activityViewModel.myPageLiveData.value

            val model = data?.writableReview ?: return@subscribe
            val type = model.type

            // Only "goods" and "accommodation" open a detail screen here, while the write button
            // below also accepts "rentalCar".
            if (type == "goods") {
                GoodsDetailActivity.start(requireActivity(), model.id)
                FBSendEvent.instance.sendEvent(
                    "review_writable_good_click",
                    bundleOf("good_idx" to model.id)
                )
            } else if (type == "accommodation") {
                // The accommodation detail screen receives a new filter model with only the
                // accommodation id set.
                val wausFilterModel = WausFilterModel().apply {
                    accommodationId = model.id
                }
                WausAccommodationDetailActivity.startActivity(requireActivity(), wausFilterModel)
            }
        }

        btnWriteReview.clicksDelay().subscribe {
            val data = activityViewModel.myPageLiveData.value
            val model = data?.writableReview ?: return@subscribe
            val type = model.type

            // Only these three types start a new review, and the model's id, orderId and type are
            // passed through unchanged.
            if (type == "rentalCar" || type == "accommodation" || type == "goods") {
                WriteReviewActivity.startNewReview(
                    requireActivity(),
                    model.id,
                    model.orderId,
                    model.type
                )
            }
        }

        btnSeeAll.clicksDelay().subscribe {
            checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                MyReviewsActivity.start(requireActivity())
                FBSendEvent.instance.sendEvent("main_my_page_review_click")
            })
        }
    }

    private fun initMenu() = with(binding) {
        menuTxtCart.clicksDelay().subscribe {
            checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                CartListActivity.startActivityFromFragment(this@MyPageFragment)
                FBSendEvent.instance.sendEvent("main_my_page_cart_click")
            })
        }

        menuTxtActivity.clicksDelay().subscribe {
            checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                ActivityOrderActivity.launch(requireActivity())
                FBSendEvent.instance.sendEvent("main_my_page_purchase_click")
            })
        }

        menuTxtAccommodation.clicksDelay().subscribe {
            checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                // The four booking menus share OTABookingsActivity and differ only in the
                // BookingType they pass.
                OTABookingsActivity.start(this@MyPageFragment, BookingType.Waus)
            })
        }

        menuTxtDomesticTrain.clicksDelay().subscribe {
            checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                OTABookingsActivity.start(this@MyPageFragment, BookingType.Renbevan)
            })
        }

        menuTxtRentalCar.clicksDelay().subscribe {
            checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                OTABookingsActivity.start(this@MyPageFragment, BookingType.RentalCar)
            })
        }

        menuTxtWeldaLor.clicksDelay().subscribe {
            checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                OTABookingsActivity.start(this@MyPageFragment, BookingType.WeldaLor)
            })
        }

        menuTxtManageReview.clicksDelay().subscribe {
            checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                MyReviewsActivity.start(requireActivity())
                FBSendEvent.instance.sendEvent("main_my_page_review_click")
            })
        }

        menuTxtInquiry.clicksDelay().subscribe {
            FaqActivity.start(requireActivity(), "SHOW_FAQ_TYPE_FRAGMENT")
            FBSendEvent.instance.sendEvent("main_my_page_faq_click")
        }

        // The payback entry is decided once, from remote config, when the view is built; its
        // visibility and link stay fixed until the view is recreated.
        val model = FBRemoteConfig.instance.bookingComPaybackInfo

        if (model.isPaybackTarget()) {
            menuTxtPayBack.visibility = View.VISIBLE
            menuTxtPayBack.text = model.title.content

            menuTxtPayBack.clicksDelay().subscribe {
                WebViewActivity.startActivity(this@MyPageFragment, model.url.content)
            }
        } else {
            menuTxtPayBack.visibility = View.GONE
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    private val refreshLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                activityViewModel.requestMyPageInfo()
            }
        }

    /**
     * If the host is not a MainActivity, nothing happens. A cancelled sign-in does nothing. A
     * result flagged as a sign-up restarts MainActivity and finishes the current one, and any
     * other result refetches page info.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        (activity as? MainActivity)?.let {
            when (result.resultCode) {
                Activity.RESULT_CANCELED -> return

                else -> {
                    if (result.data?.getBooleanExtra("isSignUp", false) == true) {
                        MainActivity.start(it)
                        it.finish()
                    } else {
                        activityViewModel.requestMyPageInfo()
                    }
                }
            }
        }
    }

    private val languageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The settings screen reports what it changed through the "RESULT_MODIFY_KEY"
                // extra; any other value, or no extra, is ignored.
                when (result.data?.extras?.getString("RESULT_MODIFY_KEY")) {
                    "result_modify_language" -> {
                        // A language change restarts MainActivity on tab index 4, so every screen
                        // is rebuilt with the new language strings.
                        MainActivity.startWithTab(requireActivity(), 4)
                    }

                    "result_modify_currency" -> {
                        // A currency change only recomputes the review coupon tag, because that
                        // tag depends on locale and currency.
                        updateReviewCouponTag()
                    }
                }
            }
        }

    private fun showLogoutAlert(onConfirmClick: () -> Unit) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(StringResources.logout_alert_title)
        // The logout action is bound to the negative button, so onConfirmClick runs only when that
        // button is pressed; the positive cancel button just dismisses the dialog.
        builder.setNegativeButton(StringResources.logout) { _, _ ->
            onConfirmClick()
        }
        builder.setPositiveButton(StringResources.cancel, null)
        builder.create().show()
    }

    internal fun processLogout() {
        // Track the Airbridge sign-out event
        Airbridge.trackEvent(StandardEventCategory.SIGN_OUT)

        // Member data and auth are cleared first, then local recently viewed goods and the push
        // token, and finally the view model, whose cleared state redraws the page as signed out.
        MemberRepository.clear()
        AuthManager.signOut(requireContext())
        // Both callbacks are empty, so the deletion's outcome, including an error, has no effect
        // here.
        DatabaseProvider.getDatabase(requireContext()).deleteAllRecentlyGoods().subscribe({}, {})
        FcmTokenUseCase.deleteToken().subscribe()
        activityViewModel.clearMyPageInfo()
        activityViewModel.fetchFcmToken()
    }

    /**
     * The default of null lets failure handling call this without an argument to show the
     * signed-out layout.
     */
    private fun updateMyPage(data: MyPageInfo? = null) = with(binding) {
        // Null hides the user, review, history and logout sections, shows the login prompt, and
        // also hides the writable review card.
        if (data == null) {
            txtLogin.visibility = View.VISIBLE
            userInfoLayout.visibility = View.GONE
            myReviewLayout.visibility = View.GONE
            myReviewDivider.visibility = View.GONE
            myHistoryLayout.visibility = View.GONE
            btnLogout.visibility = View.GONE

            updateWritableReview(null)
        } else {
            txtLogin.visibility = View.GONE
            userInfoLayout.visibility = View.VISIBLE
            myReviewLayout.visibility = View.VISIBLE
            myReviewDivider.visibility = View.VISIBLE
            myHistoryLayout.visibility = View.VISIBLE
            btnLogout.visibility = View.VISIBLE

            profileImgView.setProfileImage(data.profileImage)
            nameText.text = data.name
            couponText.text = data.couponCount.toString()
            // The point value is shown as received, without formatting.
            pointText.text = data.point
            updateWritableReview(data.writableReview)
        }
    }

    private fun updateReviewCouponTag() = with(binding) {
        val country = CurrencyHelper.getLocale(root.context)
        val currency = CurrencyHelper.getCurrency(root.context)

        // The tag shows only when the locale string equals Locale.KOREA's "ko_KR" and the currency
        // is "KRW"; for example, "ko_KR" with "USD" hides it.
        if (country == Locale.KOREA.toString() && currency == "KRW") {
            reviewCouponTag.visibility = View.VISIBLE
            reviewCouponTag.text = String.format(
                getString(StringResources.comment_get_up_coupon),
                "\u20a93,000"
            )
        } else {
            reviewCouponTag.visibility = View.GONE
        }
    }

    private fun updateWritableReview(data: WritableReview?) = with(binding) {
        // The card is visible only when the server returned a writable review; its image, name and
        // description are refilled on each update.
        if (data != null) {
            cancelReview.visibility = View.VISIBLE

            imgGoodsPhotoForWritableReview.loadImage(data.imageUrl)
            reviewGoodsName.text = data.name
            reviewDesc.text = data.description
        } else {
            cancelReview.visibility = View.GONE
        }
    }
}
