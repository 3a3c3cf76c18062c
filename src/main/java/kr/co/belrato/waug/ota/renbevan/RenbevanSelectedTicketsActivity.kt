/*
 * Shows a summary of the chosen Renbevan tickets and passenger details, then offers to add them to
 * the cart and go either to the cart list or to one of up to two suggested areas. start serializes
 * a RequiredRenbevanDataModel to JSON in an intent extra, and onCreate decodes it, fills the
 * views, registers observers and requests the stations' areas behind a loading overlay. The areas
 * result builds the benefit message and buttons and expands the bottom panel. A button press
 * records its destination in moveAreaId before requesting the cart add, and the success observer
 * reads that value to choose the next screen.
 */
package kr.co.belrato.waug.ota.renbevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jakewharton.rxbinding4.view.clicks
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.databinding.ActivityRenbevanSelectedTicketsBinding as ResourceIds
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.common.utils.getExtra
import kr.co.belrato.core.data.model.response.members.carts.CartDTO
import kr.co.belrato.core.data.model.response.members.carts.renbevan.RenbevanCartParameter
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartListActivity
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel
import kr.co.belrato.waug.viewModels.ota.renbevan.RenbevanSelectedTicketsViewModel
import mm.TicketInfoRenderer
import loading.LoadingHelper

@AndroidEntryPoint(BaseActivity::class)
class RenbevanSelectedTicketsActivity : Hilt_RenbevanSelectedTicketsActivity() {

    private lateinit var binding: ResourceIds

    /**
     * Assigned only in onCreate from the intent extra; setValues and the observers read it, so
     * they must not run before that assignment.
     */
    private lateinit var requiredRenbevanData:RequiredRenbevanDataModel

