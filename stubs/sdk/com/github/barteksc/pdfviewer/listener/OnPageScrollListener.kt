// Stand-in for AndroidPdfViewer's page-scroll listener (com.github.barteksc:android-pdf-viewer),
// which the registry does not serve: told the page at the top of the view and how far the document
// is scrolled (0 at the top, 1 at the bottom).
package com.github.barteksc.pdfviewer.listener

fun interface OnPageScrollListener {
    fun onPageScrolled(page: Int, positionOffset: Float)
}
