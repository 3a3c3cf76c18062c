/*
 * Holds one full-screen pop-up page. The factory inflates the binding without attaching it to the
 * parent, as RecyclerView requires, and bind forwards the adapter's shared state and the click
 * listener to the root view.
 */
package io.channel.plugin.android.feature.popup.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dordavel.channel.plugin.android.databinding.ChHolderFullScreenPopUpBinding
import com.dordavel.channel.plugin.android.model.entity.Previewable

import io.channel.plugin.android.base.view.BaseViewHolder

class FullScreenPopUpViewHolder(
    itemView: ChHolderFullScreenPopUpBinding,
    private val listener: () -> Unit
) : BaseViewHolder<ChHolderFullScreenPopUpBinding>(itemView) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            clickListener: () -> Unit
        ): FullScreenPopUpViewHolder {
            return FullScreenPopUpViewHolder(
                ChHolderFullScreenPopUpBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                clickListener
            )
        }
    }

    fun bind(messageId: String?, previewableMedia: Previewable, isActivated: Boolean, volumeOn: Boolean) {
        binding.root.bind(
            messageId,
            previewableMedia,
            isActivated,
            volumeOn,
            false,
            listener
        )
    }

    /**
     * Resets the root view when the holder is recycled, so nothing from the last item carries over
     * into the next bind.
     */
    override fun onRecycled() {
        binding.root.reset()
    }
}
