/*
 * Shows one goods item and its nearby goods as markers on a Google map, with a card for the tapped
 * item. start puts the item in the launch intent as JSON. onCreate reads it back, scales the three
 * marker icons, and either asks GoodsMapViewModel for nearby goods or draws the map at once. The
 * nearby list, or an empty list on error, goes to initGoogleMap, which adds the markers, frames
 * the camera and wires marker, map and card clicks. The card's visibility is shared state: marker
 * taps show it, while map taps and the first back press hide it.
 */
package kr.co.belrato.waug.goods

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import hj.GoodsMapsBinding
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.activities.GoodsDetailDTO
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.components.card.product.setView
import kr.co.belrato.waug.viewModels.goods.GoodsMapViewModel
import extensions.initMap
import progress.ProgressBarUtil

@AndroidEntryPoint(BaseActivity::class)
class GoodsMapsActivity : Hilt_GoodsMapsActivity() {

    private lateinit var binding: GoodsMapsBinding

    /**
     * Set from the layout's map fragment in onCreate, before any initGoogleMap call reads it.
     */
    private lateinit var supportMapFragment: MySupportMapFragment

    private val viewModel: GoodsMapViewModel by viewModels()

    /**
     * All three icons are assigned in onCreate before the map is set up, and the click listener
     * swaps markers between them.
     */
    lateinit var currentItemIcon: BitmapDescriptor
    lateinit var selectedItemIcon: BitmapDescriptor
    lateinit var noneSelectedItemIcon: BitmapDescriptor

    companion object {
        private const val KEY_GOODS = "GOODS"

        fun start(context: Context, goodsDetail: GoodsDetailDTO) {
            val i = Intent(context, GoodsMapsActivity::class.java)
            // The detail is converted to a GoodsDTO before serializing, because onCreate parses
            // the extra as GoodsDTO.
            i.putExtra(KEY_GOODS, Gson().toJson(goodsDetail.toGoodsDTO()))
            // NEW_TASK allows the launch from a Context that is not an Activity.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(i)
        }
    }

    /**
     * Decodes the drawable at full size, then scales it to the exact pixel size. The false filter
     * flag gives nearest-neighbour scaling.
     */
    private fun resizeMapIcons(resId: Int, width: Int, height: Int):Bitmap {
        return BitmapFactory.decodeResource(resources, resId).let {
            Bitmap.createScaledBitmap(
                it,
                width,
                height,
                false
            )
        }
    }

