/*
 * Holds the inputs of a point-to-point search screen and publishes them as one combined snapshot.
 * Each setter emits into its own replay-1 shared flow from viewModelScope. combine rebuilds a
 * PTPSearchRequiredData whenever any flow changes, but only once all eight flows hold a value.
 * stateIn keeps the latest snapshot for collectors. The init block seeds every flow with the same
 * defaults as the initial value. PTPSearchRequiredData then decides whether a search can run and
 * formats the travel dates.
 */
package weldaLor

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.model.TripType
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import app.res2.StringResources
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Each input is held in its own replaying flow, and ptpSearchRequiredDataState joins them into one snapshot for
 * the search screen.
 */
class PtpSearchViewModel : ViewModel() {

    // User Inputs
    private val tripTypeFlow = MutableSharedFlow<TripType>(
        replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Like tripTypeFlow, replay = 1 with DROP_OLDEST keeps only the latest value, so emit never
     * suspends, and first() or a new combine collector reads that value at once.
     */
    private val departureStationFlow = MutableSharedFlow<PTPPlaceDTO?>(
        replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val arrivalStationFlow = MutableSharedFlow<PTPPlaceDTO?>(
        replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val startDateFlow = MutableSharedFlow<LocalDateTime>(
        replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val endDateFlow = MutableSharedFlow<LocalDateTime>(
        replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val travelersFlow = MutableSharedFlow<List<PassOfferBody.Traveler>>(
        replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val directLineFlow = MutableSharedFlow<Boolean>(
        replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val passTypeFlow = MutableSharedFlow<CodesWeldaLorDataDTO.PassType?>(
        replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * With more than five flows, combine passes one array in argument order, so indices 0 to 7
     * below must follow the order of the flows listed here. Reordering either side makes the casts
     * fail at runtime. Lazily starts collecting at the first subscriber and keeps collecting until
     * viewModelScope is cancelled.
     */
    val ptpSearchRequiredDataState = combine(
        tripTypeFlow, departureStationFlow, arrivalStationFlow, startDateFlow,
        endDateFlow,
        travelersFlow,
        directLineFlow,
        passTypeFlow
    ) {
        // The cast to List<PassOfferBody.Traveler> cannot be checked at runtime because generic
        // types are erased, hence the suppression.
        @Suppress("UNCHECKED_CAST")
        PTPSearchRequiredData(
            tripType = it[0] as TripType,
            departureStation = it[1] as PTPPlaceDTO?,
            arrivalStation = it[2] as PTPPlaceDTO?,
            startDate = it[3] as LocalDateTime,
            endDate = it[4] as LocalDateTime,
            travelers = it[5] as List<PassOfferBody.Traveler>,
            isDirectLine = it[6] as Boolean,
            passType = it[7] as CodesWeldaLorDataDTO.PassType?
        )
    }.stateIn(scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = PTPSearchRequiredData(
            TripType.OneWay,
            null,
            null,
            LocalDateTime.now().plusDays(1).withHour(9).withMinute(0).withSecond(0),
            LocalDateTime.now().plusDays(2).withHour(9).withMinute(0).withSecond(0),
            listOf(PassOfferBody.Traveler("ADULT")),
            false, null
        ))

    /**
     * combine emits nothing until every flow has a value, so all eight must be seeded here or
     * ptpSearchRequiredDataState stays at its initial value.
     */
    init {
        viewModelScope.launch {
            tripTypeFlow.emit(TripType.OneWay)
            departureStationFlow.emit(null)
            arrivalStationFlow.emit(null)
            // The dates are computed at launch time, so they can differ slightly from the initial
            // value's. For example, at 22:30 on day D, start becomes D+1 at 09:00 and end becomes
            // D+2 at 09:00; nanoseconds are not cleared.
            startDateFlow.emit(LocalDateTime.now().plusDays(1).withHour(9).withMinute(0).withSecond(0))
            endDateFlow.emit(LocalDateTime.now().plusDays(2).withHour(9).withMinute(0).withSecond(0))
            travelersFlow.emit(listOf(PassOfferBody.Traveler("ADULT")))
            directLineFlow.emit(false)
            passTypeFlow.emit(null)
        }
    }

    /**
     * Each setter launches its emit so that non-suspending UI callbacks can call it. Passing null
     * clears the station, which makes isComplete false.
     */
    fun setDepartureStation(departureStation: PTPPlaceDTO?) {
        viewModelScope.launch {
            departureStationFlow.emit(departureStation)
        }
    }
    fun setArrivalStation(arrivalStation: PTPPlaceDTO?) {
        viewModelScope.launch {
            arrivalStationFlow.emit(arrivalStation)
        }
    }

    fun setEndDate(endDate: LocalDateTime) {
        viewModelScope.launch {
            endDateFlow.emit(endDate)
        }
    }

    fun setDirectLine(directLine: Boolean) {
        viewModelScope.launch {
            directLineFlow.emit(directLine)
        }
    }

    fun setPassType(passType: CodesWeldaLorDataDTO.PassType?) {
        viewModelScope.launch {
            passTypeFlow.emit(passType)
        }
    }

    fun setStartDate(startDate: LocalDateTime) {
        viewModelScope.launch {
            startDateFlow.emit(startDate)
        }
    }

    fun setTravelers(travelers: List<PassOfferBody.Traveler>) {
        viewModelScope.launch {
            travelersFlow.emit(travelers)
        }
    }

    fun setTripType(tripType: TripType) {
        viewModelScope.launch {
            tripTypeFlow.emit(tripType)
        }
    }

    /**
     * first() returns the replayed value immediately. For example, departure A and arrival B
     * become departure B and arrival A.
     */
    fun swapStations() {
        viewModelScope.launch {
            val departureStation = departureStationFlow.first()
            val arrivalStation = arrivalStationFlow.first()
            departureStationFlow.emit(arrivalStation)
            arrivalStationFlow.emit(departureStation)
        }
    }

    /**
     * Equality is generated from these fields, so the StateFlow skips a rebuilt snapshot equal to
     * the current one.
     */
    data class PTPSearchRequiredData(
        val tripType: TripType,
        val departureStation: PTPPlaceDTO?,
        val arrivalStation: PTPPlaceDTO?,
        val startDate: LocalDateTime,
        val endDate: LocalDateTime,
        val travelers: List<PassOfferBody.Traveler>,
        val isDirectLine: Boolean,
        val passType: CodesWeldaLorDataDTO.PassType?,
    ) {
        /**
         * A search is allowed only with both stations set and 1 to 9 travelers, none failing
         * isInvalidYouthAge. For example, an empty list gives false, and 10 travelers give false.
         */
        val isComplete: Boolean get() =
                departureStation != null && arrivalStation != null &&
                        travelers.isNotEmpty() && travelers.size <= 9 &&
                        !travelers.any { it.isInvalidYouthAge() }

        /**
         * The pattern is read from a string resource, so its output depends on the context's
         * locale resources.
         */
        fun formatDateRange(context: Context): String {
            return buildString {
                append(
                    DateTimeFormatter.ofPattern(context.getString(StringResources.datePattern)).format(startDate)
                )
                // Only TripType.Round appends the end date, for example "start - end". Any other
                // trip type shows the start date alone, even though endDate still holds a value.
                if (tripType == TripType.Round) {
                    append(" - ")
                    append(
                        DateTimeFormatter.ofPattern(context.getString(StringResources.datePattern)).format(endDate)
                    )
                }
            }
        }

        /**
         * A true flag returns arrivalStation and false returns departureStation, so callers can
         * share one code path for both station pickers.
         */
        fun getStation(isArrival: Boolean): PTPPlaceDTO? {
            return if (isArrival) arrivalStation else departureStation
        }
    }
}
