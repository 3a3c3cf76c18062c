/*
 * Wraps an inflated hotel card layout in a LinearLayout and hands the hotel, the filter settings
 * and the click callback to the shared ASHotelCardVerticalUtil instance, which fills the card.
 */
package kr.co.belrato.waug.ota.allstay.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.MapHotelCardBinding
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.ota.allstay.viewholders.ASHotelCardVerticalUtil

class MapHotelCardView : LinearLayout {
    private var binding: MapHotelCardBinding? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // the single child of this LinearLayout and keeps the layout params built for it.
        binding = MapHotelCardBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding?.root)
    }

    fun bindHotel(
        hotelModel: ASHotelModel,
        filterModel: ASFilterModel,
        onClickHotel: (ASHotelModel) -> Unit
    ) {
        binding?.let { binding ->
            ASHotelCardVerticalUtil.instance.setView(
                binding.viewHotelCard,
                hotelModel,
                filterModel,
                true,
                onClickHotel
            )
        }
    }
}
