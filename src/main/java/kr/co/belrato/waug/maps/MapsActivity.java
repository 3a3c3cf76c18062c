/*
 * Shows goods for an area index, district index and category as clustered markers on a Google map,
 * with a horizontal pager of cards for whatever was tapped. onCreate reads the three indices that
 * start() puts in the intent, prepares the hidden pager and calls fetchGoods. That request's
 * success callback fills goodsList and calls addMarkers, which keeps goods with coordinates and,
 * once the map is ready, builds the ClusterManager, adds the items and fits the camera to them.
 * Taps on a cluster or a marker refill pageItems and fade the pager in; map taps and the
 * renderer's click callbacks fade it out.
 */
package kr.co.belrato.waug.maps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import kr.co.belrato.waug.ApiClient;
import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.http.ApiCallback;
import kr.co.belrato.waug.util.DisplayUtils;
import kr.co.belrato.waug.util.LoadingDialog;
import kr.co.belrato.waug.goods.GoodsActivity;
import kr.co.belrato.waug.model.GoodsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends BaseActivity {

	/**
	 * All goods parsed from the last response, with or without coordinates; cleared before each
	 * refill.
	 */
	private ArrayList<GoodsModel> goodsList;
	/**
	 * Goods from goodsList that have both coordinates; only these become markers and count toward
	 * the camera bounds.
	 */
	private ArrayList<GoodsModel> goodsWithLocation;

	/**
	 * These three indices come from the intent, default to 0, and are sent as the query parameters
	 * in fetchGoods.
	 */
	private int currentCategory = 0;
	private int areaIdx;
	private int sigunguIdx;

	private SupportMapFragment mapFragment;

	/**
	 * Stays null until the map is ready inside addMarkers.
	 */
	private ClusterManager<GoodsClusterItem> clusterManager;
	private ViewPager viewPager;
	/**
	 * The cards shown in the pager; the click handlers clear and refill this list and then notify
	 * pagerAdapter.
	 */
	private ArrayList<GoodsClusterItem> pageItems;
	private GoodsPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maps);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

		setToolbar((Toolbar) findViewById(R.id.toolbar));
		if (getActionBarCompat() != null) {
			getActionBarCompat().setDisplayHomeAsUpEnabled(true);
			getActionBarCompat().setDisplayShowHomeEnabled(true);
			Drawable d = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			d.setColorFilter(getResources().getColor(R.color.waug_pink), PorterDuff.Mode.SRC_ATOP);
			getActionBarCompat().setHomeAsUpIndicator(d);
		}

		goodsList = new ArrayList<GoodsModel>();
		goodsWithLocation = new ArrayList<GoodsModel>();

		Intent intent = getIntent();

		areaIdx = intent.getIntExtra("areaIdx", 0);
		sigunguIdx = intent.getIntExtra("sigunguIdx", 0);
		currentCategory = intent.getIntExtra("currentCategory", 0);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Stays hidden until the first marker or cluster tap, when showViewPager fades it in.
		viewPager.setVisibility(View.GONE);
		pageItems = new ArrayList<MapsActivity.GoodsClusterItem>();
		pagerAdapter = new GoodsPagerAdapter(pageItems);
		pagerAdapter.setOnItemClickListener(new GoodsPagerAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// position indexes pageItems, so the tapped card opens the goods it wraps.
				GoodsActivity.start(MapsActivity.this, pageItems.get(position).getGoods().getGoodIdx());
			}
		});
		viewPager.setAdapter(pagerAdapter);

		// If pageMargin comes out as 6 px, each side gets 30 px of padding and pages sit 6 px
		// apart; with clipToPadding off, the neighbouring cards draw into that padding and peek in
		// at the edges.
		int pageMargin = (int) DisplayUtils.dpToPx(this, 3.0F);
		viewPager.setPadding(pageMargin * 5, 0, pageMargin * 5, 0);
		viewPager.setClipToPadding(false);
		viewPager.setPageMargin(pageMargin);

		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

		fetchGoods();
	}

	/**
	 * A cluster tap loads every item of that cluster into the pager. Returning false reports the
	 * click as not consumed, so the map's default marker handling still runs.
	 */
	private ClusterManager.OnClusterClickListener<GoodsClusterItem> clusterClickListener = new ClusterManager.OnClusterClickListener<GoodsClusterItem>() {

		@Override
		public boolean onClusterClick(Cluster<GoodsClusterItem> cluster) {
			showViewPager();

			pageItems.clear();
			Collection<GoodsClusterItem> items = cluster.getItems();
			pageItems.addAll(items);

			pagerAdapter.notifyDataSetChanged();
			// Jumps to the first card without scrolling, so each new selection starts at index 0.
			viewPager.setCurrentItem(0, false);

			return false;
		}
	};

	private ClusterManager.OnClusterItemClickListener<GoodsClusterItem> clusterItemClickListener = new ClusterManager.OnClusterItemClickListener<MapsActivity.GoodsClusterItem>() {
		@Override
		public boolean onClusterItemClick(GoodsClusterItem clusterItem) {
			return showItem(clusterItem);
		}

		// Shows a single card for the tapped marker, following the same clear, notify and reset
		// steps as a cluster tap.
		public boolean showItem(GoodsClusterItem clusterItem) {
			showViewPager();

			pageItems.clear();
			pageItems.add(clusterItem);

			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(0, false);
			return false;
		}
	};

	/**
	 * Leaves out goods whose posX or posY equals -9999, then does all map work inside the
	 * getMapAsync callback, because the GoogleMap object exists only there.
	 */
	private void addMarkers() {
		for (GoodsModel item : goodsList) {
			if (item.getPosX() != -9999 && item.getPosY() != -9999) {
				goodsWithLocation.add(item);
			}
		}

		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap map) {

				// Turning off rotation and tilt keeps the map flat and facing north.
				map.getUiSettings().setMapToolbarEnabled(false);
				map.getUiSettings().setCompassEnabled(false);
				map.getUiSettings().setRotateGesturesEnabled(false);
				map.getUiSettings().setTiltGesturesEnabled(false);

				clusterManager = new ClusterManager<MapsActivity.GoodsClusterItem>(MapsActivity.this, map);
				GoodsClusterRenderer renderer = new GoodsClusterRenderer(MapsActivity.this, map, clusterManager);
				clusterManager.setRenderer(renderer);

				// Camera-idle events let the manager re-cluster at the new zoom, and marker clicks
				// pass through it to the cluster and item listeners set below.
				map.setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) clusterManager);
				map.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) clusterManager);

				map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

					@Override
					public void onMapClick(LatLng latlng) {
						hideViewPager();
					}
				});

				clusterManager.setOnClusterClickListener(clusterClickListener);
				clusterManager.setOnClusterItemClickListener(clusterItemClickListener);
				renderer.setOnGoodsClusterClickListener(new GoodsClusterRenderer.OnGoodsClusterClickListener() {

					@Override
					public void onClusterItemClick(GoodsClusterItem item, Marker marker) {
						hideViewPager();
					}

					@Override
					public void onClusterClick(Cluster<MapsActivity.GoodsClusterItem> cluster, Marker marker) {
						hideViewPager();
					}
				});

				// Created only once the first located item appears, so with no located goods it
				// stays null and the camera is left alone; build() on an empty builder would
				// throw.
				LatLngBounds.Builder boundsBuilder = null;

				for (GoodsModel item : goodsWithLocation) {
					// posY is used as latitude and posX as longitude.
					LatLng latlng = new LatLng(item.getPosY(), item.getPosX());
					GoodsClusterItem offsetItem = new GoodsClusterItem(item);

					if (boundsBuilder == null) {
						boundsBuilder = new LatLngBounds.Builder();
					}
					boundsBuilder.include(latlng);

					clusterManager.addItem(offsetItem);
				}

				int width = getResources().getDisplayMetrics().widthPixels;
				int height = getResources().getDisplayMetrics().heightPixels;
				// For a 1080 px wide screen the padding is 129 px, since 129.6 is truncated; the
				// full display size is passed explicitly instead of the map view's measured size.
				int padding = (int) (width * .12); // ширина экрана * 0.12

				if (boundsBuilder != null)
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), width, height, padding));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		trackScreen("\uc9c0\ub3c4");
	}

	/**
	 * 상품 데이터를 호출한다.
	 */
	private void fetchGoods() {
		// The dialog is shown before the request and closed at the end of onSuccess.
		LoadingDialog.show(this);

		// With areaIdx 3, sigunguIdx 0 and category 2 this gives
		// "?area_idx=3&sigungu_idx=0&category_idx=2"; Locale.ENGLISH keeps the digits ASCII.
		String url = String.format(Locale.ENGLISH, "?area_idx=%d&sigungu_idx=%d&category_idx=%d", areaIdx, sigunguIdx, currentCategory);
		ApiClient client = new ApiClient(this);
		client.get(ApiUrls.getGoodsListUrl() + url, new ApiCallback(this) {

			@Override
			public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray response) {
				synchronized (MapsActivity.this) {
					goodsList.clear();
					for (int i = 0; i < response.length(); i++) {
						// Each element is parsed on its own, so one bad entry is skipped and the
						// rest still load.
						try {
							JSONObject object = response.getJSONObject(i);
							GoodsModel model = new GoodsModel(object);
							goodsList.add(model);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Markers are added only after goodsList has been fully rebuilt.
					addMarkers();

					LoadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}

	/**
	 * Map cluster item wrapping a goods entry.
	 */
	public class GoodsClusterItem implements ClusterItem {
		private final GoodsModel goods;

		public GoodsClusterItem(GoodsModel goods) {
			this.goods = goods;
		}

		@Override
		public LatLng getPosition() {
			// Builds a new LatLng from the goods coordinates on each call, latitude from posY and
			// longitude from posX.
			return new LatLng(goods.getPosY(), goods.getPosX());
		}

		public GoodsModel getGoods() {
			return goods;
		}

		@Override
		public String getTitle() {
			return null;
		}

		@Override
		public String getSnippet() {
			return null;
		}

		@Override
		public Float getZIndex() {
			return null;
		}
	}

	/**
	 * Does nothing if the pager is already gone; otherwise it fades out over 300 ms and becomes
	 * GONE when the fade ends.
	 */
	private void hideViewPager() {
		if (viewPager.getVisibility() == View.GONE)
			return;

		AlphaAnimation animation = new AlphaAnimation(1.f, 0.f);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewPager.setVisibility(View.GONE);
			}
		});
		viewPager.startAnimation(animation);
	}

	private void showViewPager() {
		// Skips a fade-in when the pager is already visible. It is set to VISIBLE before the
		// fade starts.
		if (viewPager.getVisibility() == View.VISIBLE)
			return;

		AlphaAnimation animation = new AlphaAnimation(0.f, 1.f);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewPager.setVisibility(View.VISIBLE);
			}
		});
		// The view is made visible before the fade starts, because a GONE view does not draw, so
		// its animation would not show.
		viewPager.setVisibility(View.VISIBLE);
		viewPager.startAnimation(animation);
	}

	/**
	 * The extra keys written here must match the ones onCreate reads, or onCreate falls back to 0.
	 */
	public static void start(Activity activity, int areaIdx, int sigunguIdx, int currentCategory) {
		Intent intent = new Intent(activity, MapsActivity.class);

		intent.putExtra("areaIdx", areaIdx);
		intent.putExtra("sigunguIdx", sigunguIdx);
		intent.putExtra("currentCategory", currentCategory);

		activity.startActivity(intent);
	}
}
