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
