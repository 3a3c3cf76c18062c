/*
 * Feeds a list of previewable media to a RecyclerView, one full-screen page per item, through
 * FullScreenPopUpViewHolder. The message id, the activated index and the volume flag are shared by
 * the whole adapter and passed into every bind. A change to any of them only shows once the
 * affected rows are rebound, which changePosition and changeVolume request.
 */
package io.channel.plugin.android.feature.popup.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.dordavel.channel.plugin.android.model.entity.Previewable
import com.dordavel.channel.plugin.android.model.rest.WebPage

import io.channel.plugin.android.base.adapter.BaseListAdapter

class FullScreenPopUpListAdapter(
    private val clickListener: () -> Unit
) : BaseListAdapter<Previewable, FullScreenPopUpViewHolder>(FullScreenPopUpDiffCallback()) {
    private var messageId: String? = null
    /**
     * Index of the single item bound as activated; it starts at 0, the first item.
     */
    private var activatedPosition = 0
    private var volumeOn = false

    override fun onBindViewHolder(holder: FullScreenPopUpViewHolder, position: Int) {
        holder.bind(messageId, getItem(position), activatedPosition == position, volumeOn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FullScreenPopUpViewHolder {
        return FullScreenPopUpViewHolder.newInstance(parent, clickListener)
    }

    /**
     * Notifies both the old and the new index so one row is rebound inactive and the other active.
     * Moving from 2 to 3 rebinds both rows; passing the current index rebinds that one row twice.
     */
    fun changePosition(position: Int) {
        val previosPosition = activatedPosition
        activatedPosition = position

        notifyItemChanged(previosPosition)
        notifyItemChanged(activatedPosition)
    }

    fun changeVolume(volumeOn: Boolean) {
        this.volumeOn = volumeOn
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Resets the shared state without notifying or touching the list, so rows already bound keep
     * their look until they are rebound.
     */
    fun clear() {
        messageId = null
        activatedPosition = 0
        volumeOn = false
    }

    fun setPreviewables(messageId: String, previewables: List<Previewable>) {
        this.messageId = messageId
        submitList(previewables)
    }

    fun setWebPage(messageId: String, webPage: WebPage) {
        setPreviewables(messageId, listOf(webPage))
    }

    /**
     * Items match by url. A matched item whose width or height changed is rebound in place, and
     * changes to other fields go unseen.
     */
    private class FullScreenPopUpDiffCallback : DiffUtil.ItemCallback<Previewable>() {
        override fun areItemsTheSame(oldItem: Previewable, newItem: Previewable): Boolean {
            return oldItem.url == newItem.url
        }

        override fun areContentsTheSame(oldItem: Previewable, newItem: Previewable): Boolean {
            return oldItem.url == newItem.url &&
                oldItem.width == newItem.width &&
                oldItem.height == newItem.height
        }
    }
}
