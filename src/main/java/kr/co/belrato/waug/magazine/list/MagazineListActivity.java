/*
 * Shows the magazines of one area, with one tab per category and a list that loads more pages at
 * the bottom. onCreate reads the area index from a deep-link query parameter or an intent extra,
 * and then calls loadAreaInfo. loadAreaInfo fetches the area title, header image and categories,
 * and adds one tab per category. Adding the first tab selects it, and the tab listener then calls
 * reloadMagazines, which resets the page counter and list, raises loadGeneration and fetches page
 * 1 through loadMagazines. The list's load-more callback then fetches later pages. The app bar's
 * collapse offset is kept in scrollOffset, and updateToolbarAlpha uses it to choose the logo
 * visibility and back-arrow color.
 */
package kr.co.belrato.waug.magazine.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import kr.co.belrato.waug.ApiClient;
import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.http.ApiCallback;
import kr.co.belrato.waug.util.DisplayUtils;
import kr.co.belrato.waug.util.ImageLoader;
import kr.co.belrato.waug.util.LoadingDialog;
import kr.co.belrato.waug.magazine.MagazineActivity;
import kr.co.belrato.waug.model.CategoryModel;
import kr.co.belrato.waug.model.MagazineModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagazineListActivity extends BaseActivity {

    private AppBarLayout appBar;
    private TabLayout tabLayout;
    private ImageView logoImage;
    private ImageView titleImage;
    private TextView titleText;
    private XRecyclerView recyclerView;
    private MagazineListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Next page to request. It starts at 1, is reset by reloadMagazines, and advances only after a
     * non-empty response.
     */
    private int page = 1;
    /**
     * Area whose magazines are shown. It is set once in onCreate and sent with every request.
     */
    private int areaIdx = 0;
    /**
     * Category filter sent with each request. 0 matches the "all" entry that loadAreaInfo always
     * puts first.
     */
    private int categoryIdx = 0;
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded, and negative as it
     * collapses.
     */
    private int scrollOffset;
    /** Raised by reloadMagazines so that responses to earlier requests are ignored. */
    private int loadGeneration = 0;

    private String areaTitle;
    /**
     * Kept in the same order as the tabs, so a tab's position is also its index in this list.
     */
    private ArrayList<CategoryModel> categoryList;
    /**
     * The adapter is built on this same list, so every change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MagazineModel> magazineList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.activity_legacy_magazine_list);

        //Toolbar Setup
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Back Arrow
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //Set Size
        double screenHeight = DisplayUtils.getScreenHeight(this) * 0.65625;
        double toolbarHeight = DisplayUtils.dpToPx(this, 48.0F);
        DisplayUtils.setViewHeight(findViewById(R.id.appbar), (int) (screenHeight + toolbarHeight));

        //Bind Resources
        appBar = (AppBarLayout)findViewById(R.id.appbar);
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        logoImage = (ImageView)findViewById(R.id.image_logo);
        titleImage = (ImageView)findViewById(R.id.image_title);
        titleText = (TextView)findViewById(R.id.text_title);
        recyclerView = (XRecyclerView)findViewById(R.id.list_main);

        //Get Intent
        Intent intent = getIntent();
        if(Intent.ACTION_VIEW.equals(intent.getAction())) {
            // A deep link should carry a numeric area_idx. If it is absent or not a number, area 0
            // is used.
            String areaParam = intent.getData() != null ? intent.getData().getQueryParameter("area_idx") : null;
            try {
                areaIdx = Integer.parseInt(areaParam);
            } catch(NumberFormatException e) {
                areaIdx = 0;
            }
        } else {
            areaIdx = intent.getIntExtra("areaIdx", 0);
        }

        //Setup Fields
        categoryList = new ArrayList<>();
        magazineList = new ArrayList<>();

        //Setup RecyclerView
        adapter = new MagazineListAdapter(this, magazineList);
        // A tapped row opens that magazine by its idx.
        adapter.setOnItemClickListener(new MagazineListAdapter.OnItemClickListener() {
            @Override
            void onItemClick(int position, MagazineModel magazine) {
                MagazineActivity.start(MagazineListActivity.this, magazine.getIdx());
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is turned off, so the list only loads more when scrolled to the bottom.
        recyclerView.setPullRefreshEnabled(false);

        //Listen scroll offset
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is stored first because updateToolbarAlpha reads the field rather
                // than a parameter; onResume calls it too.
                scrollOffset = verticalOffset;
                updateToolbarAlpha();
            }
        });

        //Setup TabLayout
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are added in categoryList order, so the tab position picks the matching
                // category.
                CategoryModel category = categoryList.get(tab.getPosition());
                categoryIdx = category.getIndex();
                reloadMagazines();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Load data
        loadAreaInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen is reported only once the area title is known. The first report, made before
        // any title exists, happens in loadAreaInfo.
        if(areaTitle != null && areaTitle.length() > 0) {
            trackScreen("매거진 목록 : " + areaTitle);
        }

        updateToolbarAlpha();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so that the closing transition uses these animations instead of
        // the default ones.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    /**
     * Turns the offset into a collapse fraction. For example, an offset of -400 with a 500px
     * scroll range gives 0.8, which is above 0.78, so the logo shows and the arrow is tinted pink.
     * At -390 the fraction is 0.78, so the logo hides and the arrow turns white. The arrow
     * drawable is loaded and tinted again on every call.
     */
    private void updateToolbarAlpha() {
        int maxScroll = appBar.getTotalScrollRange();
        float offset = (float) scrollOffset / maxScroll;
        float percent = Math.abs(offset);
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // Mostly collapsed app bar: show the logo and tint the back arrow pink
        if(percent > .78){
            logoImage.setVisibility(View.VISIBLE);
            upArrow.setColorFilter(getResources().getColor(R.color.waug_pink), PorterDuff.Mode.SRC_ATOP);
        } else {
            logoImage.setVisibility(View.GONE);
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * Called from onCreate. Each call appends the categories it receives to categoryList and adds
     * a tab for each entry.
     */
    private void loadAreaInfo() {
        final String params = String.format(Locale.ENGLISH, "?area_idx=%d&category_idx=%d&page=%d", areaIdx, categoryIdx, page);
        ApiClient client = new ApiClient(this);
        client.get(ApiUrls.getMagazineAreaUrl() + params, new ApiCallback(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {

                //Get Area Info
                try {
                    JSONObject area = object.getJSONObject("area_info");
                    String title = area.getString("title");
                    String imageUrl = area.getString("title_img");

                    // When no title was known before, onResume had nothing to report, so the
                    // screen is reported here with the new title.
                    if(areaTitle == null || areaTitle.length() == 0) {
                        MagazineListActivity.this.trackScreen("매거진 목록 : " + title);
                    }

                    areaTitle =  title;
                    titleText.setText(title + "\n" +getString(R.string.magazine_title));
                    // A null or empty title_img falls back to the bundled image, which also serves
                    // as the placeholder while a remote image loads.
                    if(imageUrl == null || imageUrl.length() == 0) {
                        titleImage.setImageResource(R.drawable.magazine_title);
                    } else {
                        ImageLoader.load(MagazineListActivity.this, imageUrl, titleImage, R.drawable.magazine_title);
                    }

                } catch(JSONException e) {
                    e.printStackTrace();
                }

                //Get Category List
                try {
                    // The "all" category, with index 0, is added first even if the area info above
                    // failed to parse.
                    CategoryModel totalCategory = new CategoryModel();
                    totalCategory.setIndex(0);
                    totalCategory.setName(getString(R.string.all_view));
                    totalCategory.setIconUrl(ImageLoader.getResourceUri(MagazineListActivity.this, R.drawable.category_total));
                    categoryList.add(totalCategory);

                    // isNull is true for both a missing key and a JSON null, and in either case
                    // only the "all" tab is created.
                    if(!object.isNull("category_list")) {
                        JSONArray list = object.getJSONArray("category_list");
                        for(int i = 0; i < list.length(); i++) {
                            JSONObject data = list.getJSONObject(i);
                            CategoryModel category = new CategoryModel();
                            category.setIndex(data.getInt("idx"));
                            category.setName(data.getString("name"));
                            category.setDescription(data.getString("en_name"));
                            category.setIconUrl(data.getString("img_url"));
                            categoryList.add(category);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Update UI
                for(int i = 0; i < categoryList.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab().setText(categoryList.get(i).getName()));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches one page for the current area, category and page, and appends its items to
     * magazineList. The generation is captured when the request is made so that the response can
     * be checked against it later.
     */
    private void loadMagazines() {
        LoadingDialog.show(this);
        final String params = String.format(Locale.ENGLISH, "?area_idx=%d&category_idx=%d&page=%d", areaIdx, categoryIdx, page);
        final int generation = loadGeneration;
        ApiClient client = new ApiClient(this);
        client.get(ApiUrls.getMagazineListUrl() + params, new ApiCallback(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray array) {
                synchronized(MagazineListActivity.this) {
                    // A reload has happened since this request was sent. For example, the request
                    // was made at generation 1 and a tab switch raised it to 2, so this response
                    // belongs to the old category and is dropped.
                    if(generation != loadGeneration) {
                        return;
                    }
                    // An empty page marks the end of the list, and page is not advanced.
                    if(array.length() == 0) {
                        recyclerView.setNoMore(true);
                    } else {
                        for(int i = 0; i < array.length(); i++) {
                            try {
                                //Make instance
                                JSONObject object = array.getJSONObject(i);
                                MagazineModel magazine = new MagazineModel();
                                magazine.setIdx(object.getInt("idx"));
                                magazine.setTitle(object.getString("title"));
                                magazine.setSubTitle(object.getString("sub_title"));
                                magazine.setEditorName(object.getString("editor_name"));
                                magazine.setViewCount(object.getInt("view_cnt"));
                                magazine.setTitleImg(object.getString("title_img"));

                                //Insert instance
                                magazineList.add(magazine);
                            } catch(JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        adapter.notifyDataSetChanged();
                        // The page advances only here, so the next load-more asks for the
                        // following page; for example, after pages 1 and 2 arrive, page is 3.
                        page++;
                        recyclerView.loadMoreComplete();
                    }
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failures end the loading indicator without changing page, so the next load-more
                // asks for the same page again.
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject object) {
                super.onFailure(statusCode, headers, throwable, object);
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray array) {
                super.onFailure(statusCode, headers, throwable, array);
                recyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * Opens the list for an area through the areaIdx extra that onCreate reads.
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this screen in
     * the task.
     */
    public static void start(Activity activity, int areaIdx) {
        Intent intent = new Intent(activity, MagazineListActivity.class);
        intent.putExtra("areaIdx", areaIdx);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private void reloadMagazines() {
        // Reset before loadMagazines, because it reads page when it builds the request.
        page = 1;
        // Raising the generation makes any response still in flight for the previous category be
        // ignored.
        loadGeneration++;
        magazineList.clear();
        adapter.notifyDataSetChanged();
        // The loading listener is detached while the first page is requested and attached again
        // afterwards. Its onLoadMore callback then requests the next page using the current page counter.
        recyclerView.setLoadingListener(null);
        loadMagazines();
        recyclerView.refreshComplete();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadMagazines();
            }
        });
    }
}
