/*
 * Shows the details of one ordered item and lets the user open its vouchers, request a refund, see
 * the location and reach support. The caller starts it through launch with an order goods id.
 * onCreate has the view model check the intent, registers the observers in bindData, then fetches
 * data through checkSignIn. Each emission of orderGoodsDetail rebuilds every section, and refund
 * or error events drive dialogs that reload the data. Pressing back always returns RESULT_OK, with
 * a flag telling the caller whether to refresh.
 */
package kr.co.belrato.waug.main.mypage.order.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.view.isGone
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityOrderDetailBinding
import dialog.ConfirmDialog
import chat.ChatConsultationHelper
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsDetailDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.components.header.setView
import kr.co.belrato.waug.components.locate.setView
import kr.co.belrato.waug.components.module.bindData
import kr.co.belrato.waug.components.module.setView
import kr.co.belrato.waug.extensions.utils.addToClipboard
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.goods.address.AddressActivity
import kr.co.belrato.waug.main.voucher.RaldeNixActivity
import kr.co.belrato.waug.pdf.PagePdfActivity
import kr.co.belrato.waug.viewModels.mypage.order.detail.ActivityOrderDetailViewModel
import kr.co.belrato.core.common.utils.ActivityUtil
import adapters.DetailInfoAdapter

@AndroidEntryPoint(BaseActivity::class)
class ActivityOrderDetailActivity : Hilt_ActivityOrderDetailActivity() {

    companion object {
        /**
         * Key under which launch stores the order goods id in the intent.
         */
        const val EXTRA_ORDER_GOODS_ID = "orderGoodsId"
        const val EXTRA_IS_OPEN_VOUCHER = "is_open_voucher"
        const val EXTRA_TICKET_IDX = "ticket_idx"
        /**
         * Result extra key set by the back-press callback. It is true only when a non-empty refund
         * status has been observed.
         */
        const val RESULT_EXTRA_REQUIRE_UPDATE = "require_update"

        // 성공하면 ActivityResult.RESULT_OK 반환
        fun launch(context: Context, orderGoodsId: Long, launcher: ActivityResultLauncher<Intent>) {
            // The result reaches the caller through the launcher's own callback, not through
            // onActivityResult.
            launcher.launch(Intent(context, ActivityOrderDetailActivity::class.java).apply {
                putExtra(EXTRA_ORDER_GOODS_ID, orderGoodsId)
            })
        }
    }

    private lateinit var binding: ActivityOrderDetailBinding
    private val viewModel: ActivityOrderDetailViewModel by viewModels()

