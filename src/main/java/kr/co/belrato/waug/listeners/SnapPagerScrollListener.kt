/*
 * Watches a RecyclerView driven by a SnapHelper and reports the adapter position of the snapped
 * item when it changes, plus a page index and fractional offset derived from accumulated
 * horizontal scroll. snapType sets the timing: START reports on every scroll event, END waits for
 * the scroll to go idle. snappedPosition and totalDx persist across callbacks, so the figures
 * describe the single list whose events this instance receives.
 */
package kr.co.belrato.waug.listeners

import androidx.annotation.IntDef
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import kr.co.belrato.core.common.utils.dpToPixel

/**
 * 스냅된 위치 변경과 페이지 스크롤 진행도를 전달하는 리스너
 *
 */
open class SnapPagerScrollListener(
    private val snapHelper: SnapHelper,
    @Type private val snapType: Int,
    private val notifyOnInit: Boolean,
    private var onSnapped: ((position: Int) -> Unit)? = null
) : RecyclerView.OnScrollListener() {

    companion object {
        const val START = 0
        const val END = 1
    }

    /**
     * Restricts snapType to START or END at compile time.
     */
    @IntDef(value = [START, END])
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Type

    /**
     * Running sum of dx since attachment; it is never reset.
     */
    private var totalDx = 0

    private var pageScrollCallback : ((dpsition:Int,totalDx:Float) -> Unit)? = null

    /**
     * NO_POSITION means nothing has been reported yet.
     */
    private var snappedPosition = RecyclerView.NO_POSITION

    /**
     * Returns NO_POSITION when there is no layout manager or the SnapHelper finds no snap view.
     */
    private fun findSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val snapView = snapHelper.findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    private fun isSnapped(): Boolean = snappedPosition != RecyclerView.NO_POSITION

    /**
     * Repeated positions are ignored; the very first snap is reported only when notifyOnInit is
     * true, and every later change is always reported.
     */
    private fun dispatchSnap(position: Int) {
        if(snappedPosition != position){
            if (notifyOnInit && !isSnapped()) {
                onSnapped?.invoke(position)
            } else if (isSnapped()) {
                onSnapped?.invoke(position)
            }

            // Updated even when the callback was skipped, so the next different position counts as
            // a change.
            snappedPosition = position
        }
    }

    fun setPageScrollCallback(onScrollRecyclerView: (dpsition:Int,totalDx:Float) -> Unit){
        pageScrollCallback = onScrollRecyclerView
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when(snapType){
            END -> {
                // END reports only once scrolling settles.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchSnap(findSnapPosition(recyclerView))
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        when(snapType){
            START -> {
                dispatchSnap(findSnapPosition(recyclerView))
            }
            else -> {
                // In END mode a scroll event reports only until the first snap is recorded,
                // capturing the starting page.
                if(!isSnapped()){
                    dispatchSnap(findSnapPosition(recyclerView))
                }
            }
        }

        totalDx += dx
        
        // Requires a LinearLayoutManager; any other layout manager makes this cast throw.
        val firstVisiblePoistion = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val view = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(firstVisiblePoistion)

        // 한 페이지의 너비 = 아이템 너비 + 페이지 간격(10dp)
        val viewWidth = view?.width ?: 0
        // Must be an integer pixel value, because the sum below is divided as an integer.
        val pageMarginPaddingPx = 10f.dpToPixel
        val pagerWidth = viewWidth + pageMarginPaddingPx
        // Integer division: with a 300 px item, 30 px margin and totalDx 500, pagerWidth is 330
        // and the page index is 1.
        val scrollPosition = totalDx / pagerWidth
        // Same numbers give 170 / 330, about 0.515, the fraction scrolled into the next page.
        val positionOffset = ((totalDx % pagerWidth) / pagerWidth.toFloat())

        // The second argument, named totalDx in the callback type, actually carries this offset
        // fraction.
        pageScrollCallback?.invoke(scrollPosition, positionOffset)
        
    }
}
