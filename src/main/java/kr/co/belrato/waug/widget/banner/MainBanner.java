/*
 * A banner view built on a_2 with BannerItem elements that inflates one list_item_banner view per
 * position. Each view hides its play icon and loads the item's image URL into the image view
 * through ImageLoader. When an item exists, image clicks are forwarded to the listener set by
 * setOnItemClickListener, with a null parent, the clicked view, the position and the view's id.
 */
package kr.co.belrato.waug.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.a.a_2;

import kr.co.belrato.waug.R;
import kr.co.belrato.waug.util.ImageLoader;
import kr.co.belrato.waug.model.BannerItem;

public class MainBanner extends a_2<BannerItem, MainBanner> {
    AdapterView.OnItemClickListener onItemClickListener;

    public MainBanner(Context context) {
        this(context, null, 0);
    }

    public MainBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns null only when d is empty; in that case a still returns the inflated view, but
     * without an image or click handling.
     */
    public BannerItem getItem(int position){
        if(d.size() > 0)
            return d.get(position);
        else
            return null;
    }

    @Override
    public View a(final int position) {
        View view = View.inflate(getContext(), R.layout.list_item_banner, null);

        ImageView imgBanner = (ImageView) view.findViewById(R.id.imageView);

        view.findViewById(R.id.image_play).setVisibility(View.GONE);

        BannerItem item = getItem(position);
        if (item != null) {
            ImageLoader.load(getContext(), item.getImageUrl(), imgBanner);

            imgBanner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the view was built
                    // still receives clicks.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(null, v, position, v.getId());
                }
            });
        }

        return view;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void a(TextView tv, int position) {

    }
}
