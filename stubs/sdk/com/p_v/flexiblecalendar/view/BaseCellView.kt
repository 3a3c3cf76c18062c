// Stand-in for the cell views of the FlexibleCalendar library (com.p_v.flexiblecalendar.view, a
// jcenter-era artifact the registry does not serve): a centred text cell of the calendar grid
// (BaseCellView), one as tall as it is wide (SquareCellView), and one that draws its selected state
// as a circle (CircularCellView). A cell shows an unavailable date as disabled and the picked date
// as selected (android:state_enabled / state_selected of its background and text colours).
package com.p_v.flexiblecalendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

open class BaseCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    TextView(context, attrs, defStyle) {
    init { gravity = Gravity.CENTER }
}

open class SquareCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseCellView(context, attrs, defStyle) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
}

open class CircularCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    SquareCellView(context, attrs, defStyle) {
    private val circle = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        if (isSelected) {
            circle.color = currentTextColor
            circle.alpha = 64
            canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, circle)
        }
        super.onDraw(canvas)
    }
}
