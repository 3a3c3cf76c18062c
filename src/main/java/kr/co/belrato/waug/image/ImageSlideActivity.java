/*
 * Shows a swipeable gallery of image paths passed in the intent. start packs the list and the
 * starting position. onCreate styles the toolbar, keeps the list in a field and attaches an inner
 * pager adapter that builds one ImageSlideFragment per path. It then jumps to the requested
 * position without a scroll animation.
 */
package kr.co.belrato.waug.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import kr.co.belrato.waug.bases.BaseActivity;
import kr.co.belrato.waug.R;

public class ImageSlideActivity extends BaseActivity{
    private ViewPager pager;
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_slide);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            drawable.setColorFilter(getResources().getColor(R.color.waug_pink), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }

        pager = (ViewPager) findViewById(R.id.viewPager);
        // The page margin is in pixels and leaves a small gap between neighbouring slides while
        // swiping.
        pager.setPageMargin(10);

        Intent intent = getIntent();
        // A missing extra leaves images null, which getCount turns into an empty pager instead of
        // a crash.
        images = intent.getStringArrayListExtra("imageList");
        int position = intent.getIntExtra("position", 0);

        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(position, false);
    }

    public static void start(Context context, ArrayList<String> imageList, int position){
        Intent intent = new Intent(context, ImageSlideActivity.class);
        intent.putExtra("imageList", imageList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments alive and saves the state of the
     * others, so a long image list does not hold every fragment in memory.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter{
        public ImagePagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position){
            // Reads the activity's images field, so the list must be set before the adapter is
            // attached, as onCreate does.
            return ImageSlideFragment.newInstance(images.get(position));
        }

        @Override
        public int getCount(){
            return images == null ? 0 : images.size();
        }
    }
}
