// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer), which the
// registry does not serve. fromFile(file)...load() opens the file with the platform's PdfRenderer
// and shows every page, scaled to the view's width, one under the other in a vertical scroll,
// [Configurator.spacing] dp apart. A file that can't be opened or drawn goes to the onError
// listener (or is only logged without one); scrolling reports the top page to onPageScroll.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener
import java.io.File

class PDFView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val scrollView = ScrollView(context)
    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        scrollView.addView(pages, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun fromFile(file: File): Configurator = Configurator(file)

    inner class Configurator internal constructor(private val file: File) {
        private var spacingDp = 0
        private var pageScrollListener: OnPageScrollListener? = null
        private var errorListener: OnErrorListener? = null

        /** Space between pages, in dp. */
        fun spacing(spacing: Int): Configurator = apply { spacingDp = spacing }

        fun onPageScroll(listener: OnPageScrollListener): Configurator = apply { pageScrollListener = listener }

        fun onError(listener: OnErrorListener): Configurator = apply { errorListener = listener }

        fun load() {
            val spacingPx = (spacingDp * resources.displayMetrics.density).toInt()
            // The pages are drawn at the view's width, so wait for the first layout when there is none yet.
            if (width > 0) show(file, spacingPx, pageScrollListener, errorListener)
            else post { show(file, spacingPx, pageScrollListener, errorListener) }
        }
    }

    private fun show(file: File, spacingPx: Int, scrollListener: OnPageScrollListener?, errorListener: OnErrorListener?) {
        pages.removeAllViews()
        try {
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    for (index in 0 until renderer.pageCount) {
                        renderer.openPage(index).use { page ->
                            val pageWidth = if (width > 0) width else (page.width * resources.displayMetrics.density).toInt()
                            val pageHeight = (pageWidth.toLong() * page.height / page.width).toInt().coerceAtLeast(1)
                            val bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888)
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            val image = ImageView(context).apply {
                                setImageBitmap(bitmap)
                                adjustViewBounds = true
                            }
                            pages.addView(image, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                                if (index > 0) topMargin = spacingPx
                            })
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            pages.removeAllViews()
            if (errorListener != null) errorListener.onError(t) else Log.e("PDFView", "load error", t)
            return
        }
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val listener = scrollListener ?: return@setOnScrollChangeListener
            var page = 0
            for (i in 0 until pages.childCount) {
                if (pages.getChildAt(i).top <= scrollY) page = i
            }
            val range = (pages.height - scrollView.height).coerceAtLeast(1)
            listener.onPageScrolled(page, (scrollY.toFloat() / range).coerceIn(0f, 1f))
        }
    }
}
