/*
 * Binds the notice component in one of two modes. With contents, it shows the title and loads the
 * contents into the web view with the end button hidden, and empty contents hide the whole
 * component. With only a title, it hides the web view, shows the end button and sets 40 dp top and
 * bottom padding.
 */
package kr.co.belrato.waug.components.notice

import android.view.View
import androidx.core.view.isVisible
import databinding.ComponentNoticeBinding
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.waug.extensions.utils.clicksDelay

fun ComponentNoticeBinding.bindData(title: String, contents: String) {
    if (contents.isEmpty()) {
        this.root.visibility = View.GONE
    } else {
        this.root.isVisible = true
        this.webView.isVisible = true
        this.btnEnd.isVisible = false

        this.tvTitle.text = title

        this.webView.loadData(contents, useDefaultStyle = true)
    }
}

fun ComponentNoticeBinding.bindData(title: String, onClick: (() -> Unit)? = null) {
    this.root.isVisible = true
    this.webView.isVisible = false
    this.btnEnd.isVisible = true
    this.root.setPadding(this.root.paddingLeft, 40f.dpToPixel, this.root.paddingRight, 40f.dpToPixel)

    this.tvTitle.text = title

    this.btnEnd.clicksDelay().subscribe { onClick?.invoke() }
}
