package kr.co.belrato.waug.viewModels

import android.content.Context
import android.widget.CompoundButton
import androidx.lifecycle.MutableLiveData
import calendar.CalendarDate
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.model.AreaFilterModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import seekbar.RangeSeekbarChangeListener

/**
 * State of the area filter screen. The filter model handed to [load] is edited in place by the
 * switch, the price slider, the calendar and the category and sight lists; after each change the
 * number of goods the filter matches is requested again for the summary line.
 */
@HiltViewModel
class AreaFilterViewModel @Inject constructor(
    internalRepository: InternalRepository
) : BaseViewModel2() {

    private val repository: InternalRepository = internalRepository

    /** Goods the filter matches, with the price range and the decimal places of the area's currency. */
    class Summary(val count: Int, val minPrice: Double, val maxPrice: Double, val currency: Int)

    /** The slider's maximum and where its two thumbs start. */
    class PriceRange(val maxValue: Double, val minStartValue: Double, val maxStartValue: Double)

    class UseDateState(val useDate: AreaFilterModel.TypeUseDate, val calendarDate: CalendarDate?)

    /** The month the calendar shows ([date]) and the picked day, if any. */
    class DateSelection(val date: LocalDate, val calendarDate: CalendarDate?)

    private lateinit var model: AreaFilterModel

    val filterModel = MutableLiveData<AreaFilterModel>()
    /** Posted after a reset so the switch and both lists show the cleared model. */
    val filterLists = MutableLiveData<AreaFilterModel>()
    val summary = MutableLiveData<Summary>()
    val priceRange = MutableLiveData<PriceRange>()
    val useDateState = MutableLiveData<UseDateState>()
    val dateSelection = MutableLiveData<DateSelection>()
    /** False while "select a date" is chosen without a date, when the filter can't be applied. */
    val filterEnabled = MutableLiveData<Boolean>()
    /** True when any filter is set, so there is something to reset. */
    val resetEnabled = MutableLiveData<Boolean>()

    val instantBookingListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        model.instantBooking = isChecked
        onFilterChanged()
    }

    val rangeListener = object : RangeSeekbarChangeListener {
        override fun onValueChanged(minValue: Double, maxValue: Double) {
            // The slider reports its values again when the listener is set; unchanged values
            // need no new request.
            if (minValue == model.minPrice && maxValue == model.maxPrice) return
            model.minPrice = minValue
            model.maxPrice = maxValue
            onFilterChanged()
        }
    }

    val dateClickListener: (CalendarDate) -> Unit = { date ->
        model.useDateType = AreaFilterModel.TypeUseDate.Select
        model.selectedUseDate = date
        postDateStates()
        onFilterChanged()
    }

    fun load(context: Context, areaFilterModel: AreaFilterModel) {
        model = areaFilterModel
        // A picked day that is today or tomorrow is shown on its own button.
        model.checkSelectedDateAndChangeUseDateType(context)
        filterModel.value = model
        postPriceRange()
        postDateStates()
        onFilterChanged()
    }

    /**
     * Today, tomorrow or a day from the calendar. Choosing the type already chosen clears the
     * date filter; choosing Select keeps a day picked before, until another is picked.
     */
    fun selectUseDate(useDate: AreaFilterModel.TypeUseDate) {
        if (model.useDateType == useDate) {
            model.useDateType = AreaFilterModel.TypeUseDate.None
            model.selectedUseDate = null
        } else {
            model.useDateType = useDate
            if (useDate != AreaFilterModel.TypeUseDate.Select) model.selectedUseDate = null
        }
        postDateStates()
        onFilterChanged()
    }

    fun reset() {
        model.resetAll()
        filterLists.value = model
        postPriceRange()
        postDateStates()
        onFilterChanged()
    }

    private fun postPriceRange() {
        priceRange.value = PriceRange(model.seekBarMaxPrice, model.minPrice, model.maxPrice)
    }

    private fun postDateStates() {
        val selected = model.selectedUseDate
        useDateState.value = UseDateState(model.useDateType, selected)
        dateSelection.value = DateSelection(selected?.toLocalDate() ?: LocalDate.now(), selected)
    }

    private fun onFilterChanged() {
        filterEnabled.value = !(model.useDateType == AreaFilterModel.TypeUseDate.Select && model.selectedUseDate == null)
        resetEnabled.value = model.toFilterString() != null
        requestSummary()
    }

    private fun requestSummary() {
        repository.requestAreaGoods(1, model.areaId, model.sortType, model.toFilterString())
            .subscribe(
                {
                    if (it is NetworkState.Success) {
                        summary.value = Summary(it.data.count, model.minPrice, model.maxPrice, model.decimalPoint)
                    }
                },
                { }
            )
            .addTo(compositeDisposable)
    }
}
