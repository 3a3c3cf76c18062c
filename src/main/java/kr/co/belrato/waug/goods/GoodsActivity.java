/*
 * Shows one goods item. onCreate takes the item index from a deep-link URI or an int extra, wires
 * the collapsing app bar, the toolbar buttons and the submit button, and adds the detail fragment
 * for that index. loadGoods then fetches the item JSON, fills the model, and sets up either a
 * single thumbnail or an image banner with a touch-driven thumbnail overlay. The one GoodsModel
 * field is filled by the fetch, flipped optimistically by the wishlist toggle, rolled back by the
 * failure handlers, and returned as the activity result in finish. View analytics go out after
 * each successful load and from onResume once a title exists.
 */
package kr.co.belrato.waug.goods;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kr.co.belrato.waug.ApiClient;
import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.auth.AuthManager;
import kr.co.belrato.waug.auth.SignInActivity;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.http.ApiCallback;
import kr.co.belrato.waug.room.JallaVoStore;
import kr.co.belrato.waug.util.AnimationUtil;
import kr.co.belrato.waug.util.DisplayUtils;
import kr.co.belrato.waug.util.ImageLoader;
import kr.co.belrato.waug.util.LoadingDialog;
import kr.co.belrato.waug.util.LocaleUtil;
import kr.co.belrato.waug.model.BannerItem;
import kr.co.belrato.waug.model.GoodsModel;
import kr.co.belrato.waug.order.OrderActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsActivity extends BaseActivity {
    private static final String TAG = GoodsActivity.class.getSimpleName();
    private GoodsModel model;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private LinearLayout fakeToolbar;
    private ImageView shareButton, wishlistButton, backgroundShareButton, backgroundWishlistButton;
    private TextView titleView;
    public GoodsBanner banner;
    private View bannerIndicator;

    private TextView bannerIndicatorText, submitButton;
    /**
     * Latest vertical offset from the app bar listener: 0 when fully expanded, growing more
     * negative as it collapses.
     */
    private int scrollOffset;
    /**
     * Defaults to "Y" until a successful load replaces it with the response's chk_open value.
     */
    private String openState = "Y";
    /**
     * Rebuilt on each successful load from good_image_list; null before the first response.
     */
    private ArrayList<BannerItem> bannerList;

    /**
     * Shows one image either instead of the banner or laid over it; playButton marks that image as
     * playable.
     */
    private ImageView videoThumbnail;
    private ImageView playButton;

    /**
     * 0 : 상세화면
     * 1 : 리뷰페이지
     */
    private int source = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the content view so the custom enter animation replaces the default
        // transition.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.activity_goods);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fakeToolbar = (LinearLayout) findViewById(R.id.layout_fakeToolbar);
        setSupportActionBar(toolbar);

        Log.e(TAG, "GoodsActivity onCreate");

        //BACK BUTTON
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The action-bar up arrow is tinted white with SRC_ATOP, while the separate back
            // button image on the fake toolbar uses the pink drawable.
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material_ffffff);
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);

            Drawable backArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material_waug_pink);
            ((ImageView) findViewById(R.id.image_backButton)).setImageDrawable(backArrow);

        }

        if (model == null) {
            model = new GoodsModel();
        }

        Intent intent = getIntent();
        Log.e(TAG, "GoodsActivity Intent : " + intent);

        // For VIEW intents the index comes from the URI, and its place depends on the host; a host
        // not listed here leaves the model's index as it was.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            String host = uri.getHost();
            if (host.equals("good") || host.equals("goods") || host.equals("review")) {
                String goodIdx = uri.getQueryParameter("good_idx");
                // For a path such as /123, split gives ["", "123"], so path[1] holds the index
                // when good_idx is absent or empty.
                String[] path = uri.getPath().split("/");
                //goodIdx를 파라미터로 넘겨지면 그것을 사용하고, 그렇지 않으면 path로 넘겨진 것을 사용한다.
                if (goodIdx != null && goodIdx.length() != 0) {
                    // A non-numeric value is only logged, and the index stays unchanged.
                    try {
                        model.setGoodIdx(Integer.parseInt(goodIdx));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (path.length > 1) {
                    try {
                        model.setGoodIdx(Integer.parseInt(path[1]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // source becomes 1 only for the review host; the good and goods hosts leave it at
                // 0.
                source = 0;
                if (host.equals("review")) {
                    source = 1;
                }
            } else if (host.equals("www.shop.example") || host.equals("beta-www.shop.example")) {
                // Integer.parseInt(null) throws NumberFormatException, so a missing idx parameter
                // is caught the same way as a malformed one.
                String idx = uri.getQueryParameter("idx");
                try {
                    model.setGoodIdx(Integer.parseInt(idx));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (host.equals("m.shop.example") || host.equals("beta-m.shop.example")) {
                // This host reads good_idx rather than idx.
                String idx = uri.getQueryParameter("good_idx");
                try {
                    model.setGoodIdx(Integer.parseInt(idx));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without a goodsIdx extra the index defaults to 0.
            model.setGoodIdx(intent.getIntExtra("goodsIdx", 0));
        }


        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        shareButton = (ImageView) findViewById(R.id.button_share);
        wishlistButton = (ImageView) findViewById(R.id.button_wishlist);
        backgroundShareButton = (ImageView) findViewById(R.id.button_backgroundShare);
        backgroundWishlistButton = (ImageView) findViewById(R.id.button_backgroundWishlist);
        titleView = (TextView) findViewById(R.id.text_title);
        banner = (GoodsBanner) findViewById(R.id.goodsBanner);
        videoThumbnail = (ImageView) findViewById(R.id.imageViewToBanner);
        playButton = (ImageView) findViewById(R.id.image_play);
        bannerIndicator = findViewById(R.id.layout_bannerIndicator);
        bannerIndicatorText = (TextView) findViewById(R.id.text_bannerIndicator);
        submitButton = (TextView) findViewById(R.id.button_submit);

        // Banner height is 0.834 of the screen width; for example, 1080 px wide gives (int) 900.72
        // = 900 px.
        DisplayUtils.setHeight(findViewById(R.id.layout_banner), (int) (DisplayUtils.getScreenWidth(this) * 0.834));

        collapsingToolbar.setTitle(" ");
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // heightToShowToolbar is the app bar height still left to scroll: totalScrollRange
                // plus the negative offset. With a range of 600 px and an offset of -560, it is
                // 40. That is at or below a 48 dp threshold of 48 px at density 1, so the fake
                // toolbar slides down to translationY 0.
                scrollOffset = verticalOffset;
                // Vertical offset == 0 indicates appBar is fully expanded.
                int heightToShowToolbar = appBarLayout.getTotalScrollRange() + scrollOffset;
                float collapsedToolbar = DisplayUtils.dpToPx(GoodsActivity.this, 48.0F);
                // Each branch fires only when fakeToolbarShown disagrees with the new side of the
                // threshold. Sliding in and out therefore starts one 100 ms animation per
                // crossing, not one per offset callback.
                if (heightToShowToolbar > collapsedToolbar && fakeToolbarShown) {
                    float position = fakeToolbar.getTranslationY();
                    // Starting from the current translation lets a reversal mid-animation continue
                    // from where the toolbar is.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(fakeToolbar, "translationY", new float[]{position, -collapsedToolbar});
                    objectAnimator.setDuration(100);
                    objectAnimator.start();
                    fakeToolbarShown = false;
                }

                if (heightToShowToolbar <= collapsedToolbar && !fakeToolbarShown) {
                    float position = fakeToolbar.getTranslationY();
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(fakeToolbar, "translationY", new float[]{position, 0});
                    objectAnimator.setDuration(100);
                    objectAnimator.start();
                    fakeToolbarShown = true;
                }
            }
        });

        // The request is asynchronous. The wiring below and the fragment transaction run before
        // any response arrives, so until onSuccess the model holds only the index.
        loadGoods(model.getGoodIdx());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users get a dialog and the sign-in screen instead of the order
                // screen.
                if (AuthManager.INSTANCE.needsSignIn(GoodsActivity.this)) {
                    LoadingDialog.show(GoodsActivity.this, R.string.you_are_not_prepared);
                    startSignIn(SignInActivity.FROM_TYPE_NORMAL);
                } else {
                    OrderActivity.startForGoods(GoodsActivity.this, model.getGoodIdx());
                }
            }
        });

        findViewById(R.id.image_backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The toolbar pair and the background pair call the same handlers, and updateWishlistIcons
        // sets both wishlist icons together.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGoods();
            }
        });

        wishlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleWishlist();
            }
        });

        backgroundShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGoods();
            }
        });

        backgroundWishlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleWishlist();
            }
        });

        banner.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Saves the model while it holds only the index; onSuccess saves it again once it is
        // filled.
        JallaVoStore.save(this, model);
        // Starts the fake toolbar hidden one 48 dp height above, matching the initial
        // fakeToolbarShown = false.
        fakeToolbar.setTranslationY(-DisplayUtils.dpToPx(this, 48.0F));

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, GoodsDetailFragment.newInstance(model.getGoodIdx()));
            transaction.commit();
        }
    }

    /**
     * Whether the fake toolbar is slid into view. Only the offset listener reads or changes it
     * after this initial false.
     */
    private boolean fakeToolbarShown = false;

    @Override
    public void finish() {
        // Every finish, including back navigation, returns RESULT_OK with the current model, so
        // the caller receives the wished flag as it stands here.
        Intent intent = new Intent();
        intent.putExtra("model", model);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
        // Placed after super.finish() so the exit animation applies to this closing transition.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Until the fetch returns, the title is absent and the view event is left to onSuccess;
        // returning to this screen later logs it again here.
        if (model.getTitle() != null && model.getTitle().length() > 0) {
            sendScreenView("상품 : " + model.getTitle());
            logViewEvent();
        }
    }

    private void shareGoods() {
        // For example, index 42 gives the web URL followed by good_info.html?good_idx=42, which is
        // shared as plain text through a chooser.
        String link = ApiUrls.getWebUrl() + "good_info.html?good_idx=" + model.getGoodIdx();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "공유"));
    }

    /**
     * Optimistic update: the flag and icons flip before the request, and wishlistHandler rolls
     * them back if the request fails. For signed-out users only a dialog appears and nothing
     * changes.
     */
    private void toggleWishlist() {

        if (AuthManager.INSTANCE.needsSignIn(this)) {
            LoadingDialog.show(this, R.string.need_login);
            return;
        }

        model.setWished(!model.isWished());
        updateWishlistIcons(model.isWished(), true);

        if (model.isWished()) {
            addToWishlist(model);
        } else {
            removeFromWishlist(model);
        }

    }

    /**
     * 찜 아이콘 변경
     *
     * @param wished  : 찜 여부
     * @param animate : 아이콘 애니메이션
     */
    private void updateWishlistIcons(boolean wished, boolean animate) {
        // Both the toolbar icon and the background icon are set. The pop animation plays only when
        // becoming wished with animate true, so load-time and rollback updates stay still.
        if (wished) {
            backgroundWishlistButton.setImageResource(R.drawable.ic_wishlist_goods_sel);
            wishlistButton.setImageResource(R.drawable.ic_wishlist_goods_waug_pink_sel);
            if (animate) {
                AnimationUtil.animateIcon(this, backgroundWishlistButton);
                AnimationUtil.animateIcon(this, wishlistButton);
            }
        } else {
            backgroundWishlistButton.setImageResource(R.drawable.ic_wishlist_goods_nor);
            wishlistButton.setImageResource(R.drawable.ic_wishlist_goods_waug_pink_nor);
        }
    }

    private void loadGoods(int goodsIdx) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; for example, 1234
        // becomes ?good_idx=1234.
        String format = String.format(Locale.ENGLISH, "?good_idx=%d", goodsIdx);

        new ApiClient(this).get(ApiUrls.getGoodsInfoUrl() + format, new ApiCallback(this) {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // fromJson fills the shared model before anything below reads it. A
                    // JSONException anywhere in this block abandons the rest of the setup.
                    model.fromJson(response);
                    JSONArray goodImages = response.getJSONArray("good_image_list");
                    bannerList = new ArrayList<>();

                    // Each entry of good_image_list is read as an image URL string and becomes one
                    // BannerItem, in order.
                    for (int i = 0; i < goodImages.length(); i++) {
                        BannerItem item = new BannerItem();
                        item.setImageUrl(goodImages.getString(i));
                        bannerList.add(item);
                    }
                    // The video URL is set before the list so that GoodsBanner.createItemView,
                    // which reads it, sees the current value for views built from this list.
                    banner.setVideoUrl(model.getVideoUrl());
                    banner.setBannerList(bannerList);
                    Log.e("APP_TEST", "bannerList size : " + bannerList.size());
                    Log.e("APP_TEST", "model.getVideoUrl() size  : " + model.getVideoUrl().length());

                    // With exactly one image, the pager is stopped and hidden and a static
                    // thumbnail shows instead. Tapping it plays the video only when the video URL
                    // is non-empty; otherwise any earlier click listener is cleared.
                    if (bannerList != null && bannerList.size() == 1) {
                        BannerItem item = bannerList.get(0);
                        banner.stopAutoSlide(); //배너 자동 슬라이더용 헨들러 발동 금지
                        banner.setVisibility(View.GONE); //배너 숨김
                        videoThumbnail.setVisibility(View.VISIBLE);

                        ImageLoader.load(GoodsActivity.this, item.getImageUrl(), videoThumbnail);

                        if (model.getVideoUrl() != null && model.getVideoUrl().length() > 0) {
                            playButton.setVisibility(View.VISIBLE);
                            videoThumbnail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DisplayUtils.playVideo(GoodsActivity.this, model.getVideoUrl(), true);
                                }
                            });

                        } else {
                            playButton.setVisibility(View.GONE);
                            videoThumbnail.setOnClickListener(null);
                        }

                    } else {
                        // With several images, or none, the thumbnail sits over the banner. An
                        // empty list skips the loop and leaves the visibilities as they were.
                        int count = bannerList.size();
                        for (int i = 0; i < count; i++) {
                            BannerItem item = bannerList.get(i);
                            banner.setVisibility(View.VISIBLE);
                            videoThumbnail.setVisibility(View.VISIBLE);
                            videoThumbnail.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    Log.e("APP_TEST", "event : " + motionEvent.getAction());

                                    // Touching the thumbnail swaps in the pager and pauses
                                    // auto-slide during the drag; lifting or cancelling restores
                                    // the thumbnail and restarts auto-slide. Returning false
                                    // leaves the event unconsumed by this listener.
                                    switch (motionEvent.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            videoThumbnail.setVisibility(View.GONE);
                                            banner.setVisibility(View.VISIBLE);
                                            //광고 자동 넘김 Stop
                                            banner.stopAutoSlide();

                                            break;

                                        case MotionEvent.ACTION_MOVE:
                                            banner.setVisibility(View.VISIBLE);
                                            banner.stopAutoSlide();
                                            videoThumbnail.setVisibility(View.GONE);
                                            break;

                                        case MotionEvent.ACTION_CANCEL:
                                            banner.startAutoSlide();
                                            banner.setVisibility(View.GONE);
                                            videoThumbnail.setVisibility(View.VISIBLE);
                                            break;

                                        case MotionEvent.ACTION_UP:
                                            banner.startAutoSlide();
                                            banner.setVisibility(View.GONE);
                                            videoThumbnail.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                    return false;
                                }
                            });
                            ImageLoader.load(GoodsActivity.this, bannerList.get(item.getPosition()).getImageUrl(), videoThumbnail);
                        }
                    }

                    // Non-breaking spaces stop the title from wrapping at the gaps between words.
                    titleView.setText(model.getTitle().replace(" ", "\u00A0"));

                    banner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Only the first banner position plays the video, matching GoodsBanner
                            // showing its play icon on position 0.
                            if (position == 0 && model.getVideoUrl() != null && model.getVideoUrl().length() > 0) {
                                String videoUrl = model.getVideoUrl();
                                DisplayUtils.playVideo(GoodsActivity.this, videoUrl, true);
                            }
                        }
                    });

                    // getString throws JSONException when chk_open is missing, which skips the
                    // icon refresh, the save and the view event below.
                    openState = response.getString("chk_open");
                    // Refreshes the icons without animation to show the wished state just read
                    // into the model.
                    updateWishlistIcons(model.isWished(), false);
                    JallaVoStore.save(GoodsActivity.this, model);
                    logViewEvent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * When enabled, the button shows the gradient background; when disabled, it switches to a flat
     * grey colour. The text is replaced in both cases.
     */
    public void setSubmitState(boolean enable, String text) {
        submitButton.setEnabled(enable);
        if (enable) {
            submitButton.setBackgroundResource(R.drawable.bg_submit_gradient);
        } else {
            submitButton.setBackgroundColor(Color.parseColor("#999999"));
        }
        submitButton.setText(text);
    }


    public static void start(Activity activity, int goodsIdx) {
        Intent intent = new Intent(activity, GoodsActivity.class);
        // CLEAR_TOP closes any activities above an existing instance of this activity in the task.
        // The result from finish reaches the caller's onActivityResult with request code 3819.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("goodsIdx", goodsIdx);
        activity.startActivityForResult(intent, 3819);
    }

    private void logViewEvent() {
        // Sends the view to Firebase as VIEW_ITEM with id and title, and to Facebook as
        // fb_mobile_content_view. The Facebook currency is fixed to KRW, while the wishlist events
        // take theirs from LocaleUtil.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, Integer.toString(model.getGoodIdx()));
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, model.getTitle());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, firebaseBundle);

        Bundle facebookBundle = new Bundle();
        facebookBundle.putString("fb_content_id", Integer.toString(model.getGoodIdx()));
        facebookBundle.putString("fb_content_type", "product");
        facebookBundle.putString("fb_currency", "KRW");

        AppEventsLogger.newLogger(this).logEvent("fb_mobile_content_view", facebookBundle);
    }

    private void addToWishlist(GoodsModel model) {
        // The AppsFlyer event goes out before the server call, whatever its outcome. Price is sent
        // as a string; for example, 12000.0 becomes "12000.0".
        Map<String, Object> afEventValues = new HashMap<>();
        afEventValues.put(AFInAppEventParameterName.CONTENT_ID, Integer.toString(model.getGoodIdx()));
        afEventValues.put(AFInAppEventParameterName.CONTENT, model.getTitle());
        afEventValues.put(AFInAppEventParameterName.PRICE, Double.toString(model.getPrice()));
        afEventValues.put(AFInAppEventParameterName.CURRENCY, LocaleUtil.getCurrency(this));
        AppsFlyerLib.getInstance().logEvent(this, AFInAppEventType.ADD_TO_WISH_LIST, afEventValues);

        RequestParams requestParams = new RequestParams();
        requestParams.put("good_idx", model.getGoodIdx());
        // POSTs to the wishlist URL; removeFromWishlist sends DELETE to the same URL with the same
        // good_idx parameter.
        new ApiClient(this).post(ApiUrls.getWishlistUrl(), requestParams, wishlistHandler(true));
    }

    private void removeFromWishlist(GoodsModel model) {
        Map<String, Object> afEventValues = new HashMap<>();
        afEventValues.put(AFInAppEventParameterName.CONTENT_ID, Integer.toString(model.getGoodIdx()));
        afEventValues.put(AFInAppEventParameterName.CONTENT, model.getTitle());
        afEventValues.put(AFInAppEventParameterName.PRICE, Double.toString(model.getPrice()));
        afEventValues.put(AFInAppEventParameterName.CURRENCY, LocaleUtil.getCurrency(this));
        // Removal is logged under a custom event name rather than an AFInAppEventType constant.
        AppsFlyerLib.getInstance().logEvent(this, "af_delete_wishlist", afEventValues);

        RequestParams requestParams = new RequestParams();
        requestParams.put("good_idx", model.getGoodIdx());
        new ApiClient(this).delete(ApiUrls.getWishlistUrl(), requestParams, wishlistHandler(false));
    }

    /**
     * Only failures are handled, so a successful response keeps the optimistic state. The three
     * overloads cover JSON object, JSON array and plain-string error bodies, and each calls
     * revertWish.
     */
    private JsonHttpResponseHandler wishlistHandler(final boolean wished) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                revertWish(wished);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                revertWish(wished);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                revertWish(wished);
            }
        };
    }

    private void revertWish(boolean wished) {
        // Reverts only if the model still holds the state this request tried to set. For example,
        // wished goes from false to true, the POST fails, and revertWish(true) finds true, so it
        // sets false with the normal icons. If the user had already toggled back to false, the
        // late failure changes nothing.
        if (model.isWished() == wished) {
            model.setWished(!wished);
            updateWishlistIcons(!wished, false);
        }
    }
}
