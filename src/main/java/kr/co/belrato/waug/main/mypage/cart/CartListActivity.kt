/*
 * Shows the user's cart as a selectable list, deletes chosen items and starts an order from them.
 * The activity keeps no cart state itself: CartListAdapter holds the items and the selection, and
 * every check change or list load ends in updateCartView, which rebuilds the footer from the
 * adapter's getters. Each request to CartListViewModel first shows the loading indicator, and a
 * LiveData observer later hides it, reloads the list or moves on. Ordering runs in this order:
 * payment tap, member info request, checkMemberLiveData, requestOrder, orderNumberLiveData, then
 * OrdersUserInfoActivity through reservationInfoLauncher, whose payment-failure result clears the
 * selection and reloads the cart.
 */
package kr.co.belrato.waug.main.mypage.cart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import checkbox.CheckType
import chat.ChatConsultationHelper
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityCartListBinding
import kr.co.belrato.core.data.model.response.orders.v2.cart.CartOrderParameter
import kr.co.belrato.waug.DrawableRes2
import app.res2.StringResources
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.mypage.cart.adapters.CartListAdapter
import kr.co.belrato.waug.order.payments.PaymentActivity
import kr.co.belrato.waug.order.userInfo.OrdersUserInfoActivity
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.CartListViewModel
import loading.LoadingHelper
import formatter.PriceFormatter