    /**
     * Registers all observers against this activity. It must run once, after binding is inflated,
     * because every section below writes into binding views.
     */
    private fun bindData() = with(binding) {
        viewModel.orderGoodsDetail.observe(this@ActivityOrderDetailActivity) {
            layoutProgressStatus.setView(it.status)
            layoutReservationNumber.setView(it.id.toString())
            // The first lambda opens the goods detail page and the trailing lambda opens the
            // voucher screen.
            layoutReservationInfo.setView(getString(R.string.reserve_info), it, {
                GoodsDetailActivity.start(this@ActivityOrderDetailActivity, it.goods.id)
            }) {
                it.goToVoucher()
            }
            // Buyer info entries with an empty value are dropped, so blank fields never show as
            // rows.
            layoutPersonInfo.bindData(
                getString(R.string.term_reservation_info),
                it.buyerInfo.filter { info -> info.value.isNotEmpty() }
                    .map { info -> info.title to info.value }
            )

            layoutDetailInfoHeader.setView(getString(R.string.order_detail_info))
            // Builds the detail list: an untitled buyer item first, then one labelled item per
            // userDetailInfo group. An item is added only if its pair list is non-empty. For
            // example, empty buyer pairs plus two groups, one of them empty, give a list of one
            // item.
            val tempList = mutableListOf<DetailInfoAdapter.DetailInfoItem>()
                .apply {
                    val buyerItem =
                        DetailInfoAdapter.DetailInfoItem(
                            "",
                            OrderGoodsDetailDTO.toPairList(it.buyerDetailInfo)
                        )
                    if (buyerItem.pairs.isNotEmpty()) {
                        add(buyerItem)
                    }
                    it.userDetailInfo.forEach { info ->
                        if (OrderGoodsDetailDTO.toPairList(info.infos).isNotEmpty()) {
                            add(
                                DetailInfoAdapter.DetailInfoItem(
                                    info.label,
                                    OrderGoodsDetailDTO.toPairList(info.infos)
                                )
                            )
                        }
                    }
                }

            recyclerDetailInfo.adapter = DetailInfoAdapter().apply {
                putItems(tempList)
            }
            // The whole detail section hides when no item survived the filtering.
            layoutDetailInfo.isGone = tempList.isEmpty()

            // The location block hides only when address, latitude and longitude are all empty. An
            // address with blank coordinates still shows the block.
            if (it.goods.address.isEmpty() && it.goods.latitude.isEmpty() && it.goods.longitude.isEmpty()) {
                layoutLocationContainer.visibility = View.GONE
            } else {
                layoutLocationContainer.visibility = View.VISIBLE
                layoutLocationHeader.setView(getString(R.string.address))
                layoutLocation.setView(it.goods, {
                    this@ActivityOrderDetailActivity.addToClipboard(it.goods.address)
                }) {
                    val latitude = it.goods.latitude.toDoubleOrNull()
                    val longitude = it.goods.longitude.toDoubleOrNull()
                    if (latitude != null && longitude != null) {
                        AddressActivity.start(
                            this@ActivityOrderDetailActivity,
                            latitude,
                            longitude,
                            it.goods.address
                        )
                    }
                }
            }

            layoutRefund.setView(
                getString(R.string.term_cancel_or_refund_guide), it.refundStatus, it.refundPolicy,
            ) {
                // Confirming sends the refundStatus from this emission's DTO. The outcome comes
                // back through the refundStatus or errorMessage observers.
                ConfirmDialog(this@ActivityOrderDetailActivity).showRefund(onConfirm = {
                    viewModel.requestRefund2(it.refundStatus)
                })
            }

            layoutSyvoTo.setView(
                getString(R.string.goods_faq),
                "• ${getString(R.string.business_hours)} : ${FBRemoteConfig.getInstance().businessHours}",
                "• ${getString(R.string.chat_business_hours)} : ${FBRemoteConfig.getInstance().chatBusinessHours}",
                {
                    ActivityUtil.openChannel(this@ActivityOrderDetailActivity)
                },
                {
                    ChatConsultationHelper.startChat(this@ActivityOrderDetailActivity)
                })

            // This runs on every emission of orderGoodsDetail while the flag is set, reloads
            // included, because nothing shown here clears it.
            if (viewModel.isOpenVoucher) {
                it.goToVoucher()
            }
        }
        // Shows the refund result. Dismissing the dialog reloads the order, so the page picks up
        // the new status.
        viewModel.refundStatus.observe(this@ActivityOrderDetailActivity) {
            ConfirmDialog(this@ActivityOrderDetailActivity).showRefund(it, onDismiss = {
                viewModel.reloadData2()
            })
        }
        // Any error event ends the screen right after the toast, so no half-filled page stays
        // open.
        viewModel.errorEvent.observe(this@ActivityOrderDetailActivity) {
            ToastUtils.show(this@ActivityOrderDetailActivity, R.string.error_occurred)
            finish()
        }
        viewModel.errorMessage.observe(this@ActivityOrderDetailActivity) {
            // Shows a refund failure message under a fixed title and reloads the order when the
            // dialog closes.
            ConfirmDialog(this@ActivityOrderDetailActivity).showMessage(getString(R.string.activity_refund_failure_title), it) {
                viewModel.reloadData2()
            }
        }
    }

    /**
     * Does nothing when there are no vouchers, and then no analytics event is sent either.
     * isRaldeNix picks the screen. Otherwise the file URLs of all vouchers are passed, in order,
     * to the PDF viewer.
     */
    private fun OrderGoodsDetailDTO.goToVoucher() {
        if (vouchers.isEmpty()) return
        if (isRaldeNix) {
            RaldeNixActivity.start(
                this@ActivityOrderDetailActivity,
                orderNumber,
                goods.id,
                id
            )
        } else {
            PagePdfActivity.start(
                this@ActivityOrderDetailActivity,
                goods.title,
                vouchers.map {
                    it.fileUrl
                }.toArrayList()
            )
        }
        // Sent only after one of the two voucher screens has been started.
        FBSendEvent.getInstance().sendEvent("ticket_detail_show_voucher_click")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Returning here skips bindData and the fetch, so an invalid intent never registers
        // observers or triggers a network request.
        if (!viewModel.checkIntent2(this@ActivityOrderDetailActivity, intent)) {
            finish()
            return
        }
        bindData()
        // The fetch is passed as a callback, so it runs only through the sign-in check, not
        // directly.
        checkSignIn({
            viewModel.fetchData3()
        })

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A set refund status tells the caller to refresh its list
                val isUpdate = viewModel.refundStatus.value?.isNotEmpty() ?: false
                // setResult must come before finish for the caller to receive the flag. The code
                // is RESULT_OK even when nothing changed.
                Intent().apply {
                    putExtra(RESULT_EXTRA_REQUIRE_UPDATE, isUpdate)
                    setResult(Activity.RESULT_OK, this)
                }
                finish()
            }
        })
    }

    override fun onDestroy() {
        // The map view does not get lifecycle calls on its own, so its destruction is forwarded
        // here before the activity is torn down.
        binding.layoutLocation.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than RESULT_CANCELED counts as signed in and fetches the order.
        // Cancelling closes the screen, since the details cannot load.
        if (result.resultCode != Activity.RESULT_CANCELED) {
            viewModel.fetchData3()
        } else {
            finish()
        }
    }
}
