/*
 * A RelativeLayout that is always laid out as a square. It resolves its width from the parent's
 * width spec and passes that width as an EXACTLY spec for both dimensions, so children get a
 * width-by-width box.
 */
package kr.co.belrato.waug.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    // Measures both dimensions with the measured width so the layout stays square
    @Override
    protected void onMeasure(int ww, int wh) {
        // With a minimum of 0, each size comes from its spec alone; the height set here is
        // replaced by the super call.
        setMeasuredDimension(getDefaultSize(0, ww), getDefaultSize(0,wh));

        int childMeasuredSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        super.onMeasure(childMeasuredSpec, childMeasuredSpec);
    }

}
