package kr.co.belrato.waug.maps

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import kr.co.belrato.core.data.model.bases.BaseClusterItemModel
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.AgencyCardDTO
import kr.co.belrato.waug.extensions.models.ota.accommodations.getPriceText
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.prices.getPriceText
import pricing.ModelPriceTexts

/**
 * One accommodation, hotel or rental car agency on a cluster map ([data]), placed at its
 * coordinates. [id] keys the renderer's marker icons; [price] and [priceText] are the item's first
 * (for agencies: lowest) price as its marker shows it, 0.0 and "-" when it has none.
 */
class ClusterItem<T : BaseClusterItemModel>(
    context: Context,
    val data: T
) : com.google.maps.android.clustering.ClusterItem {

    /** [data] as a call, the way the map screens read it. */
    @JvmName("dataOf")
    fun getData(): T = data

    val id: Long
    val price: Double
    val priceText: String
    private val latLng: LatLng

    init {
        when (data) {
            is AccommodationDTO -> {
                id = data.id
                latLng = LatLng(data.latitude, data.longitude)
                val first = data.priceList.firstOrNull()
                price = first?.salePrice ?: 0.0
                priceText = first?.getPriceText() ?: "-"
            }
            is ASHotelDTO -> {
                id = data.hotelId
                latLng = LatLng(data.latitude, data.longitude)
                val first = data.hotelPrices.firstOrNull()
                price = first?.price ?: 0.0
                priceText = first?.getPriceText(context) ?: "-"
            }
            is AgencyCardDTO -> {
                id = data.agency.id
                latLng = LatLng(data.agency.latitude, data.agency.longitude)
                if (data.modelPrices.isNotEmpty()) {
                    val lowest = data.lowestModelPrice
                    price = lowest.salePrice.toDouble()
                    priceText = ModelPriceTexts.getPriceText(lowest)
                } else {
                    price = 0.0
                    priceText = "-"
                }
            }
            else -> {
                id = 0L
                latLng = LatLng(0.0, 0.0)
                price = 0.0
                priceText = "-"
            }
        }
    }

    override fun getPosition(): LatLng = latLng

    override fun getTitle(): String? = null

    override fun getSnippet(): String? = null

    override fun getZIndex(): Float? = null
}
