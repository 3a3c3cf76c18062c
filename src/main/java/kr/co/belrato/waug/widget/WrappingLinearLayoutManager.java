/*
 * A LinearLayoutManager that sizes its RecyclerView to the content when a dimension is not EXACTLY
 * constrained. onMeasure measures every adapter item through measureChild. measureChild fetches
 * the item view from the Recycler, measures it against the padding, writes its size plus margins
 * into measuredChildSize and recycles it. Sizes are summed along the orientation; across it, the
 * first item's size is used.
 */
package kr.co.belrato.waug.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrappingLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "WrappingLinearLayoutManager";

    /**
     * Reused output buffer: index 0 is width and index 1 is height, both including margins. If
     * measuring an item throws, the previous item's values remain here.
     */
    private int[] measuredChildSize = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode =  View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;


        // Every item is measured on each pass, so the cost grows with the item count; with no
        // items both sizes stay 0.
        for (int i = 0; i < getItemCount(); i++) {
            // Measure a child with unspecified specs to get its natural size
            measureChild(
                recycler,
                i,
                View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                measuredChildSize);

            // Example: three horizontal items 100, 120 and 80 px wide give a width of 300, and the
            // height is the first item's even if a later item is taller.
            if(getOrientation() == 0){ // -- HORIZONTAL --
                width += measuredChildSize[0]; // find layout width

                if(i ==0){ // layout height is wrapped by first view height
                    height = measuredChildSize[1];
                }
            } else { // -- VERTICAL --
                height += measuredChildSize[1]; // find layout height

                if(i ==0){ // layout width is first width
                    width = measuredChildSize[0];
                }
            }
        }

        // An EXACTLY spec keeps the given size; any other mode uses the computed content size.
        setMeasuredDimension(
                widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    /**
     * Passing a null context makes LinearLayoutManager use its default vertical, non-reversed
     * layout.
     */
    protected WrappingLinearLayoutManager() {
        super(null);
    }

    // Measures the adapter item at position and stores its size including margins
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        try {
            View child = recycler.getViewForPosition(position);
            if(child != null){
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

                child.measure(
                        ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height)
                );

                dimensions[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                dimensions[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // The view goes back to the Recycler so the real layout pass can reuse it.
                recycler.recycleView(child);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
