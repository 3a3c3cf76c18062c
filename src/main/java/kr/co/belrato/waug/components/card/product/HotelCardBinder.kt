package kr.co.belrato.waug.components.card.product

import androidx.core.view.isVisible
import databinding.CardProductHotelGridBinding
import databinding.ComponentCardProductHotelAgendaBinding
import imageloader.load
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.prices.getPricePerNightText
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.prices.getPriceText
import kr.co.belrato.waug.model.allstay.ASFilterModel

/**
 * Binds an AllStay hotel card: photo, name and the hotel's first price, with the price per night
 * under it when the filter spans more than one night ("-" when the hotel has no price). A tap on
 * the card reports the hotel to [onClickHotel], when one is given.
 */
object HotelCardBinder {

    fun bind(
        binding: CardProductHotelGridBinding,
        hotel: ASHotelDTO,
        filterModel: ASFilterModel,
        onClickHotel: ((ASHotelDTO) -> Unit)? = null
    ) {
        val context = binding.root.context
        binding.imgHotel.load(hotel.thumbnail)
        binding.tvHotelName.text = hotel.name
        val price = hotel.hotelPrices.firstOrNull()
        binding.tvPrice.text = price?.getPriceText(context) ?: "-"
        binding.tvPerNight.isVisible = price != null && filterModel.perNight > 1
        if (price != null && filterModel.perNight > 1) {
            binding.tvPerNight.text = price.getPricePerNightText(context, filterModel.perNight)
        }
        binding.root.setOnClickListener { onClickHotel?.invoke(hotel) }
    }

    /** The same card as a full-width (agenda) row. */
    fun bind(
        binding: ComponentCardProductHotelAgendaBinding,
        hotel: ASHotelDTO,
        filterModel: ASFilterModel,
        onClickHotel: ((ASHotelDTO) -> Unit)? = null
    ) {
        val context = binding.root.context
        binding.imgHotel.load(hotel.thumbnail)
        binding.tvHotelName.text = hotel.name
        val price = hotel.hotelPrices.firstOrNull()
        binding.tvPrice.text = price?.getPriceText(context) ?: "-"
        binding.tvPerNight.isVisible = price != null && filterModel.perNight > 1
        if (price != null && filterModel.perNight > 1) {
            binding.tvPerNight.text = price.getPricePerNightText(context, filterModel.perNight)
        }
        binding.root.setOnClickListener { onClickHotel?.invoke(hotel) }
    }
}
