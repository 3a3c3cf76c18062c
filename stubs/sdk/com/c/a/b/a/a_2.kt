package com.c.a.b.a

// Stand-in for the obfuscated image-banner library class the older banners extend (com.c.a.b.a.a_2:
// a self-sliding pager of items, no registry serves it): a ViewPager whose pages come from
// createItemView (by default the subclass's a(position)), sliding on by itself until stopped.

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

abstract class a_2<E, T : a_2<E, T>> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /** The banner's items. */
    @JvmField protected val d: MutableList<E> = ArrayList()

    private val pager = ViewPager(context)
    private val title = TextView(context).apply { visibility = View.GONE }
    private val handler = Handler(Looper.getMainLooper())
    private var sliding = false
    private val slide = object : Runnable {
        override fun run() {
            if (d.size > 1) pager.currentItem = (pager.currentItem + 1) % d.size
            handler.postDelayed(this, SLIDE_MS)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(title)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = d.size
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                createItemView(position).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = a(title, position)
        })
    }

    /** The page view of the item at [position]. */
    abstract fun a(position: Int): View

    /** Sets the title text of the page at [position]. */
    abstract fun a(tv: TextView, position: Int)

    open fun createItemView(pos: Int): View = a(pos)

    /** Shows [list] from its first page and starts sliding. */
    fun setBannerList(list: List<E>) {
        d.clear(); d.addAll(list)
        pager.adapter?.notifyDataSetChanged()
        pager.currentItem = 0
        startAutoSlide()
    }

    fun setPageChangeListener(listener: ViewPager.OnPageChangeListener) = pager.addOnPageChangeListener(listener)

    fun startAutoSlide() {
        if (sliding) return
        sliding = true
        handler.postDelayed(slide, SLIDE_MS)
    }

    fun stopAutoSlide() {
        sliding = false
        handler.removeCallbacks(slide)
    }

    override fun onDetachedFromWindow() {
        stopAutoSlide()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val SLIDE_MS = 5000L
    }
}
