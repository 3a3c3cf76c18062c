/*
 * Renders an incoming chat message as a floating bubble popup. It places the bubble at the top or
 * bottom of its frame using the stored bubble option, caps its measured width, and fills a text
 * area, a media preview, a file row, an avatar and an optional form card from the message. onShow
 * drives most of the filling. The base class presumably calls the handleOnSet* hooks for layout,
 * file row and avatar. The form card and the main contents card share one condition, so exactly
 * one of the form's close button and the contents card is shown.
 */
package io.channel.plugin.android.view.popup

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChPluginViewPushBubbleBinding
import com.dordavel.channel.plugin.android.model.entity.Previewable
import com.dordavel.channel.plugin.android.model.rest.Block
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.WebPage
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.util.Utils
import com.dordavel.channel.plugin.android.view.listener.OnPopupClickListener

import io.channel.plugin.android.enumerate.BubblePosition
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.open.option.BubbleOption
import io.channel.plugin.android.selector.ColorSelector
import io.channel.plugin.android.view.popup.viewbinding.BasePopupViewBinding
import io.channel.plugin.android.view.popup.viewbinding.BubblePopupViewBinding

internal class BubblePopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePopupView<ChPluginViewPushBubbleBinding>(context, attrs, defStyleAttr) {
    override var onPopupClickListener: OnPopupClickListener? = null
    override val popupBinding: BasePopupViewBinding by lazy {
        BubblePopupViewBinding(binding)
    }

