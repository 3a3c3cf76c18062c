// Stand-in for AndroidPdfViewer's error listener (com.github.barteksc:android-pdf-viewer), which
// the registry does not serve: told why a document could not be opened or drawn.
package com.github.barteksc.pdfviewer.listener

fun interface OnErrorListener {
    fun onError(t: Throwable)
}
