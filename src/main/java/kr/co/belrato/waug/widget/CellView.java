/*
 * Measures a calendar cell as a rectangle whose height is three fifths of its width, reusing the
 * parent class's measuring for both passes.
 */
package kr.co.belrato.waug.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.p_v.flexiblecalendar.view.CircularCellView;

public class CellView extends CircularCellView {
    public CellView(Context context) {
        super(context);
    }

    public CellView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CellView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass settles the width. This second pass fixes the height at width * 3 / 5
        // with integer division; for example, 101 px wide gives 303 / 5 = 60 px tall.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() * 3 / 5,
                        MeasureSpec.EXACTLY));
    }
}