    override fun initBinding() = ChPluginViewPushBubbleBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Width is only capped when the ch_popup_max_width dimension is smaller than the width offered
     * by the parent. The capped spec uses a fixed 520dp size and keeps the parent's measure mode.
     * Otherwise the parent's spec passes through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = ResUtils.getDimen(
            context,
            R.dimen.ch_popup_max_width
        )

        val recommendedWidth = MeasureSpec.getSize(widthMeasureSpec)
        val maxWidthMeasureSpec = if (maxWidth < recommendedWidth) {
            val measureMode = MeasureSpec.getMode(widthMeasureSpec)
            MeasureSpec.makeMeasureSpec(Utils.dpToPx(520f).toInt(), measureMode)
        } else {
            widthMeasureSpec
        }

        super.onMeasure(maxWidthMeasureSpec, heightMeasureSpec)
    }

    override fun onShow(message: Message) {
        setPopupPosition(SettingsStore.get().bubbleOptionState.get())
        // Null blocks become an empty list, so setText treats them the same as having no blocks.
        val blocks = message.blocks ?: emptyList()
        val webPage = message.webPage
        val hasPrimaryFile = message.primaryFile?.isPreviewable
        setText(blocks, webPage, hasPrimaryFile)

        val previewableFiles = mutableListOf<File>()
        // Files are sorted with the same fileComparator used by the file row, then only
        // previewable ones are kept in that order.
        message.files?.sortedWith(fileComparator)?.forEach { file ->
            if (file.isPreviewable) previewableFiles.add(file)
        }

        // A web page takes priority over files as the preview source. Both branches pass a
        // non-empty list, which setPreviewable relies on when it reads index 0.
        if (message.webPage != null) {
            setPreviewable(message, listOfNotNull(message.webPage))
        } else if (previewableFiles.isNotEmpty()) {
            setPreviewable(message, previewableFiles)
        } else {
            binding.chPopUpMedia.reset()
        }
        // The contents card is hidden exactly when the form close button is shown in
        // setFormContent, because both use the same check.
        binding.chCardBubbleContents.isVisible = !shouldShowFormBubbleCloseButton(message)
        setFormContent(message)
    }

    override fun onClear() {
        binding.chPopUpMedia.reset()
        binding.chViewPopUpMedia.isVisible = false
    }

    override fun handleOnSetContentLayout(message: Message) {
        // The content area shows when the message has any of blocks, files or a web page. An empty
        // but non-null blocks list still counts.
        binding.chLayoutPopupContentLayout.isVisible = with(message) {
            blocks != null || hasFiles() || webPage != null
        }
    }

    override fun handleOnSetFileRow(message: Message) {
        val sortedFiles = message.files?.sortedWith(fileComparator)
        binding.chTextPopUpFileName.run {
            // The file row is hidden when a previewable file is already shown alongside the text blocks
            if (!sortedFiles.isNullOrEmpty() && !(message.blocks != null && message.containsPreviewableFile())) {
                isVisible = true
                // The row shows the first file after sorting, along with the total number of
                // files.
                setFile(sortedFiles[0], sortedFiles.size.orElse(0))
            } else {
                isVisible = false
            }
        }
    }

    override fun handleOnSetProfile(message: Message) {
        binding.chAvatarPopUp.isVisible = !message.hasPreview()
    }

    private fun setPopupPosition(option: BubbleOption?) {
        // A null option falls back to a default BubbleOption. Positions other than TOP and BOTTOM
        // leave gravity and margins untouched.
        val bubbleOption = option ?: BubbleOption()
        (layoutParams as? FrameLayout.LayoutParams)?.let { params ->
            when (bubbleOption.position) {
                BubblePosition.TOP -> {
                    params.gravity = Gravity.TOP
                    // At the top, the vertical margin becomes the top margin and the bottom margin
                    // is zeroed. BOTTOM mirrors this.
                    params.setMargins(params.leftMargin, bubbleOption.pixelsYMargin.toInt(), params.rightMargin, 0)
                }

                BubblePosition.BOTTOM -> {
                    params.gravity = Gravity.BOTTOM
                    params.setMargins(params.leftMargin, 0, params.rightMargin, bubbleOption.pixelsYMargin.toInt())
                }

                else -> {
                    // do nothing
                }
            }
            layoutParams = params
        }
    }

    private fun setText(
        blocks: List<Block>,
        webPage: WebPage?,
        hasPreviewableFile: Boolean?
    ) = with(binding.chViewPopUpMessage) {
        // Blocks win over the web page. A web page alone shows a two-line text built from its
        // title and url. With neither, the view is hidden and its text cleared, so stale content
        // is not kept.
        if (blocks.isNotEmpty()) {
            isVisible = true
            maxLines = (hasPreviewableFile == false).ifTrue(1, 2)

            setBlocks(blocks)
        } else if (webPage != null) {
            isVisible = true
            maxLines = 2
            text = webPage.title.orElse(webPage.url).orEmpty()
        } else {
            isVisible = false
            text = ""
        }
    }

    private fun setPreviewable(
        message: Message,
        previewable: List<Previewable>
    ) = with(binding) {
        (chViewPopUpMedia.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // The media box's aspect ratio comes from the first item only, even when several are
            // passed.
            dimensionRatio = getRatio(
                previewable[0].width,
                previewable[0].height
            )
        }

        // The extra "multiple" indicator appears only when more than one previewable item exists.
        chImagePopUpImageMultiple.isVisible = previewable.size > 1
        chViewPopUpMedia.isVisible = message.hasPreview()
        chPopUpMedia.bind(message.id, previewable[0], true, false, true) {
            onPopupClick()
        }
    }

    private fun setFormContent(message: Message) = with(binding) {
        val form = message.form
        chLayoutBubbleForms.run {
            if (form == null) {
                isVisible = false
            } else {
                isVisible = true
                setOnClickListener {
                    onPopupClickListener?.onClickForm(message, form)
                }

                // The title is the first input's label, or null if the form has no inputs.
                chTextBubblePopupFormTitle.text = form.inputs.getOrNull(0)?.label
                // With more than one input, the count is formatted into the localized string; for
                // example, three inputs yield the question_count text filled with 3.
                chTextBubblePopupFormDescription.text = if (form.inputs.size > 1) {
                    String.format(
                        ResUtils.getString(context, "ch.popup.question_count"),
                        form.inputs.size
                    )
                } else {
                    ResUtils.getString(context, "ch.popup.question")
                }

                val (color, textColor) = ColorSelector.getChannelColor(context)
                // The icon is tinted with the channel's text colour and the card uses the channel
                // colour, so the two contrast.
                chImageBubblePopupForm.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
                chCardBubblePopupForm.setCardBackgroundColor(color)

                chButtonBubblePopupFormClose.isVisible = shouldShowFormBubbleCloseButton(message)

                chButtonBubblePopupFormClose.setOnClickListener {
                    onPopupClickListener?.onClickFormClose(message, form)
                }
            }
        }
    }
}
