/*
 * Shows one theme: a header with image, tag and titles, and a tab per category, each tab a
 * CategoryFragment in a ViewPager. The theme index comes from a deep-link URI when the intent is
 * ACTION_VIEW, and from the "themeIdx" extra otherwise. loadThemeInfo then requests the theme,
 * fills the header, builds the category list with an "all" entry first and tells the pager adapter
 * to refresh. Scrolling the app bar switches the logo and the back-arrow color, and the last
 * offset is kept so onResume can apply it again.
 */
package kr.co.belrato.waug.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import cz.msebera.android.httpclient.Header;
import kr.co.belrato.waug.ApiClient;
import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.http.ApiCallback;
import kr.co.belrato.waug.model.CategoryModel;
import kr.co.belrato.waug.model.ThemeInfo;
import kr.co.belrato.waug.util.DisplayUtils;
import kr.co.belrato.waug.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Theme 화면
 *
 */
public class ThemeActivity extends BaseActivity {

    private static final String TAG = ThemeActivity.class.getSimpleName();

    /**
     * Set once the theme request ends, whether it succeeded or failed, so onResume knows the
     * progress bar can stay hidden.
     */
    private boolean loaded = false;

    private int themeIdx;

    /**
     * Stays null until the theme title arrives, and onResume reports a screen name only once it is
     * set.
     */
    private String regionName;

    private AppBarLayout appBar;

    private TabLayout tabLayout;

    private ImageView logoImage;

    private ImageView mainImage;

    private TextView tagText;

    private TextView titleText;

    private TextView subTitleText;

    private ProgressBar loadingProgress;

    private ArrayList<CategoryModel> categories;

    private ThemePagerAdapter pagerAdapter;

