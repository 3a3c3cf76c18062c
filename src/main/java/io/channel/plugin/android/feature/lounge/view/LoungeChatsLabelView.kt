package io.channel.plugin.android.feature.lounge.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChViewLoungeChatsLabelBinding
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.setBold
import io.channel.plugin.android.extension.setTint

internal class LoungeChatsLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): BaseView<ChViewLoungeChatsLabelBinding>(context, attrs, defStyleAttr) {
    override fun initBinding(): ChViewLoungeChatsLabelBinding {
        return ChViewLoungeChatsLabelBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * A chatsOpenState of 0 disables the label and hides the icon. Any other value enables it, and
     * unreadCount > 0 then chooses the red dot over the chevron.
     */
    fun setData(chatsOpenState: Int, openChatsCount: Int, unreadCount: Int) {
        when (chatsOpenState) {
            // no chats
            0 -> {
                isEnabled = false
                binding.chTextLoungeChatsLabel.apply {
                    text =
                        ResUtils.getString(this.context, "ch.lounge.card.chat_list.title")
                    setTextColor(ResUtils.getColor(this.context, R.color.ch_txt_black_dark))
                    setBold(false)
                }
                binding.chIconLoungeChatsLabel.apply {
                    visibility = GONE
                }
            }

            else -> {
                isEnabled = true
                if (unreadCount > 0) {
                    binding.chTextLoungeChatsLabel.apply {
                        text =
                            ResUtils.getString(this.context, "ch.lounge.card.chat_list.unread_count").format(openChatsCount)
                        setTextColor(ResUtils.getColor(this.context, R.color.ch_txt_black_darkest))
                        setBold(true)
                    }
                    binding.chIconLoungeChatsLabel.apply {
                        visibility = VISIBLE
                        setImageResource(R.drawable.ch_icon_dot)
                        // The color filter outlives setImageResource, so each branch sets its own
                        // tint to avoid keeping the previous color.
                        setTint(ResUtils.getColor(this.context, R.color.ch_bgtxt_red_normal))
                    }
                } else {
                    binding.chTextLoungeChatsLabel.apply {
                        text =
                            ResUtils.getString(this.context, "ch.lounge.card.chat_list.title")
                        setTextColor(ResUtils.getColor(this.context, R.color.ch_txt_black_dark))
                        setBold(true)
                    }
                    binding.chIconLoungeChatsLabel.apply {
                        visibility = VISIBLE
                        setImageResource(R.drawable.ch_icon_chevron_right)
                        setTint(ResUtils.getColor(this.context, R.color.ch_txt_black_dark))
                    }
                }
            }
        }
    }
}
