/*
 * Loads the cars of a chosen train and then one car's seats, and exposes the results as state
 * flows for a screen. selectTrain pushes a request and two counts into replay-one flows, and their
 * combination drives fetchTrainOptions. The resulting car numbers become seatNumbers, and the
 * first one is fed back into carNumberInput, which drives reserveSeat with the latest selection.
 * Successful seat data becomes carDetail and carInfo, and ready tracks loading. The init
 * collectors turn HTTP errors into errorMessage and errorSignal, and retry the car list once on
 * DATA_NOT_FOUND.
 */
package app.train3

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import strings.BookingStringRes
import app.remote.TrainBookingRepository
import result.ApiResult
import app.train.TrainViewData.TrainSeatSelectionRequest
import app.train2.toSeatLayout
import app.train2.toTrainSummary
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TrainCarViewModel @Inject constructor(
    @param:SuppressLint("StaticFieldLeak") private val context: Context,
    private val renbevanRepository: TrainBookingRepository
) : ViewModel() {

    /**
     * Replay of one with DROP_OLDEST means emit never suspends, and first() returns the latest
     * value once one exists. Equal values are still re-delivered, which the not-found retry relies
     * on.
     */
    private val trainFlow = MutableSharedFlow<TrainSeatSelectionRequest>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val carStartIndex = MutableSharedFlow<Int>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val carEndIndex = MutableSharedFlow<Int>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val carNumberInput = MutableSharedFlow<Int>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Emits again whenever any of the three inputs changes, once all have a value. flatMapConcat
     * collects each fetch to completion before starting the next, and Lazily keeps the share
     * running from the first subscriber, the init collector.
     */
    private val trainCarList = trainFlow.combine(carStartIndex) { train, seq ->
        train to seq
    }.combine(carEndIndex) { (train, seq), end ->
        train to (seq to end)
    }.flatMapConcat { (train, indices) ->
        val (start, end) = indices
        // The two ints from selectTrain are passed as adultCount and childCount.
        renbevanRepository.fetchTrainOptions(
            goodsNumber = train.goodsNumber,
            goodsConstructGroupSeq = train.goodsConstructGroupSeq,
            goodsConstructItemId = train.goodsConstructItemId,
            departureDate = train.departureDate,
            trainNumber = train.trainNumber,
            departureStationCode = train.departureStationCode,
            arrivalStationCode = train.arrivalStationCode,
            trainGroupCode = train.trainGroupCode,
            adultCount = start,
            childCount = end
        )
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)


    /**
     * Only a new car number triggers this. The train and counts are read as current values with
     * first(), which suspends until selectTrain has emitted.
     */
    private val seatNumberList = carNumberInput.flatMapConcat {
        val train = trainFlow.first()
        val carStartIndex = carStartIndex.first()
        val carEndIndex = carEndIndex.first()
        renbevanRepository.reserveSeat(
            goodsNumber = train.goodsNumber,
            goodsConstructGroupSeq = train.goodsConstructGroupSeq,
            goodsConstructItemId = train.goodsConstructItemId,
            departureDate = train.departureDate,
            trainNumber = train.trainNumber,
            departureStationCode = train.departureStationCode,
            arrivalStationCode = train.arrivalStationCode,
            trainGroupCode = train.trainGroupCode,
            adultCount = carStartIndex,
            childCount = carEndIndex,
            seatCarNumber = it.toString()
        )
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Loading and error results map to null, so carDetail and carInfo become null while a seat
     * request is pending or has failed.
     */
    private val trainCarDetail = seatNumberList.map {
        if(it is ApiResult.Success) {
            it.response.data
        } else null
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)
    
    /**
     * With no replay or buffer, an emission made with no collector is dropped.
     */
    val errorMessage = MutableSharedFlow<String>()

    val errorSignal = MutableSharedFlow<Unit>()

    // Set after one car list refetch for a not-found seat result; cleared by a new selection.
    private var refetchedAfterNotFound = false

    /**
     * True while either request is Loading, and false before any result arrives.
     */
    val ready = trainCarList.map {
        it is ApiResult.Loading
    }.combine(seatNumberList.map { 
        it is ApiResult.Loading
    }) { carsLoading, seatsLoading ->
        carsLoading || seatsLoading
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    val seatNumbers: StateFlow<List<Int>?> = trainCarList.map { result ->
       result.let {
           if (it is ApiResult.Success) {
               it.response.data?.map { it.seatCarNumber.toInt() }
           } else null
       }
    }.onEach {
        // Auto-selects the first car: cars [3, 5, 7] emit 3 and start a seat request for car 3.
        // This runs only once seatNumbers has a collector, because Lazily starts it on first
        // subscription.
        if(!it.isNullOrEmpty()) carNumberInput.emit(it.first())
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Recomputes on a new request or new seat data and passes the request's trainAppName. It stays
     * null until both flows have emitted.
     */
    val carDetail = combine(
        trainFlow,
        trainCarDetail
    ) { train, carDetail ->
        carDetail?.let {
            it.toTrainSummary(
                context,
                train.trainAppName // TrainSeatSelectionRequest의 trainAppName 전달
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    val carInfo = trainCarDetail
        .map {
            it?.let { car -> car.toSeatLayout(context) }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)



    fun selectTrain (train: TrainSeatSelectionRequest, start: Int, end: Int) {
        // Clearing the flag gives each new selection its own single not-found retry.
        refetchedAfterNotFound = false
        viewModelScope.launch {
            trainFlow.emit(train)
            carStartIndex.emit(start)
            carEndIndex.emit(end)
        }
    }

    fun selectCarNumber (number: Int) {
        refetchedAfterNotFound = false
        viewModelScope.launch {
            carNumberInput.emit(number)
        }
    }

    init {
        trainCarList
            .onEach {
                if(it is ApiResult.HttpError) {
                    errorMessage.emit(context.getString(BookingStringRes.trainCarLoadError))
                    errorSignal.emit(Unit)
                }
            }
            .launchIn(viewModelScope)



        // On the first DATA_NOT_FOUND, the same selection is re-emitted, so the car list is
        // fetched again and, through seatNumbers, the first car is requested again. A repeated
        // not-found or any other HTTP error raises errorSignal instead, and the message is emitted
        // in both cases.
        seatNumberList
            .onEach {
                if(it is ApiResult.HttpError) {
                    // re-emit the current selection so the car list is fetched again
                    if (it.error.status == "DATA_NOT_FOUND" && !refetchedAfterNotFound) {
                        refetchedAfterNotFound = true
                        val train = trainFlow.first()
                        val start = carStartIndex.first()
                        val end = carEndIndex.first()
                        trainFlow.emit(train)
                        carStartIndex.emit(start)
                        carEndIndex.emit(end)
                    } else errorSignal.emit(Unit)

                    errorMessage.emit(it.error.message)
                }
            }
            .launchIn(viewModelScope)
    }


}
