/*
 * Shows a bottom-sheet dialog that displays one message's text, pre-selected so that part of it
 * can be copied. The init block adds the layout, wires the cancel button and uses the message's
 * personType to choose between the host layout and the user layout. The chosen setter fills in its
 * text from the current translation state and schedules a delayed selection of that text. The user
 * layout also keeps a colour binding, which is released when the dialog detaches.
 */
package io.channel.plugin.android.feature.chat.view.bottomsheet

import android.content.Context
import android.os.SystemClock
import android.text.Selection
import android.text.Spannable
import android.view.InputDevice
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.databinding.ChDialogBottomSheetCopyPartialTextBinding
import com.dordavel.channel.plugin.android.enumerate.TranslationState
import com.dordavel.channel.plugin.android.model.etc.TranslationInfo
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog
import com.dordavel.channel.plugin.android.view.textview.ChTextView

import io.channel.plugin.android.extension.toSinglePlainText
import io.channel.plugin.android.selector.ColorSelector
import io.channel.plugin.android.selector.ProfileSelector
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.TranslationStore

internal class PartialTextCopyBottomSheetDialog(
  context: Context,
  private val message: Message
) : BaseBottomSheetDialog(context) {
  private val binding: ChDialogBottomSheetCopyPartialTextBinding =
    ChDialogBottomSheetCopyPartialTextBinding.inflate(LayoutInflater.from(context))

  private var colorBinder: Binder? = null

  /**
   * The key combines chat id, message id and the current language setting. When there is no stored
   * translation, or its state is ORIGIN, the message's own plain text is returned; otherwise the
   * translated blocks are joined into one plain string.
   */
  private fun getTextMessage(): String {
    val key = TranslationInfo.createKey(
      message.chatId,
      message.id,
      SettingsStore.get().language.get().toString()
    )
    val translationInfo = TranslationStore.get().translation.get(key)
    return if (translationInfo?.state == TranslationState.ORIGIN || translationInfo?.state == null) {
      message.getPlainText()
    } else {
      translationInfo.blocks.toSinglePlainText()
    }
  }

  private fun preSelectTextToCopy(textView: ChTextView) {
    // This just select and show toolbar to copy
    textView.postDelayed({
      // The cast needs the view's text to be a Spannable, which is why both setters assign text
      // created through Spannable.Factory.
      Selection.selectAll(textView.text as Spannable)
      textView.performLongClick()

      val downTime = SystemClock.uptimeMillis()
      val upTime = downTime + 1
      val point = 1.0f
      // Dividing by 1.0 leaves the view's full width and height, so the synthetic ACTION_UP lands
      // at the bottom-right corner. For example, a 300×80 view gives x = 300 and y = 80.
      val x = textView.width / point
      val y = textView.height / point
      val eventMetaState = 0
      val motionEvent = MotionEvent.obtain(
        downTime,
        upTime,
        MotionEvent.ACTION_UP,
        x,
        y,
        eventMetaState
      ).apply {
        source = InputDevice.SOURCE_TOUCHSCREEN
      }

      textView.dispatchTouchEvent(motionEvent)
      // The event came from obtain(), so it is recycled once it has been dispatched.
      motionEvent.recycle()
    }, 500)
  }

  private fun setHostText() {
    binding.chLayoutHostMessage.visibility = View.VISIBLE
    binding.chAvatarHostMessage.set(ProfileSelector.getMessageAuthorProfile(message))
    binding.chTextHostMessage.text = Spannable.Factory.getInstance().newSpannable(getTextMessage())

    preSelectTextToCopy(textView = binding.chTextHostMessage)
  }

  private fun setUserText() {
    // The binder is kept so that onDetachedFromWindow can unbind it. Each colour set it delivers
    // updates both the bubble background and the text colour.
    colorBinder = ColorSelector.bindBubbleColorSet(context) {
      binding.chViewUserMessageBubble.setBackColor(it.backColor)
      binding.chTextUserMessage.setTextColor(it.textColor)
    }
    binding.chLayoutUserMessage.visibility = View.VISIBLE
    binding.chTextUserMessage.text = Spannable.Factory.getInstance().newSpannable(getTextMessage())

    preSelectTextToCopy(textView = binding.chTextUserMessage)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    colorBinder?.unbind()
    colorBinder = null
  }

  init {
    // Binding configures
    addContentView(binding.root.apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) })

    binding.chButtonCancel.setOnClickListener {
      dismiss()
    }

    // Only "manager", "bot" and "user" fill a layout. Any other person type leaves both message
    // layouts in their inflated state, and no text is selected.
    when (message.personType) {
      "manager",
      "bot" -> {
        setHostText()
      }

      "user" -> {
        setUserText()
      }

      else -> Unit
    }
  }
}
