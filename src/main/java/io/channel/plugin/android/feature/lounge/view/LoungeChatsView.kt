/*
 * Shows the lounge's chat list with a header label and a read-all button. Chat row clicks reach a
 * listener that the view hands to its adapter, while label and button clicks go to a separate
 * label listener. Chat data and read state are pushed in from outside through two update methods.
 */
package io.channel.plugin.android.feature.lounge.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.activity.chats.enumerate.ChatsReadState
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem
import com.dordavel.channel.plugin.android.activity.lounge.LoungeChatsAdapter
import com.dordavel.channel.plugin.android.databinding.ChViewLoungeChatsBinding
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.feature.lounge.view.listener.OnLoungeChatsLabelClickListener

class LoungeChatsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseView<ChViewLoungeChatsBinding>(context, attrs, defStyleAttr),
    OnChatClickListener {
    override fun initBinding(): ChViewLoungeChatsBinding {
        return ChViewLoungeChatsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val adapter = LoungeChatsAdapter()

    var onChatClickListener: OnChatClickListener? = null
        set(value) {
            field = value
            // The adapter receives the external listener itself, not this view, even though the
            // view also forwards clicks through its own OnChatClickListener overrides.
            adapter.setListener(value)
        }
    var onLoungeChatsLabelClickListener: OnLoungeChatsLabelClickListener? = null

    init {
        binding.chRecyclerViewLoungeChats.let {
            it.adapter = adapter
            // With no item animator, list updates apply without change animations.
            it.itemAnimator = null
        }
        binding.chViewLoungeChatsLabel.setOnClickListener {
            onLoungeChatsLabelClickListener?.onChatsOpenClick()
        }
        binding.chButtonLoungeChatsHeaderItemRead.setOnClickListener {
            onLoungeChatsLabelClickListener?.onReadAllChats()
        }
    }

    override fun onChatItemClick(chatItem: ChatItem) {
        onChatClickListener?.onChatItemClick(chatItem)
    }

    override fun onChatItemLongClick(chatItem: ChatItem) {
        onChatClickListener?.onChatItemLongClick(chatItem)
    }

    /**
     * For example, HAS_UNREAD shows an enabled button with its image, READING shows a disabled
     * button with a progress indicator, and ALL_READ hides the button, image and progress.
     */
    fun setChatsReadState(state: ChatsReadState) {
        binding.chButtonLoungeChatsHeaderItemRead.isEnabled =
            state == ChatsReadState.HAS_UNREAD
        binding.chButtonLoungeChatsHeaderItemRead.visibility =
            if (state == ChatsReadState.ALL_READ) GONE else VISIBLE
        binding.chImageLoungeChatsHeaderItemRead.visibility =
            if (state == ChatsReadState.HAS_UNREAD) VISIBLE else GONE
        binding.chProgressLoungeChatsHeaderItemRead.visibility =
            if (state == ChatsReadState.READING) VISIBLE else GONE
    }

    /**
     * List items go to the adapter while the counts go to the label view, and chatsOpenState is
     * passed through unchanged.
     */
    fun updateChatItems(items: List<ChatItem>, chatsOpenState: Int, openChatCount: Int, unreadCount: Int) {
        adapter.updateChatItems(items)
        binding.chViewLoungeChatsLabel.setData(chatsOpenState, openChatCount, unreadCount)
    }
}
