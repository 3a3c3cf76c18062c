package kr.co.belrato.waug.components.header

import android.annotation.SuppressLint
import android.view.View
import databinding.ListHeaderBinding
import kr.co.belrato.waug.extensions.utils.clicksDelay

/**
 * Header of a list row: the title, and a "more" button shown only when [isVisibleBtn] is true.
 * CheckResult is suppressed because the click subscription is not kept.
 */
@SuppressLint("CheckResult")
fun ListHeaderBinding.setView(title: String, isVisibleBtn: Boolean = false, onClickMore: (() -> Unit)? = null) {
    tvTitle.text = title
    btnMore.visibility = if (isVisibleBtn) View.VISIBLE else View.GONE
    btnMore.clicksDelay()
        .subscribe { onClickMore?.invoke() }
}

/** The same header for callers that name the more button's visibility [isMoreVisible]; it has no more action. */
fun ListHeaderBinding.setView(title: String, isMoreVisible: Boolean) =
    setView(title, isVisibleBtn = isMoreVisible, onClickMore = null)
