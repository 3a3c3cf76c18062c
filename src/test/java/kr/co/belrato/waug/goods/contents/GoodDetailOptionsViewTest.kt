/*
 * Builds GoodDetailOptionsView directly inside a bare Robolectric Activity, with six generated
 * options and an empty InGoodDetailModel, so no server is involved. It then reads the rows of the
 * view's GoodOptionPriceListView. The test checks which rows are visible before and after the more
 * button, the button's label once unfolded, and that a tap on the first row reveals its price
 * container.
 */
package kr.co.belrato.waug.goods.contents

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import kr.co.belrato.waug.R
import kr.co.belrato.waug.goods.views.GoodOptionPriceListView
import kr.co.belrato.waug.model.internal.goods.InGoodOptionModel
import kr.co.belrato.waug.model.internal.goods.InGoodOptionPriceModel
import kr.co.belrato.waug.model.internal.goods.detail.InGoodDetailModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The older goods page's options: four show, the rest fold behind the more button; a tap on an option unfolds its prices. */
@RunWith(RobolectricTestRunner::class)
class GoodDetailOptionsViewTest {
    /**
     * Option i gets the title "Option i", a price of 10·i and one price item "Adult i" at that
     * same price; for example, option(3) costs 30.0.
     */
    private fun option(i: Int) = InGoodOptionModel().apply {
        goodOptionTitle = "Option $i"
        price = 10.0 * i
        goodsOptionItemPrices = arrayListOf(InGoodOptionPriceModel().apply { goodOptionItemTitle = "Adult $i"; price = 10.0 * i })
    }

    @Test
    fun foldsOptionsAfterTheFourthAndATapUnfoldsAnOptionsPrices() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The FrameLayout becomes the activity's content, so the options view is attached under a
        // real window, and it is also passed to the view's constructor as its parent.
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val view = GoodDetailOptionsView(activity, parent, InGoodDetailModel(), ArrayList((1..6).map(::option)))
        parent.addView(view)
        val list = view.findViewById<GoodOptionPriceListView>(R.id.optionListView)
        // The rows are collected once, and the later assertions read these same objects, so they
        // hold only if the more button changes visibility on the existing rows.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Rows 0 to 3 are visible and rows 4 and 5 are hidden, so the fold starts after the fourth
        // option.
        assertEquals(listOf(true, true, true, true, false, false), rows.map { it.visibility == View.VISIBLE })

        view.findViewById<View>(R.id.moreOptionsButton).performClick()
        assertEquals(List(6) { true }, rows.map { it.visibility == View.VISIBLE })
        assertEquals(activity.getString(R.string.term_fold), view.findViewById<TextView>(R.id.moreOptionsText).text.toString())

        val prices = rows[0].findViewById<View>(R.id.subOptionsContainer)
        assertEquals(View.GONE, prices.visibility)
        // The tap is a raw ACTION_DOWN at time 0 and an ACTION_UP at 10 ms on the same point (5,
        // 5), dispatched to the row itself rather than sent through performClick.
        rows[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        rows[0].dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(View.VISIBLE, prices.visibility)
    }
}