@AndroidEntryPoint(BaseActivity::class)
class CartListActivity : Hilt_CartListActivity() {
    private val viewModel by viewModels<CartListViewModel>()
    private val verifyPhoneNumberLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // 1000: verified, sign in again; 1001: verification failed, open chat consultation
        when (it.resultCode) {
            1000 -> startSignIn()
            1001 -> {
                ChatConsultationHelper.requestChatConsultationOnlyTaxiPhoneVerifyFailed(this)
            }
        }
    }
    /**
     * Set in onCreate before any listener or observer is attached, so every later use finds it
     * initialized.
     */
    private lateinit var binding: ActivityCartListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCartListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Toggles select-all: a header box that is Checked becomes None, and any other state
        // becomes Checked; the adapter is then told the box's new state, so both agree.
        binding.btnAllCheck.setOnClickListener {
            val checkedAll = binding.checkBoxAll.currentCheckType != CheckType.Checked

            binding.checkBoxAll.setChecked(if (checkedAll) CheckType.Checked else CheckType.None)
            (binding.recyclerView.adapter as CartListAdapter).setCheckedAll(binding.checkBoxAll.currentCheckType == CheckType.Checked)

            updateCartView()
        }
        // Handles taps on the header box itself, pushing its new state down to every row.
        binding.checkBoxAll.setOnCheckedChangeListener { checkType ->
            (binding.recyclerView.adapter as CartListAdapter).setCheckedAll(checkType == CheckType.Checked)

            updateCartView()
        }
        // The adapter reports a boolean back whenever row checks change; true sets the header box
        // to Checked, false to None, so it follows the rows.
        binding.recyclerView.adapter = CartListAdapter {
            binding.checkBoxAll.setChecked(if (it) CheckType.Checked else CheckType.None)

            updateCartView()
        }
        // With nothing selected the tap does nothing, not even the analytics event. The delete
        // itself waits for the positive button, and its result arrives through the disposables
        // observer.
        binding.btnDelete.clicksDelay().subscribe {
            val selectedCartIds = (binding.recyclerView.adapter as CartListAdapter).selectedCartIds

            if (selectedCartIds.isEmpty()) {
                return@subscribe
            }

            AlertDialog.Builder(this)
                .also {
                    it.setMessage(StringResources.cart_delete_message)
                    it.setPositiveButton(StringResources.delete) { dialog, which ->
                        LoadingHelper.show(this)
                        viewModel.requestDeleteCarts(selectedCartIds)
                    }
                    it.setNegativeButton(StringResources.cancel, null)
                }
                .create()
                .show()

            // Sent when the dialog opens, whether or not the user then confirms.
            FBSendEvent.getInstance2().sendEvent("cart_delete_click")
        }
        // The Renbevan-only check applies only when payment is enabled. The expired-deadline dialog
        // appears only when payment is disabled. Otherwise a tap does nothing.
        binding.btnPayment.clicksDelay().subscribe {
            if ((binding.recyclerView.adapter as CartListAdapter).isEnablePayment()) {
                if ((binding.recyclerView.adapter as CartListAdapter).isOnlyCheckedRenbevan) {
                    DialogUtil.getInstance().showOnlySelectedRenbevan(this)

                    FBSendEvent.getInstance2().sendEvent("cart_only_renbevan_fail_popup")
                } else {
                    // The order is not created here; requestOrder runs only once
                    // checkMemberLiveData emits.
                    LoadingHelper.show(this)
                    viewModel.requestMemberInfo()
                }
            } else if ((binding.recyclerView.adapter as CartListAdapter).isExpireExpireRenbevanDeadline) {
                DialogUtil.getInstance().showRenbevanExpiredPayment(this)
            }
        }
        // Replaces the adapter's items and then refreshes the footer, so totals match the new
        // list.
        viewModel.cartListLiveData.observe(this) { cartItems ->
            (binding.recyclerView.adapter as CartListAdapter).putItems(cartItems)
            updateCartView()
            LoadingHelper.hide()
        }
        viewModel.checkMemberLiveData.observe(this) {
            requestOrder()
            LoadingHelper.hide()
        }
        // Emits after a delete: the old selection no longer applies, so the header box is cleared
        // before the list is reloaded.
        viewModel.disposables.observe(this) {
            binding.checkBoxAll.setChecked(CheckType.None)
            LoadingHelper.show(this)
            viewModel.requestCartList2()
        }
        // Opens the user info screen with reservationInfoLauncher so that its result comes back to
        // that launcher's callback.
        viewModel.orderNumberLiveData.observe(this) {
            OrdersUserInfoActivity.start(this, reservationInfoLauncher, it.orderNumber)
            LoadingHelper.hide()
        }
        // Loading is hidden at once, while the dialog stays up; confirming reloads the cart so the
        // list reflects the server's state after the failed order.
        viewModel.orderErrorLiveData.observe(this) {
            DialogUtil.getInstance().showMessageDialog(
                this,
                it.error.message,
                StringResources.confirm,
                onConfirm = {
                    viewModel.requestCartList2()
                }
            )
            LoadingHelper.hide()
        }
        // Internal errors only end the loading state; the list and the selection stay as they
        // were.
        viewModel.internalErrorResponseLiveData.observe(this) {
            LoadingHelper.hide()
        }
        // The lambda passed to checkSignIn holds the first cart load.
        checkSignIn({
            LoadingHelper.show(this)
            viewModel.requestCartList2()
        })
    }

    /**
     * Orders use selectedOrderableCartIds, which may differ from the selectedCartIds used for
     * deletion.
     */
    private fun requestOrder() {
        val selectedIds = (binding.recyclerView.adapter as CartListAdapter).selectedOrderableCartIds

        LoadingHelper.show(this)
        viewModel.requestCreateOrder(
            CartOrderParameter().also {
                it.mobile = true
                it.userAgent = "android"
                it.locale = CurrencyHelper.getLocale(applicationContext)
                it.currency = CurrencyHelper.getCurrency(applicationContext)
                it.cartIds.addAll(selectedIds)
            }
        )

        FBSendEvent.getInstance2().sendEvent("cart_reservation_click")

        if ((binding.recyclerView.adapter as CartListAdapter).isComplexPayment) {
            // Sent in addition to the reservation event, so a complex payment order records both.
            FBSendEvent.getInstance2().sendEvent("cart_complex_payment_click")
        }
    }

    /**
     * Public, and reads only adapter state, so it can run any number of times. An empty adapter
     * hides the select-all button and the footer and shows the empty layout.
     */
    fun updateCartView() {
        val adapter = (binding.recyclerView.adapter as CartListAdapter)

        binding.btnAllCheck.visibility = if (adapter.isEmptyItems) View.GONE else View.VISIBLE
        binding.layoutEmpty.visibility = if (adapter.isEmptyItems) View.VISIBLE else View.GONE
        binding.layoutFooter.visibility = if (adapter.isEmptyItems) View.GONE else View.VISIBLE

        // The discount rows appear only for complex payment. A total discount of exactly 0.0 hides
        // both rows. A remaining Renbevan benefit of exactly 0.0 hides only the benefit row and
        // keeps the discount text.
        if (adapter.isComplexPayment) {
            if (adapter.totalDiscountPrice == 0.0) {
                binding.layoutDiscount.visibility = View.GONE
                binding.textDiscount.visibility = View.GONE
            } else {
                if (adapter.remainRenbevanBenefitPrice == 0.0) {
                    binding.layoutDiscount.visibility = View.GONE
                } else {
                    binding.layoutDiscount.visibility = View.VISIBLE
                    binding.textRenbevanBenefit.text = getString(
                        StringResources.cart_renbevan_benefit_remain,
                        PriceFormatter.format(adapter.remainRenbevanBenefitPrice)
                    )
                }

                binding.textDiscount.visibility = View.VISIBLE
                binding.textDiscount.text = adapter.getTotalDiscountPriceText(binding.root.context)
            }
        } else {
            binding.layoutDiscount.visibility = View.GONE
            binding.textDiscount.visibility = View.GONE
        }

        // The payment button's enabled state and its background come from the same isEnablePayment
        // check, so they cannot disagree.
        binding.textTotalPrice.text = adapter.getTotalSalePriceText(binding.root.context)
        binding.btnPayment.isEnabled = adapter.isEnablePayment()
        binding.btnPayment.setBackgroundResource(
            if (adapter.isEnablePayment()) {
                DrawableRes2.bg_payment_enabled
            } else {
                DrawableRes2.bg_payment_disabled
            }
        )
    }

    /**
     * A cancelled sign-in closes the cart; any other result code, such as RESULT_OK, loads the
     * list.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode == RESULT_CANCELED) {
            finish()
        } else {
            LoadingHelper.show(this)
            viewModel.requestCartList2()
        }
    }

    /**
     * Declared as a property, so it is registered when the activity is constructed, before
     * onCreate. Only the payment-failure code clears the selection and reloads; any other result
     * leaves the list as it is.
     */
    private val reservationInfoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == PaymentActivity.RESULT_CODE_PAYMENT_FAIL) {
            binding.checkBoxAll.setChecked(CheckType.None)
            LoadingHelper.show(this)
            viewModel.requestCartList2()
        }
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
         */
        fun startActivity(context: Context) {
            context.startActivity(
                Intent(context, CartListActivity::class.java).also {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }

        /**
         * Uses the fragment's host activity as the Intent context and adds no flags.
         */
        fun startActivityFromFragment(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.activity, CartListActivity::class.java))
        }
    }

    /**
     * Paired with cart_enter in onResume, so the two events fire on every pause and resume, not
     * just once per visit.
     */
    override fun onPause() {
        FBSendEvent.getInstance2().sendEvent("cart_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance2().sendEvent("cart_enter")
    }
}