    companion object {
        /**
         * Sentinel destination meaning the cart list rather than an area; the success observer
         * compares moveAreaId against it, so an area whose id were -1 would be routed to the cart.
         */
        private const val CART_ID = -1L

        /**
         * Stores the model as a Gson JSON string under "requiredRenbevanData", which onCreate
         * checks for and decodes with getExtra; FLAG_ACTIVITY_NEW_TASK lets a non-activity context
         * start the screen.
         */
        fun start(context: Context, requiredRenbevanData: RequiredRenbevanDataModel) {
            Intent(context, RenbevanSelectedTicketsActivity::class.java).apply {
                putExtra("requiredRenbevanData",
                    Gson().toJson(requiredRenbevanData))
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.run { context.startActivity(this) }
        }
    }

    private val viewModel: RenbevanSelectedTicketsViewModel by viewModels()

    /**
     * Each passenger row hides its title and content together when the value is null or empty;
     * otherwise it shows both and sets the content, so the two views are always in the same state.
     */
    private fun setValues(){
        TicketInfoRenderer.getInstance().bind(binding.layoutTicketInfo, requiredRenbevanData)

        // 예매 정보
        val passengerInfo = requiredRenbevanData.passengerInfo
        if(passengerInfo.getPassengerName().isNullOrEmpty()) {
            binding.txtTitleName.visibility = View.GONE
            binding.txtContentName.visibility = View.GONE
        } else {
            binding.txtTitleName.visibility = View.VISIBLE
            binding.txtContentName.visibility = View.VISIBLE
            binding.txtContentName.text = passengerInfo.getPassengerName()
        }

        if(passengerInfo.rawBirthDate.isNullOrEmpty()) {
            binding.txtTitleBirthday.visibility = View.GONE
            binding.txtContentBirthday.visibility = View.GONE
        } else {
            binding.txtTitleBirthday.visibility = View.VISIBLE
            binding.txtContentBirthday.visibility = View.VISIBLE
            binding.txtContentBirthday.text = passengerInfo.rawBirthDate
        }

        if(passengerInfo.getPhone().isNullOrEmpty()) {
            binding.txtTitleMobilePhoneNumber.visibility = View.GONE
            binding.txtContentMobilePhoneNumber.visibility = View.GONE
        } else {
            binding.txtTitleMobilePhoneNumber.visibility = View.VISIBLE
            binding.txtContentMobilePhoneNumber.visibility = View.VISIBLE
            binding.txtContentMobilePhoneNumber.text = passengerInfo.getPhone()
        }

        if(passengerInfo.getEmail().isNullOrEmpty()) {
            binding.txtTitleEmail.visibility = View.GONE
            binding.txtContentEmail.visibility = View.GONE
        } else {
            binding.txtTitleEmail.visibility = View.VISIBLE
            binding.txtContentEmail.visibility = View.VISIBLE
            binding.txtContentEmail.text = passengerInfo.getEmail()
        }

        // 여정의 마지막 도착지
        val arrivalName = requiredRenbevanData.arrivalStation?.name ?: ""
        // The header receives the passenger name as returned, whether or not its row was hidden;
        // with no arrival station, the arrival part is an empty string.
        binding.txtHeader.text = getString(StringResources.renbevan_selected_tickets_header, passengerInfo.getPassengerName(), arrivalName)
    }

    /**
     * True while the bottom panel is expanded; it starts true because the areas observer ends by
     * calling expend.
     */
    private var isExpend = true

    /**
     * Destination chosen by the last add-to-cart button press, read when successToAddCart fires;
     * it defaults to the cart.
     */
    private var moveAreaId = CART_ID

    /**
     * size is the area count. The first area button is touched only when size > 0 and the second
     * only when size > 1, so with one area the second button keeps its current visibility.
     */
    private fun collapse(size:Int) {

        val set =  ConstraintSet()
        set.clone(binding.root)
        set.setVisibility(binding.viewBackground.id, View.GONE)
        set.setVisibility(binding.txtBenefitMessage.id, View.GONE)
        set.setRotation(binding.btnExpend.id, 0f)
        if(size > 0) {
            set.setVisibility(binding.btnMoveToFirstArea.id, View.GONE)
        }
        if(size > 1) {
            set.setVisibility(binding.btnMoveToSecondArea.id, View.GONE)
        }
        set.setVisibility(binding.btnMoveToCart.id, View.GONE)
        // beginDelayedTransition is called before applyTo so the transition records the old layout
        // and animates to the new one.
        TransitionManager.beginDelayedTransition(binding.root, AutoTransition())
        set.applyTo(binding.root)
    }

    /**
     * Mirror of collapse that shows the same views and turns the arrow 180 degrees; for size 1,
     * only the first area button is made visible.
     */
    private fun expend(size: Int) {

        val set =  ConstraintSet()
        set.clone(binding.root)
        set.setVisibility(binding.viewBackground.id, View.VISIBLE)
        set.setVisibility(binding.txtBenefitMessage.id, View.VISIBLE)
        set.setRotation(binding.btnExpend.id, 180f)
        if(size > 0) {
            set.setVisibility(binding.btnMoveToFirstArea.id, View.VISIBLE)
        }
        if(size > 1) {
            set.setVisibility(binding.btnMoveToSecondArea.id, View.VISIBLE)
        }
        set.setVisibility(binding.btnMoveToCart.id, View.VISIBLE)
        TransitionManager.beginDelayedTransition(binding.root, AutoTransition())
        set.applyTo(binding.root)
    }

    /**
     * Logs one added-to-cart app event per cart entry, using the entry id, adult plus child count
     * as quantity and totalPrice as item_price; for example, 2 adults and 1 child give quantity 3.
     */
    private fun sendCartTransaction(cartList: List<CartDTO>) {
        for(cart in cartList){
            // Cart items whose option is not a RenbevanCartParameter are skipped and send no event.
            val option = cart.getGoodsOptionItem(RenbevanCartParameter::class.java)?:continue
            val priceUnit = option.totalPrice

            val json = JsonObject()
            json.addProperty("id", cart.id)
            json.addProperty("quantity", option.adultCount + option.childCount)
            json.addProperty("item_price", priceUnit)

            // Content type is always "product" and currency always "KRW", whatever the option's
            // price.
            AppEventsLogger
                .newLogger(this)
                .logEvent(
                    AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
                    bundleOf(
                        AppEventsConstants.EVENT_PARAM_CONTENT_ID to cart.id.toString(),
                        AppEventsConstants.EVENT_PARAM_CONTENT to json.toString(),
                        AppEventsConstants.EVENT_PARAM_CONTENT_TYPE to "product",
                        AppEventsConstants.EVENT_PARAM_CURRENCY to "KRW"
                    )
                )
        }
    }

    /**
     * Registers three observers: the areas result builds the bottom panel, cart-add success routes
     * the user, and internal errors show a toast.
     */
    private fun setSubscribers() {
        viewModel.renbevanStationsAreaLiveData.observe(this) { areas ->

            if (areas.isNotEmpty()) {

                // A maxBenefitPrice of 0 selects the zero-discount template, formatted with only
                // the first area's title. Otherwise the template gets the benefit text and that
                // title and is parsed as HTML, so msg is a CharSequence either way.
                val msg =
                    if(requiredRenbevanData.maxBenefitPrice == 0L) {
                        String.format(FBRemoteConfig.getInstance().msgRenbevanSelectedTicketsZeroDiscountBottomDialog.content, areas[0].title)
                    } else {
                        val msg =
                            FBRemoteConfig.getInstance().msgRenbevanSelectedTicketsBottomDialog.content
                        HtmlCompat.fromHtml(
                            String.format(msg, requiredRenbevanData.maxBenefitPriceText, areas[0].title),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    }
                binding.txtBenefitMessage.text = msg


                // set area lists
                for((i, area) in areas.withIndex()) {
                    when (i) {
                        0 -> {
                            binding.btnMoveToFirstArea.run {
                                visibility = View.VISIBLE
                                text = getString(StringResources.move_to_area, area.title)
                                clicksDelay()
                                    .subscribe {
                                        // The lambda records this area's id so a later success
                                        // opens AreaActivity for it; the click event below is sent
                                        // whether or not checkSignIn runs the lambda.
                                        checkSignIn({
                                            LoadingHelper.show(this@RenbevanSelectedTicketsActivity)
                                            viewModel.requestAddRenbevanInCart(requiredRenbevanData)
                                            moveAreaId = area.id
                                        })
                                        FBSendEvent.getInstance2().sendEvent("renbevan_tickets_add_cart_click")
                                    }
                            }
                        }

                        1 -> {
                            binding.btnMoveToSecondArea.run {
                                visibility = View.VISIBLE
                                text = getString(StringResources.move_to_area, area.title)
                                clicksDelay()
                                    .subscribe {
                                        checkSignIn({
                                            LoadingHelper.show(this@RenbevanSelectedTicketsActivity)
                                            viewModel.requestAddRenbevanInCart(requiredRenbevanData)
                                            moveAreaId = area.id
                                        })
                                        FBSendEvent.getInstance2().sendEvent("renbevan_tickets_add_cart_click")
                                    }
                            }
                        }
                    }
                }

                // 장바구니로
                binding.btnMoveToCart.clicksDelay()
                    .subscribe {
                        // Same add flow, but moveAreaId is reset to CART_ID so success opens the
                        // cart list; this button sends no click event.
                        checkSignIn({
                            LoadingHelper.show(this@RenbevanSelectedTicketsActivity)
                            viewModel.requestAddRenbevanInCart(requiredRenbevanData)
                            moveAreaId = CART_ID
                        })
                    }

                // 펼치기 버튼
                binding.btnExpend.clicksDelay().subscribe {
                    // Chooses the action from the current state, then flips isExpend so the next
                    // press does the opposite.
                    if(isExpend) {
                        collapse(areas.size)
                    } else {
                        expend(areas.size)
                    }
                    isExpend = !isExpend
                }

                // 배경 터치 시 접기
                binding.viewBackground.clicks().subscribe {
                    collapse(areas.size)
                    isExpend = !isExpend
                }

                // Hides the loading shown in onCreate, then opens the panel to match isExpend's
                // initial true.
                LoadingHelper.hide()
                expend(areas.size)
            } else {
                // With no areas there is nothing to offer, so the screen closes.
                finish()
            }
        }
        // On success it logs the cart events, shows a toast and starts MainActivity, then starts
        // the cart list or area chosen by the last pressed button.
        viewModel.successToAddCart.observe(this) {
            sendCartTransaction(it)
            LoadingHelper.hide()
            ToastUtils.showToastLong(this, StringResources.added_to_cart)
            MainActivity.start(this)
            if(moveAreaId == CART_ID) {
                CartListActivity.startActivity(this)
            } else {
                AreaActivity.start(this, moveAreaId)
            }
        }
        viewModel.internalErrorResponseLiveData.observe(this) {
            ToastUtils.showToast(this, it.error.message)
            // Also hides the loading shown before requestRenbevanStationsArea or
            // requestAddRenbevanInCart, so a failed request does not leave it open.
            LoadingHelper.hide()
        }
    }

    /**
     * Order matters here: the binding is inflated before the toolbar is used, and observers are
     * registered before the area request so its result is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ResourceIds.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Without the extra, finish and return before requiredRenbevanData is read; it is lateinit,
        // so reaching setValues without it would throw.
        if(!intent.hasExtra("requiredRenbevanData")) {
            finish()
            return
        }
        requiredRenbevanData = getExtra(intent, "requiredRenbevanData",RequiredRenbevanDataModel::class.java)
        setValues()
        setSubscribers()



        // The loading shown here is hidden by the areas observer or the error observer.
        LoadingHelper.show(this)
        viewModel.requestRenbevanStationsArea(requiredRenbevanData)
    }

    /**
     * Runs on every resume, including returns from other screens, so the enter event can be sent
     * more than once per instance.
     */
    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance2().sendEvent("renbevan_tickets_enter")
    }
}
