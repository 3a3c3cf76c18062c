/*
 * Supplies a header row binding for the writable-review list that binds no data. isForViewType
 * returns false for every position, so the adapter never picks this delegate for an item;
 * onCreateViewHolder and onBindViewHolder only inflate and type-check the header binding.
 */
package kr.co.belrato.waug.main.mypage.reviews.adapter.writable.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.WritableReviewHeaderBinding
import models.WritableReviewListItem
import java.util.ArrayList

class WritableReviewHeaderDelegate: AdapterDelegate<ArrayList<WritableReviewListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            WritableReviewHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(
        items: ArrayList<WritableReviewListItem>,
        position: Int,
    ): Boolean {
        // Indexing still throws IndexOutOfBoundsException for a position outside the list before
        // false is returned.
        items[position]
        // 어떤 항목과도 매칭되지 않음
        return false
    }

    override fun onBindViewHolder(
        items: ArrayList<WritableReviewListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is WritableReviewHeaderBinding) {
            with(holder.binding) {
                // 아무일 안함
            }
        }
    }

}