    @SuppressLint("PotentialBehaviorOverride")
    private fun initGoogleMap(current: GoodsDTO, near: List<GoodsDTO>) {
        initMap(supportMapFragment) {

            val markerList = ArrayList<Marker>()
            val boundsBuilder = LatLngBounds.Builder()

            // Each nearby item gets a marker. An entry whose goodsId equals the current item's is
            // drawn with the current icon.
            near.forEach {
                val position = LatLng(it.getLatitude(), it.getLongitude())
                val markerOptions = MarkerOptions()
                markerOptions.position(position)
                markerOptions.anchor(0.5f, 0.5f)
                markerOptions.icon(if (current.goodsId == it.goodsId) currentItemIcon else noneSelectedItemIcon)

                val marker = addMarker(markerOptions)

                // addMarker can return null, and only markers actually placed are kept for the
                // click listener.
                marker?.let {
                    markerList.add(it)
                }

                boundsBuilder.include(position)
            }

            // The current item's marker is added last, so markerList.lastIndex always refers to
            // it.
            run {
                val current = LatLng(current.getLatitude(), current.getLongitude())
                val markerOptions = MarkerOptions()
                markerOptions.position(current)
                markerOptions.anchor(0.5f, 0.5f)
                markerOptions.icon(currentItemIcon)
                val marker = addMarker(markerOptions)
                marker?.let {
                    markerList.add(it)
                }
                boundsBuilder.include(current)
            }

            binding.viewGoodCard.root.isVisible = true
            // The card starts on the current item. Its sign-in and wish-list callbacks route to
            // startSignIn and the view model, and tapping it closes the map.
            setView(binding.viewGoodCard, current, { startSignIn() }, { goods, isAdd ->
                viewModel.requestWishListByGoods(goods, isAdd)
            }) {
                finish()
            }

            // With no nearby goods the bounds would hold one point, so the camera centres on the
            // current item at zoom 13.
            if (near.isEmpty()) {
                val current = LatLng(current.getLatitude(), current.getLongitude())
                moveCamera(CameraUpdateFactory.newLatLngZoom(current, 13f))
            } else {
                // newLatLngBounds needs the map to have a size, so framing waits until the map has
                // loaded. The 48 dp padding keeps edge markers off the screen border.
                setOnMapLoadedCallback {
                    val bounds = boundsBuilder.build()
                    val padding = getDpToPixel(48f)
                    val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                    moveCamera(cu)
                }
            }

            // The last marker is always the current goods.
            setOnMarkerClickListener { marker ->
                markerList.forEachIndexed { index, m ->
                    val icon =
                        if (index == markerList.lastIndex) {
                            currentItemIcon
                        } else {
                            // Non-current markers become selected if tapped, otherwise unselected,
                            // so only one is highlighted at a time.
                            if (m.id == marker.id) {
                                selectedItemIcon
                            } else {
                                noneSelectedItemIcon
                            }
                        }
                    m.setIcon(icon)

                    // Zooms to the tapped marker at the same level 13 used when there are no
                    // nearby goods.
                    animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 13f))

                    binding.viewGoodCard.root.isVisible = true

                    // Only the tapped marker rebinds the card. The others just get their icons
                    // reset.
                    if (m.id == marker.id) {
                        setView(
                            binding.viewGoodCard,
                            if (index == markerList.lastIndex) {
                                current
                            } else {
                                // Marker positions follow near's order, so tapping the marker at
                                // index 1 shows near[1].
                                near[index]
                            },
                            { startSignIn() },
                            { goods, isAdd -> viewModel.requestWishListByGoods(goods, isAdd) }) {
                            // A tap on the card for the current item closes the map. For a nearby
                            // item it opens that item's detail screen.
                            if (index == markerList.lastIndex) {
                                finish()
                            } else {
                                GoodsDetailActivity.start(
                                    this@GoodsMapsActivity,
                                    it.goodsId,
                                    it
                                )
                            }
                        }
                    }
                }
                // Returning false lets the map also run its default marker-click behaviour.
                false
            }

            // Tapping empty map hides the card. The back handler checks the same visibility.
            setOnMapClickListener { binding.viewGoodCard.root.isVisible = false }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GoodsMapsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Without the goods extra there is nothing to show, so the screen closes before reading
        // it.
        if (!intent.hasExtra(KEY_GOODS)) {
            finish()
            return
        }

        val goods = IntentUtils2.getExtra(intent, KEY_GOODS, GoodsDTO::class.java)

        // Marker icons are 16 by 22 dp, converted to pixels for the bitmap scaling.
        val width = getDpToPixel(16f)
        val height = getDpToPixel(22f)

        currentItemIcon = BitmapDescriptorFactory.fromBitmap(resizeMapIcons(DrawableRes2.currentItem, width, height))
        selectedItemIcon = BitmapDescriptorFactory.fromBitmap(resizeMapIcons(DrawableRes2.selectedItem, width, height))
        noneSelectedItemIcon = BitmapDescriptorFactory.fromBitmap(resizeMapIcons(DrawableRes2.noneSelectedItem, width, height))

        (supportFragmentManager.findFragmentById(IdRes.mapFragment) as MySupportMapFragment).also {
            supportMapFragment = it
        }

        // Each emission of nearby goods runs initGoogleMap with that list.
        viewModel.nearGoods.observe(this) { near ->
            initGoogleMap(goods, near)
        }

        // On a load error the map is still drawn, with only the current item.
        viewModel.errorData.observe(this) {
            initGoogleMap(goods, ArrayList())
        }

        viewModel.loading.observe(this) {
            ProgressBarUtil.setVisible(binding.progressBar, it)
        }


        // Nearby goods are requested only when the item has a location. Otherwise the map is drawn
        // at once with no neighbours.
        if (goods.hasLocation) {
            viewModel.requestNearGoodList2(goods.goodsId)
        } else {
            initGoogleMap(goods, ArrayList())
        }


        // The first back press hides an open card, and only a back press with no card showing
        // closes the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.viewGoodCard.root.isVisible) {
                    binding.viewGoodCard.root.isVisible = false
                } else {
                    finish()
                }
            }
        })
    }
}
