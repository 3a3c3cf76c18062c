package refundpolicy

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import formatters.OTABookingTextFormatter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.databinding.DetailInfoPairItemBinding
import viewholder.BindingViewHolder

/** The refund policies of a booking, one row each: its period over the cancellation fee it charges. */
class RefundPolicyListAdapter : RecyclerView.Adapter<BindingViewHolder<DetailInfoPairItemBinding>>() {

    private val policies = mutableListOf<OTABookingDTO.RefundPolicy>()
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    @SuppressLint("NotifyDataSetChanged")
    fun putItems(policies: List<OTABookingDTO.RefundPolicy>) {
        this.policies.clear()
        this.policies.addAll(policies)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(DetailInfoPairItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = policies.size

    /** Both ends of a period are ISO local date-times, as the booking's fee lookup reads them. */
    override fun onBindViewHolder(holder: BindingViewHolder<DetailInfoPairItemBinding>, position: Int) {
        val policy = policies[position]
        holder.binding.tvTitle.text = "${dateFormat.format(LocalDateTime.parse(policy.startDateTime))} ~ " +
            dateFormat.format(LocalDateTime.parse(policy.endDateTime))
        holder.binding.tvValue.text = OTABookingTextFormatter.getRefundPolicyFeeText(policy)
    }
}
