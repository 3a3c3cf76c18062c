/*
 * Shows vouchers in a RecyclerView, one row per VoucherModel, and sends taps to voucher or ticket
 * screens. putItems appends to the internal list and clearAdapter empties it, and each is followed
 * by a full redraw; onBindViewHolder then reads the model at the holder's adapter position. A
 * voucher button is enabled only when the model has voucher entries. Its tap opens
 * RaldeNixActivity when isRaldeNix is 1, and otherwise a PDF viewer over the vouchers' file URLs,
 * then logs an analytics event. Tapping the row itself opens TicketActivity.
 */
package kr.co.belrato.waug.main.voucher.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemVoucherBinding
import java.util.Locale
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.voucher.RaldeNixActivity
import kr.co.belrato.waug.model.renew.voucher.VoucherModel
import kr.co.belrato.waug.pdf.PagePdfActivity
import kr.co.belrato.waug.ticket.TicketActivity
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.clicksDelay

/**
 * The Activity is used to load row images and as the starting point for the voucher, PDF and
 * ticket screens.
 */
class WaugVouchersAdapter(private val activity: Activity) : RecyclerView.Adapter<BindingViewHolder<ItemVoucherBinding>>() {

    /**
     * The list grows only through putItems and empties only through clearAdapter, and its size is
     * the row count.
     */
    private val items = ArrayList<VoucherModel>();

    override fun getItemCount(): Int {
        return items.count()
    }

    /**
     * Appends rather than replaces, so two calls without clearAdapter show both lists: 3 items and
     * then 2 items give 5 rows.
     */
    fun putItems(voucherList: ArrayList<VoucherModel>) {
        items.addAll(voucherList)
        notifyDataSetChanged()
    }

    fun clearAdapter() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemVoucherBinding>, position: Int) {
        val binding = holder.binding
        val pos = holder.bindingAdapterPosition
        val m = items[pos]

        binding.let {
            // For example, an orderGoodIdx of 1234 is shown as "No. 1234".
            it.orderNumber.text = String.format(Locale.getDefault(), "No. %d", m.orderGoodIdx)
            ImageLoader.load(activity, m.goodImg, it.imgVoucher)

            it.goodTitle.text = m.goodTitle
            it.useDate.text = m.useDate

            // optionString is parsed as HTML, so any markup in it is rendered rather than shown as
            // raw tags.
            it.optionString.text = HtmlCompat.fromHtml(m.optionString, HtmlCompat.FROM_HTML_MODE_LEGACY)

            it.howToUse.text = String.format(Locale.getDefault(), "%s : ", it.howToUse.context.getString(R.string.goods_howtouse))

            // The how-to-use label and the ticket type are shown or hidden together, depending on
            // whether ticketType is empty.
            it.howToUse.visibility = if(m.ticketType.isNotEmpty()) View.VISIBLE else View.GONE
            it.ticketType.apply {
                if(m.ticketType.isNotEmpty()){
                    visibility = View.VISIBLE
                    text = m.ticketType
                }else{
                    visibility = View.GONE
                }
            }

            it.btnVoucher.apply {
                text = context.getText(if (m.orderVoucher.isNotEmpty()) R.string.view_voucher_short else R.string.view_voucher_progress)
                setTextColor( ContextCompat.getColor(context, if(m.orderVoucher.isNotEmpty()) R.color.white_ee else R.color.pink_red))
                setBackgroundResource(if(m.orderVoucher.isNotEmpty()) R.drawable.bg_btn_voucher_complete else R.drawable.bg_btn_voucher_progress)
                isEnabled = m.orderVoucher.isNotEmpty()
                // INVISIBLE, unlike GONE, keeps the button's space in the layout when there is no
                // voucher.
                visibility = if(m.orderVoucher.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }

            if(m.orderVoucher.isNotEmpty()) {
                it.btnVoucher.setOnClickListener {
                    if(1 == m.isRaldeNix){ // 모바일 바우처
                        RaldeNixActivity.start(activity, m.orderNum, m.goodIdx, m.orderGoodIdx)
                    }else{
                        val listFileUrl: ArrayList<String> = ArrayList()
                        // Vouchers with a null fileUrl are skipped, so three vouchers with one
                        // null URL give a list of two URLs.
                        m.orderVoucher.forEach { voucher -> voucher.fileUrl?.let { fileUrl -> listFileUrl.add(fileUrl) } }

                        PagePdfActivity.start(activity, m.goodTitle, listFileUrl)
                    }

                    FBSendEvent.instance().sendEvent(
                        "main_voucher_show_voucher_click",
                        bundleOf("waug_order_id" to m.orderGoodIdx)
                    )
                }
            }else{
                // Rows are reused, so clearing the listener stops a previous item's handler from
                // firing on a row that has no voucher.
                it.btnVoucher.setOnClickListener(null)
            }

            // A row tap opens the ticket screen for ticketIdx and logs an event separate from the
            // voucher button's event.
            it.root.clicksDelay()
                .subscribe {
                    TicketActivity.start(activity, m.ticketIdx)
                    FBSendEvent.instance().sendEvent(
                        "main_voucher_voucher_click",
                        bundleOf("waug_order_id" to m.orderGoodIdx)
                    )
                }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ItemVoucherBinding> {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return BindingViewHolder(
            ItemVoucherBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        )
    }
}
