/*
 * Extends MainBanner with a video URL that the activity sets before the banner list.
 * createItemView shows a play icon on the first item when that URL is non-empty.
 */
package kr.co.belrato.waug.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kr.co.belrato.waug.R;
import kr.co.belrato.waug.widget.banner.MainBanner;

public class GoodsBanner extends MainBanner {
    public GoodsBanner(Context context) {
        super(context);
    }

    public GoodsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public View createItemView(int pos) {
         View view = super.createItemView(pos);
         // Only position 0 can show the play icon, matching the activity's click handler, which
         // plays the video for position 0 only.
         if(pos == 0 && videoUrl != null && videoUrl.length() > 0) {
            view.findViewById(R.id.image_play).setVisibility(View.VISIBLE);
        }
        return view;
    }
}
