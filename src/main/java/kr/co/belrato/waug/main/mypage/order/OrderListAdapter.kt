/*
 * Shows purchased vouchers as order list rows, each with the voucher's type text, image, title,
 * option HTML and use date, and tints the type label by typeId. Tapping a row opens the ticket
 * screen for that voucher and logs an analytics event. Items build up through putItems and are
 * emptied by clearAdapter, and both redraw the whole list, so a caller that loads in pages appends
 * each page and calls clearAdapter first to start over.
 */
package kr.co.belrato.waug.main.mypage.order

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import databinding.OrderListItemBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.renew.voucher.VoucherModel
import kr.co.belrato.waug.ticket.TicketActivity
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.clicksDelay

class OrderListAdapter(private val activity: Activity) : RecyclerView.Adapter<BindingViewHolder<OrderListItemBinding>>() {

    private val items : ArrayList<VoucherModel> = ArrayList()

    fun clearAdapter(){
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Appends rather than replaces, so pages keep their arrival order; an empty list adds no rows
     * but still triggers a full redraw.
     */
    fun putItems(items : ArrayList<VoucherModel>){
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<OrderListItemBinding>, position: Int) {
        val binding = holder.binding

        val model = items[holder.adapterPosition]

        binding.tvTitle.text = model.typeText

        ImageLoader.load(activity, model.goodImg, binding.imgGood)

        binding.tvContentsTitle.text = model.goodTitle
        // optionString is parsed as legacy HTML, so any markup in it shows as styled text rather
        // than raw tags.
        binding.tvContentsSub.text = HtmlCompat.fromHtml(model.optionString, HtmlCompat.FROM_HTML_MODE_LEGACY)

        binding.tvDate.text = model.useDate

        val color = ContextCompat.getColor(activity, R.color.lipstick)
        // typeId 1 uses the lipstick colour, 2 uses pinkish grey, and any other value, including 0
        // or negatives, falls to the fixed hex colour.
        when(model.typeId){
            1 -> binding.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.lipstick))
            2 -> binding.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.pinkish_grey))
            else -> binding.tvTitle.setTextColor(Color.parseColor("#BEBEBE"))
        }

        // The handler captures this row's model, so the ticket opened and the id logged belong to
        // the item bound here.
        binding.root.clicksDelay().subscribe {
            TicketActivity.start(activity, model.ticketIdx)

            // The event carries orderGoodIdx under "waug_order_id", while the screen is opened
            // with ticketIdx.
            FBSendEvent.getInstance().sendEvent("purchased_good_click", bundleOf(
                    "waug_order_id" to model.orderGoodIdx
            ))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<OrderListItemBinding> {
        return BindingViewHolder(OrderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
