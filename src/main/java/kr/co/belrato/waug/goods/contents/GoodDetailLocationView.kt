/*
 * Builds the location section of a goods detail screen from the item's address and whether it has
 * a location, and hides the whole section when it has neither. With a location it sets up an
 * embedded Google map through initGoogleMap, with markers for up to four nearby goods plus the
 * current item. Tapping a marker recolors every icon, zooms to the tapped marker and fills a
 * detail card through drawGoodCard; tapping the map hides the card. The map button opens a full
 * map screen, passing the item and the nearby goods as JSON. Marker icons are decoded and scaled
 * on each use by resizeMapIcons.
 */
package kr.co.belrato.waug.goods.contents

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import databinding.GoodDetailLocationBinding
import java.text.DecimalFormat
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodDetailActivity
import kr.co.belrato.waug.goods.GoodsMapsActivity
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.util.dpToPixel
import kr.co.belrato.waug.viewModels.goods.GoodDetailViewModel

/**
 * The view is built only in code with its own constructor arguments, so the lint check for the
 * standard view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
class GoodDetailLocationView(activity: Activity, parent: ViewGroup, goodDetailInfo: GoodDetailViewModel.GoodDetailInfo, onClickCopyAddress: (String) -> Unit): LinearLayoutCompat(activity) {
    /**
     * The binding is inflated against the parent for layout params but not attached to it; init
     * adds its root as this view's child instead.
     */
    private var binding = GoodDetailLocationBinding.inflate(LayoutInflater.from(activity), parent, false)

    init {
        val goodDetail = goodDetailInfo.goodDetail
        val address = goodDetail.goodsBaseTranslation.address
        // The section hides only when both conditions hold; for example, an empty address with a
        // location still shows the section, using the map hint text.
        if (address.isEmpty() && !goodDetail.hasLocation()) {
            binding.locationLayout.visibility = View.GONE
        } else {
            binding.locationLayout.visibility = View.VISIBLE

            // 위치 및 주소
            if (address.isNotEmpty()) {
                // A real address takes priority over the location, and only then does the copy
                // button appear and pass that exact string to onClickCopyAddress.
                binding.addressLayout.visibility = View.VISIBLE
                binding.btnCopyAddress.visibility = View.VISIBLE
                binding.tvAddress.text = address
                binding.btnCopyAddress.setOnClickListener {
                    onClickCopyAddress(address)
                }

            } else if (goodDetail.hasLocation()) {
                // There is no address text but there is a location, so the row shows a hint string
                // instead and the copy button stays hidden.
                binding.addressLayout.visibility = View.VISIBLE
                binding.btnCopyAddress.visibility = View.GONE

                val spannableString = SpannableString.valueOf(activity.getString(R.string.good_detail_google_map_info))
                val googleMapTerm = activity.getString(R.string.term_google_map)
                // The colored range starts where the map term first occurs in the hint; for
                // example, a 10-character term found at index 12 gives a span from 12 to 22.
                val matchedIndex = spannableString.indexOf(googleMapTerm)
                val end = matchedIndex + googleMapTerm.length

                // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start takes the color, but
                // text inserted at its end does not.
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.lipstick)), matchedIndex, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.tvAddress.text = spannableString
            } else {
                binding.addressLayout.visibility = View.GONE
            }

            // 구글 지도
            if (goodDetail.hasLocation()) {
                binding.mapView.visibility = View.VISIBLE
                binding.btnGoogleMap.visibility = View.VISIBLE
                // The map is only set up when there is a location, so initGoogleMap can assume
                // valid coordinates on goodDetail.
                initGoogleMap(activity, binding, goodDetailInfo)
            } else {
                binding.mapView.visibility = View.GONE
                binding.btnGoogleMap.visibility = View.GONE
            }
        }

        addView(binding.root)
    }

    @SuppressLint("PotentialBehaviorOverride")
    private fun initGoogleMap(activity: Activity, binding: GoodDetailLocationBinding, goodDetailInfo: GoodDetailViewModel.GoodDetailInfo) {
        val goodDetail = goodDetailInfo.goodDetail
        val nearGoods = goodDetailInfo.locationGoods

        // All map work runs inside this block, whose receiver is the map; only the map-button
        // listener below is set outside it.
        binding.mapView.init {
            val googleMap = this
            // Scroll, tilt, rotate, compass and toolbar are turned off, so the user cannot drag
            // the preview; zoom gestures are not changed here.
            run {
                // 지도 제스처 설정
                val uiSettings = googleMap.uiSettings

                // 공유하기, 구글맵으로 열기 버튼 false
                uiSettings.isMapToolbarEnabled = false

                // 나침반 미 표시
                uiSettings.isCompassEnabled = false

                // 기울기 제스처 비활성화
                uiSettings.isTiltGesturesEnabled = false

                // 지도 회전기능 비활성화
                uiSettings.isRotateGesturesEnabled = false

                // 구글 맵 터치 이동 기능 비활성화
                uiSettings.isScrollGesturesEnabled = false
            }
            // Icon size is converted from dp to pixels and truncated; for example, at density 2.0
            // this gives 32 by 44 pixels.
            val width = Util.dpToPixel(activity, 16f).toInt()
            val height = Util.dpToPixel(activity, 22f).toInt()
            // Nearby markers are added first and the current item's marker last, and the click
            // handler treats the last index as the current item.
            val markers = mutableListOf<Marker>()
            val boundsBuilder = LatLngBounds.Builder()
            for (i in nearGoods.indices) {
                // Only the first four nearby goods get markers and join the bounds. Marker index i
                // is later used to read nearGoods[i], so the order must match.
                if (i < 4) {
                    val location = LatLng(nearGoods[i].latitude, nearGoods[i].longitude)
                    // A nearby entry with the same goodsId as the current item gets the selected
                    // icon; every other entry gets the normal icon.
                    val marker = googleMap.addMarker(
                        MarkerOptions()
                            .position(location)
                            .icon(BitmapDescriptorFactory.fromBitmap(
                                resizeMapIcons(
                                    activity,
                                    if (goodDetail.goodsId == nearGoods[i].goodsId)
                                        R.drawable.ic_marker_map_sel
                                    else
                                        R.drawable.ic_marker_map_nor,
                                    width,
                                    height
                                ))
                            )
                    )
                    // addMarker returns a nullable marker, and only non-null markers are kept, but
                    // the location is added to the bounds either way.
                    marker?.let {
                        markers.add(it)
                    }
                    boundsBuilder.include(location)
                }
            }

            // The current item always gets its own selected-style marker, which is appended after
            // the nearby ones.
            val selectedLocation = LatLng(goodDetail.latitude, goodDetail.longitude)
            val marker = googleMap.addMarker(
                MarkerOptions()
                    .position(selectedLocation)
                    .icon(BitmapDescriptorFactory.fromBitmap(
                        resizeMapIcons(
                            activity,
                            R.drawable.ic_marker_map_sel,
                            width,
                            height
                        ))
                    )
            )
            marker?.let {
                markers.add(it)
            }
            boundsBuilder.include(LatLng(goodDetail.latitude, goodDetail.longitude))

            // With no nearby goods, the camera centers on the item at zoom 13 at once. Otherwise
            // it waits for the map to load, because fitting bounds with 48dp padding needs the
            // map's laid-out size.
            if (nearGoods.isEmpty()) googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(goodDetail.latitude, goodDetail.longitude), 13f))
            else googleMap.setOnMapLoadedCallback {
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        boundsBuilder.build(),
                        48f.dpToPixel(activity)
                    )
                )
            }

            // On each tap, every marker is revisited. The last marker keeps the selected icon, the
            // tapped nearby marker turns cyan, and the rest revert to the normal icon.
            googleMap.setOnMarkerClickListener { clickedMarker: Marker ->
                for (i in markers.indices) {
                    val isLast = i == markers.lastIndex

                    val marker = markers[i]
                    marker.setIcon(
                        BitmapDescriptorFactory.fromBitmap(
                            resizeMapIcons(
                                activity,
                            if (isLast)
                                R.drawable.ic_marker_map_sel
                            else
                                if (marker.id == clickedMarker.id)
                                    R.drawable.ic_marker_map_cyan
                                else
                                    R.drawable.ic_marker_map_nor,
                            width,
                            height
                        )
                    ))

                    // The camera move and card display are issued on every loop pass with the same
                    // target, so the end state is zoom 13 centered on the tapped marker with the
                    // card shown.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(clickedMarker.position, 13f))
                    binding.layoutNearGood.visibility = View.VISIBLE
                    // 선택된 마커
                    if (marker.id == clickedMarker.id) {
                        // 상품 선택 경우
                        if (isLast) {
                            // Tapping the current item fills the card from goodDetail, using the
                            // first image only when the image list is not empty.
                            drawGoodCard(
                                binding,
                                activity,
                                goodDetail,
                                goodDetail.goodsBaseTranslation.goodsName,
                                if (goodDetail.goodImages.isNotEmpty()) goodDetail.goodImages[0].filePath else null
                            )

                            // The card for the current item has no click action, so its listener
                            // is cleared.
                            binding.layoutNearGood.setOnClickListener(null)
                            // 상품이 아닌경우
                        } else {
                            // nearGoods[i] is read by marker index, which holds only while the
                            // markers list follows nearGoods order.
                            val goodInfo = nearGoods[i]
                            drawGoodCard(
                                binding,
                                activity,
                                goodInfo,
                                goodInfo.goodsName,
                                goodInfo.titleImage
                            )

                            // Tapping the card opens the nearby good's detail screen, unless that
                            // good has the same goodsId as the one already shown.
                            binding.layoutNearGood.clicksDelay().subscribe {
                                if (goodDetail.goodsId != goodInfo.goodsId)
                                    GoodDetailActivity.start(activity, goodInfo.goodsId, goodInfo)
                            }
                        }
                    }
                }
                // Returning false leaves the map's default marker-tap behavior active alongside
                // this handler.
                return@setOnMarkerClickListener false
            }

            // 선택된 마커 카드 숨김
            googleMap.setOnMapClickListener {
                // A tap anywhere on the map outside a marker hides the selected card.
                binding.layoutNearGood.visibility = View.GONE
            }
        }
        binding.btnGoogleMap.clicksDelay().subscribe {
            // The item and the nearby list are serialized to JSON strings for the map screen, and
            // an analytics event is logged.
            GoodsMapsActivity.start(activity, Gson().toJson(goodDetail), Gson().toJson(nearGoods))
            FBSendEvent.getInstance().sendEvent("good_detail_good_map_click")
        }
    }

    /**
     * Fills the card from any InGoodModel. Name and image are passed separately because the
     * current item and nearby goods store them in different fields. A null imageUrl loads nothing,
     * so the previous image stays.
     */
    private fun drawGoodCard(binding: GoodDetailLocationBinding, activity: Activity, goodInfo: InGoodModel, goodName: String, imageUrl: String?) {
        // 상품 이미지
        imageUrl?.let {
            ImageLoader.loadImage(
                activity,
                imageUrl,
                binding.imgSelectedNearGood
            )
        }

        // OPEN|COMING SOON
        binding.comingSoon.root.isVisible = goodInfo.isComingSoon

        // AVAILABLE|SOLD OUT
        binding.tvAvailable.apply {
            text = goodInfo.getAvailableText(activity)
            // The availability text is colored lipstick when the item is available today and warm
            // grey otherwise.
            setTextColor(ContextCompat.getColor(activity, if (goodInfo.isAvailableToday) R.color.lipstick else R.color.warm_grey))
        }

        // DIRECT BOOKING
        binding.imgDirectBooking.isVisible = goodInfo.isDirectBooking

        // 상품명
        binding.tvGoodName.text = goodName

        // 평점
        if (goodInfo.rateAvg == 0.0f) {
            // A 0.0 average is treated as no rating, and INVISIBLE keeps its space in the layout.
            binding.tvRating.visibility = View.INVISIBLE
        } else {
            binding.tvRating.visibility = View.VISIBLE
            // The pattern "##.0" always shows one decimal; for example, 4.5 gives "4.5" and 0.5
            // gives ".5", because the integer digits are optional.
            binding.tvRating.text = DecimalFormat("##.0").format(goodInfo.rateAvg)
        }

        // SALE PRICE
        binding.tvSalePrice.text = goodInfo.goodsSalePriceContent

        // ORIGIN PRICE
        binding.tvOriginPrice.apply {
            // An origin price of 0.0 hides the field. Otherwise strikethrough is ORed into
            // paintFlags so that existing flags are kept.
            if (goodInfo.goodsOriginPrice == 0.0) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                text = goodInfo.goodsOriginPriceContent
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

        }

        // DISCOUNT
        binding.tvDiscount.apply {
            // An empty discount text removes the badge from the layout entirely.
            if (goodInfo.discountText.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = goodInfo.discountText
            }
        }
    }

    /**
     * The resource is decoded anew on every call and scaled without filtering, producing a fresh
     * bitmap each time.
     */
    private fun resizeMapIcons(activity: Activity, resource: Int, width: Int, height: Int): Bitmap {
        val imageBitmap = BitmapFactory.decodeResource(activity.resources, resource)
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false)
    }
}
