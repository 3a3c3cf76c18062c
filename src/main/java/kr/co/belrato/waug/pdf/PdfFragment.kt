/*
 * Fetches a PDF into the app cache, renders every page to a bitmap as wide as the fragment's view
 * on an IO thread, and stacks the bitmaps in a vertical list inside a scroll view. A pinch scales
 * that list and reports each new scale. When fetching or rendering fails, the cached file is
 * deleted and the URL goes to the download callback instead.
 */
package kr.co.belrato.waug.pdf

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One page of a document that is a PDF: the file at [ARG_URL] is fetched into the cache and its
 * pages are drawn one under the other. Pinching zooms (1x to 3x) and reports the scale to
 * [onScaleChanged]; a file that can't be fetched or drawn is handed to [onDownload] instead (to the
 * [PagePdfActivity] host once the system has recreated the fragment without it).
 */
class PdfFragment : Fragment() {

    companion object {
        private const val ARG_URL = "url"
        /**
         * Pinch bounds: a step past either end is clamped. For example, a scale of 2.5 times a
         * factor of 1.5 gives 3.75, which is held at 3.
         */
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 3f

        /**
         * Only the URL goes into arguments and survives recreation; both callbacks live in fields,
         * so a fragment the system rebuilds has them null.
         */
        fun newInstance(url: String, onScaleChanged: (Float) -> Unit, onDownload: (String) -> Unit) =
            PdfFragment().apply {
                arguments = bundleOf(ARG_URL to url)
                this.onScaleChanged = onScaleChanged
                this.onDownload = onDownload
            }
    }

    private var onScaleChanged: ((Float) -> Unit)? = null
    private var onDownload: ((String) -> Unit)? = null

    /**
     * Read once on first use; a missing argument becomes an empty string.
     */
    private val url: String by lazy { requireArguments().getString(ARG_URL).orEmpty() }

    /**
     * Held only while the view exists and cleared in onDestroyView, so later work checks them for
     * null.
     */
    private var pages: LinearLayout? = null
    private var progress: ProgressBar? = null
    /**
     * Current zoom: each pinch step multiplies it and clamps the result to the bounds.
     */
    private var scale = MIN_SCALE

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val pageList = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Scaling from the top-left corner keeps the first page's corner in place as the list
            // grows or shrinks.
            pivotX = 0f
            pivotY = 0f
        }
        val scroll = ScrollView(context).apply {
            setBackgroundColor(Color.LTGRAY)
            addView(pageList, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                scale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
                pageList.scaleX = scale
                pageList.scaleY = scale
                onScaleChanged?.invoke(scale)
                return true
            }
        })
        // Every touch reaches the detector first. Returning isInProgress consumes events during a
        // pinch, so the scroll view doesn't scroll at the same time, and leaves one-finger drags
        // to the scroll view.
        scroll.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            detector.isInProgress
        }
        val loading = ProgressBar(context)
        pages = pageList
        progress = loading
        return FrameLayout(context).apply {
            addView(scroll, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(loading, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Posted so the view has been laid out and its width is known. The pages check skips the
        // load when the view was destroyed before the post ran.
        view.post { if (pages != null) loadPages(view.width) }
    }

    override fun onDestroyView() {
        pages = null
        progress = null
        super.onDestroyView()
    }

    private fun loadPages(width: Int) {
        // The name comes from the URL's hash, so opening the same URL again reuses the file
        // already fetched.
        val cacheFile = File(requireContext().cacheDir, "pdf_${url.hashCode()}.pdf")
        // Bound to the view's lifecycle: the job is cancelled with the view, so pages never go
        // into a destroyed one.
        viewLifecycleOwner.lifecycleScope.launch {
            val bitmaps = withContext(Dispatchers.IO) {
                // Any failure while fetching or rendering becomes null here rather than a thrown
                // exception.
                runCatching {
                    // Fetches only when no file is cached or the cached one is empty.
                    if (!cacheFile.exists() || cacheFile.length() == 0L) {
                        URL(url).openStream().use { input -> cacheFile.outputStream().use { input.copyTo(it) } }
                    }
                    // A width of 0 from a view that isn't laid out is raised to 1, because a
                    // bitmap must be at least one pixel wide.
                    render(cacheFile, width.coerceAtLeast(1))
                }.getOrNull()
            }
            progress?.visibility = View.GONE
            if (bitmaps == null) {
                // Removes a partial or unreadable file so the next attempt fetches it again.
                cacheFile.delete()
                onDownload?.invoke(url) ?: (activity as? PagePdfActivity)?.startDownloadIfNeeded(url)
                return@launch
            }
            pages?.let { list ->
                bitmaps.forEach { bitmap ->
                    list.addView(ImageView(list.context).apply {
                        adjustViewBounds = true
                        setImageBitmap(bitmap)
                    }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                }
            }
        }
    }

    /** Every page of [file] drawn [width] pixels wide, on white. */
    private fun render(file: File, width: Int): List<Bitmap> =
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                (0 until renderer.pageCount).map { index ->
                    renderer.openPage(index).use { page ->
                        val height = (width.toLong() * page.height / page.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
                        // The height keeps the page's aspect ratio. For example, a 612 by 792 page
                        // at width 1080 gives 1080 × 792 / 612 = 1397 after integer division. The
                        // math is done in Long so the product cannot overflow Int.
                        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
                            bitmap.eraseColor(Color.WHITE)
                            // Draws onto the white fill; the null clip and null transform make the
                            // whole page fill the bitmap.
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
        }
}
