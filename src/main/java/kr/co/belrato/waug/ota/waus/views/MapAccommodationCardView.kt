/*
 * Displays a single accommodation card in a map view. It inflates the card layout once at
 * construction and adds the layout's root as its only child. It then fills the embedded hotel card
 * by passing it, the models and both callbacks to
 * WausAccommodationCardVerticalUtil.setRealTimePriceVie. The binding is nullable, so bindHotelCard
 * does nothing if it was never set.
 */
package kr.co.belrato.waug.ota.waus.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import kr.co.belrato.waug.databinding.ViewMapAccommodationCardBinding

import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.viewholder.WausAccommodationCardVerticalUtil

class MapAccommodationCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var binding: ViewMapAccommodationCardBinding? = null

    init {
        inflateBinding(context)
    }

    private fun inflateBinding(context: Context) {
        // The parent is passed only for layout params; attachToRoot is false, so the root is
        // attached by the explicit addView call and must not be attached by inflate as well.
        binding = ViewMapAccommodationCardBinding.inflate(LayoutInflater.from(context), this, false).apply {
            addView(this.root)
        }
    }

    fun bindHotelCard(
        activity: Activity,
        hotelModel: WAccommodationModel,
        filterModel: WausFilterModel,
        onRequestSignIn: () -> Unit,
        onClickHotel: (WAccommodationModel) -> Unit
    ) {
        binding?.let {
            WausAccommodationCardVerticalUtil.instance().setRealTimePriceVie(
                activity,
                it.viewHotelCard,
                hotelModel,
                filterModel,
                true,
                onRequestSignIn,
                onClickHotel
            )
        }
    }
}