    /**
     * Last offset reported by the app bar, kept so onResume can restore the logo and arrow state.
     */
    private int verticalOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        // Toolbar 설정
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        Log.e(TAG, "Theme intent : " + intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri intentUri = intent.getData();

            String host = intentUri.getHost();
            // For the "theme" and "themes" hosts, the theme_idx query parameter wins; without it
            // the first path segment is used.
            if (host.equals("theme") || host.equals("themes")) {

                String theme_idx = intentUri.getQueryParameter("theme_idx");
                // A path such as "/12" splits into "" and "12", so paths[1] holds the index.
                String[] paths = intentUri.getPath().split("/");
                if (theme_idx != null && theme_idx.length() != 0) {
                    try {
                        themeIdx = Integer.parseInt(theme_idx);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (paths.length > 1) {
                    try {
                        themeIdx = Integer.parseInt(paths[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            } else if (host.equals("www.shop.example") || host.equals("beta-www.shop.example")) {
                try {
                    themeIdx = Integer.parseInt(intentUri.getQueryParameter("theme_idx"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else if (host.equals("m.shop.example") || host.equals("beta-m.shop.example")) {
                try {
                    themeIdx = Integer.parseInt(intentUri.getQueryParameter("theme_idx"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Not a deep link, so the index comes from the extra that start() puts in, or 0 if
            // absent.
            themeIdx = intent.getIntExtra("themeIdx", 0);
        }

        Log.e(TAG, "themeidx B3 : " + themeIdx);

        appBar = (AppBarLayout) findViewById(R.id.appbar);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        logoImage = (ImageView) findViewById(R.id.image_logo);

        View titleLayout = findViewById(R.id.layout_title);
        mainImage = (ImageView) titleLayout.findViewById(R.id.image_main);
        tagText = (TextView) titleLayout.findViewById(R.id.text_tag);
        titleText = (TextView) titleLayout.findViewById(R.id.text_title);
        subTitleText = (TextView) titleLayout.findViewById(R.id.text_subTitle);

        loadingProgress = (ProgressBar) findViewById(R.id.progress_loading);

        // The app bar is sized from the screen width plus 48 dp; a 1080 px wide screen gives
        // 708.75 px plus 48 dp in pixels, cut to an int.
        int imageHeight = (int) (DisplayUtils.getScreenWidth(this) * 0.65625 + DisplayUtils.dpToPx(this, 48f));
        DisplayUtils.setHeight(appBar, imageHeight);

        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        logoImage.setVisibility(View.VISIBLE);
        // Every scroll of the app bar stores the offset and updates the logo and arrow right away.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                ThemeActivity.this.verticalOffset = verticalOffset;
                updateTitleAlpha(appBarLayout, verticalOffset);
            }
        });

        categories = new ArrayList<>();
        // The adapter reads the shared categories list, which is empty until the theme request
        // fills it.
        pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager_main);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(10);

        tabLayout.setupWithViewPager(viewPager);

        // 테마 정보 조회
        loadThemeInfo();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen name is reported here only on later resumes; the first one happens when the
        // theme title arrives.
        if (regionName != null && regionName.length() > 0) {
            setScreenName("지역 : " + regionName);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Re-applies the stored offset so the logo and arrow match the app bar after returning to
        // the screen.
        updateTitleAlpha(appBar, verticalOffset);

        if (loaded) {
            loadingProgress.setVisibility(View.GONE);
        }

    }

    /**
     *
     * 테마 정보 조회
     *
     */
    private void loadThemeInfo() {
        loadingProgress.setVisibility(View.VISIBLE);

        // Locale.ENGLISH keeps the digits of the index in ASCII whatever the device locale is.
        String params = String.format(Locale.ENGLISH, "?theme_idx=%d", themeIdx);

        ApiClient client = new ApiClient(this);
        Log.e(TAG, "Theme URL : " + ApiUrls.getThemeUrl());
        Log.e(TAG, "Theme PARAM : " + params);
        client.get(ApiUrls.getThemeUrl() + params, new ApiCallback(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                JSONObject jsonThemeInfo = response.optJSONObject("theme_info");
                final ThemeInfo themeInfo = new ThemeInfo(jsonThemeInfo);

                tagText.setText(themeInfo.getTag());
                titleText.setText(themeInfo.getTitle());
                subTitleText.setText(themeInfo.getSubTitle());

                ImageLoader.loadImage(ThemeActivity.this, themeInfo.getImageUrl(), mainImage);
                // Only the first successful load sets regionName and reports the screen name.
                if (regionName == null) {
                    regionName = themeInfo.getTitle();
                    setScreenName("지역 : " + regionName);
                }

                // A synthetic "all" category with index 0 always becomes the first tab, ahead of
                // the server's categories.
                CategoryModel all = new CategoryModel();
                all.setIndex(0);
                all.setName(getString(R.string.all_view));
                all.setIconUrl(ImageLoader.getDrawableUri(ThemeActivity.this, R.drawable.category_total));
                categories.add(all);

                JSONArray categoryList = response.optJSONArray("category_list");
                for (int i = 0; i < categoryList.length(); i++) {
                    JSONObject categoryJson = categoryList.optJSONObject(i);
                    CategoryModel category = new CategoryModel();
                    category.setIndex(categoryJson.optInt("idx"));
                    category.setName(categoryJson.optString("name"));
                    category.setDescription(categoryJson.optString("en_name"));
                    category.setIconUrl(categoryJson.optString("img_url"));

                    // Each category also gets an index-0 "all" child in front of its
                    // server-provided children.
                    JSONArray childList = categoryJson.optJSONArray("children");
                    CategoryModel childAll = new CategoryModel();
                    childAll.setIndex(0);
                    childAll.setName(getString(R.string.all_view));
                    category.addChild(childAll);
                    for (int j = 0; j < childList.length(); j++) {
                        JSONObject childJson = childList.optJSONObject(j);
                        CategoryModel child = new CategoryModel();
                        child.setIndex(childJson.optInt("idx"));
                        child.setName(childJson.optString("name"));
                        child.setDescription(childJson.optString("en_name"));
                        child.setIconUrl(childJson.optString("img_url"));
                        category.addChild(child);
                    }

                    categories.add(category);
                }

                // The adapter's count follows categories.size(), so the new tabs appear only after
                // this notification.
                pagerAdapter.notifyDataSetChanged();

                loadingProgress.setVisibility(View.GONE);
                loaded = true;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Each failure variant hides the progress bar and sets loaded, just as success
                // does, so onResume does not leave the bar spinning.
                super.onFailure(statusCode, headers, responseString, throwable);
                loadingProgress.setVisibility(View.GONE);
                loaded = true;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadingProgress.setVisibility(View.GONE);
                loaded = true;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadingProgress.setVisibility(View.GONE);
                loaded = true;
            }
        });
    }

    /**
     * Puts the index under the "themeIdx" extra that onCreate reads when the intent is not a deep
     * link.
     */
    public static void start(Activity activity, int themeIdx) {
        Intent intent = new Intent(activity, ThemeActivity.class);
        intent.putExtra("themeIdx", themeIdx);
        activity.startActivity(intent);
    }

    private void updateTitleAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        // Gives the collapsed fraction of the app bar; an offset of -400 on a scroll range of 500
        // gives 0.8. With a range of 0 the result is NaN, which fails the test below and leads to
        // the white arrow.
        float percent = (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();

        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);

        // Past 0.78 collapsed, the logo is shown and the arrow turns pink; otherwise the logo is
        // gone and the arrow is white over the header image.
        if (percent > 0.78) {
            logoImage.setVisibility(View.VISIBLE);
            upArrow.setColorFilter(getResources()
                    .getColor(R.color.waug_pink), PorterDuff.Mode.SRC_ATOP);
        } else {
            logoImage.setVisibility(View.GONE);
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * Makes one tab per entry in categories; FragmentStatePagerAdapter may destroy pages and
     * rebuild them later through getItem.
     */
    private class ThemePagerAdapter extends FragmentStatePagerAdapter {

        public ThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CategoryFragment fragment = new CategoryFragment();

            Bundle args = new Bundle();
            args.putInt("themeIdx", themeIdx);
            // The cast needs each CategoryModel to be Parcelable at runtime, or building the page
            // throws ClassCastException.
            args.putParcelable("category", (Parcelable) categories.get(position));
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        @Override
        public int getCount() {
            // Zero until the theme request succeeds, so the pager shows no pages before that.
            return categories.size();
        }

    }

}
