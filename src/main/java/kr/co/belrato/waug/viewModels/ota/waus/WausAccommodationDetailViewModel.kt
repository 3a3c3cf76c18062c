/*
 * Backs an accommodation detail screen: it turns a deep-link Intent into an accommodation id, stay
 * dates and room info, loads the accommodation together with its prices, comments, nearby stays
 * and nearby goods, and handles wishes, comment likes, reports, blinds, member lookups, bookings
 * and tracking links. Each action subscribes to an Rx Single from a repository and adds the
 * subscription to compositeDisposable from BaseViewModel2. Results leave through the
 * MutableLiveData fields and SingleLiveEvent calls. Most of them pass through the small consumer
 * and action classes at the bottom, with handleState sending NetworkState success and error to
 * different handlers. requestDetailInfoByChangedFilter works on an AccommodationDetailDTO that is
 * already loaded, because it takes room titles from that object's rooms.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import airbridge.AirBridgeRepository
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer
import io.reactivex.rxjava3.core.Single
import java.time.LocalDate
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.airBridge.AirBridgeTrackingLinkDTO
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentLikeDTO
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationRoomPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.extensions.models.ota.accommodations.realSalePrice
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.waus.WDeepLinkData
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.WausRequiredFilterModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class WausAccommodationDetailViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val accommodationRepository: AccommodationRepository,
    private val airBridgeRepository: AirBridgeRepository
) : BaseViewModel2() {

    /**
     * Set only by handleDeepLinkData, and only when the Intent carries data with a usable
     * accommodation id.
     */
    val deepLinkLiveData = MutableLiveData<WDeepLinkData>()
    val filterModelLiveData = MutableLiveData<WausFilterModel>()
    /**
     * Receives the same AccommodationDetailDTO instance that requestAccommodationDetail filled in
     * place with prices, comments and nearby lists.
     */
    val detailInfoLiveData = MutableLiveData<AccommodationDetailDTO>()
    /**
     * Holds the room prices for a changed filter, sorted by getPricesIncludeRoomInfo. It is left
     * untouched when the price call returns an Error state.
     */
    val updatedPricesLiveData = MutableLiveData<ArrayList<AccommodationPriceDTO>>()
    val updatedNearAccommodationsLiveData = MutableLiveData<List<AccommodationDTO>>()
    val nearGoodsLiveData = MutableLiveData<ArrayList<GoodsDTO>>()
    val bookingNumberLiveData = MutableLiveData<String>()
    val checkMemberLiveData = MutableLiveData<MemberDTO>()
    /**
     * Fired when there is no deep link to show, or when the detail load fails through either an
     * Error state or a thrown error.
     */
    val finishEvent = SingleLiveEvent()
    val changeFilterModelEvent = SingleLiveEvent()
    val showRoomDetailEvent = MutableLiveData<AccommodationPriceDTO>()
    val reserveRoomEvent = MutableLiveData<AccommodationPriceDTO>()
    val reportCommentLiveData = SingleLiveEvent()
    val blockCommentLiveData = SingleLiveEvent()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()
    /**
     * Fired for both an Error state and a thrown error from booking creation, so the screen cannot
     * tell the two apart.
     */
    val createBookingFailLiveData = SingleLiveEvent()
    val createTrackingLink = MutableLiveData<AirBridgeTrackingLinkDTO>()

    // region actions

    fun addWishList(accommodationId: Long) {
        // Only success has a visible effect, an analytics event carrying the id; errors are just
        // printed.
        internalRepository.addAccommodationWish(accommodationId)
            .subscribe(AddWishListSuccessConsumer(accommodationId), AddWishListErrorConsumer)
            .addTo(compositeDisposable)
    }

    fun createTrackingLink(deeplinkUrl: String, desktop: String) {
        // Whatever attachLoading adds is applied to the tracking-link Single before subscribing.
        // Errors go to a consumer that ignores them, so createTrackingLink stays unchanged on
        // failure.
        attachLoading(airBridgeRepository.requestTrackingLink(deeplinkUrl, desktop))
            .subscribe(
                { createTrackingLink.setValue(it) },
                TrackingLinkErrorConsumer
            )
            .addTo(compositeDisposable)
    }

    fun handleDeepLinkData(intent: Intent) {
        // Starts from a fresh WDeepLinkData each call, so fields not set below keep that class's
        // defaults.
        val deepLinkData = WDeepLinkData()
        intent.data?.let { data ->
            try {
                // A missing last path segment gives -1. A non-numeric one throws
                // NumberFormatException, which is caught, and the id keeps the value WDeepLinkData
                // was created with.
                deepLinkData.accommodationId = data.lastPathSegment?.toLong() ?: -1L
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Only the -1 marker ends the screen here. The return leaves the function, so
            // deepLinkLiveData is not set.
            if (deepLinkData.accommodationId == -1L) {
                finishEvent.call()
                return
            }

            // An absent or malformed date parameter becomes null instead of throwing, because
            // LocalDate.parse accepts only ISO yyyy-MM-dd text.
            val queryCheckInDate =
                data.getQueryParameter(QUERY_PARAM_CHECK_IN_DATE)?.let { date ->
                    runCatching {
                        LocalDate.parse(date)
                    }.getOrNull()
                }
            val queryCheckOutDate =
                data.getQueryParameter(QUERY_PARAM_CHECK_OUT_DATE)?.let { date ->
                    runCatching {
                        LocalDate.parse(date)
                    }.getOrNull()
                }
            val curDate = LocalDate.now()
            // Dates are stored as LocalDate ISO text with each hyphen widened to " - ", giving
            // yyyy - MM - dd. A check-in equal to today or earlier is not after curDate, so no
            // dates are set and the defaults remain.
            if (queryCheckInDate != null) {
                if (queryCheckInDate.isAfter(curDate)) {
                    deepLinkData.checkInDate = queryCheckInDate.toString().replace("-", " - ")
                    // A check-out is kept only when it is strictly after check-in; otherwise it
                    // becomes check-in plus one day. For example, check-in tomorrow with check-out
                    // also tomorrow gives a check-out of the day after tomorrow.
                    deepLinkData.checkOutDate =
                        if (queryCheckOutDate != null && queryCheckOutDate.isAfter(queryCheckInDate)) {
                            queryCheckOutDate.toString().replace("-", " - ")
                        } else {
                            queryCheckInDate.plusDays(1).toString()
                                .replace("-", " - ")
                        }
                }
            } else {
                if (queryCheckOutDate != null) {
                    // With only a check-out given, check-in becomes the day before it, and both are
                    // accepted only when that check-in is strictly after today.
                    if (queryCheckOutDate.minusDays(1).isAfter(curDate)) {
                        deepLinkData.checkInDate =
                            queryCheckOutDate.minusDays(1).toString().replace("-", " - ")
                        deepLinkData.checkOutDate = queryCheckOutDate.toString().replace("-", " - ")
                    }
                }
            }
            // A fresh HotelRoom is always assigned. Its roomInfo is overwritten only when the room
            // query parameter is present, and the text is taken as it comes.
            deepLinkData.roomInfo = WausRequiredFilterModel.HotelRoom().apply {
                data.getQueryParameter(QUERY_PARAM_ROOM_INFO)
                    ?.let {
                        roomInfo = it
                    }
            }
        } ?: run {
            // Reached when the Intent has no data URI; the screen finishes and nothing is
            // published.
            finishEvent.call()
            return
        }
        deepLinkLiveData.setValue(deepLinkData)
    }

    /**
     * Both outcomes are ignored apart from printing the error, so the caller sees no result.
     */
    fun removeWishList(accommodationId: Long) {
        internalRepository.removeAccommodationWish(accommodationId)
            .subscribe(RemoveWishListSuccessConsumer, RemoveWishListErrorConsumer)
            .addTo(compositeDisposable)
    }

    fun requestAccommodationDetail(accommodationId: Long, filterModel: WausFilterModel) {
        // An Error state for the detail itself skips the four follow-up calls and passes straight
        // through to handleState, which finishes the screen.
        accommodationRepository.requestAccommodationDetail(accommodationId)
            .flatMap { state ->
                when (state) {
                    is NetworkState.Success -> {
                        // detailData is changed in place inside the zip function, so the object
                        // later published is the one the repository returned.
                        val detailData = state.data
                        // zip waits for all four calls. An Error state from any of them only drops
                        // that part: prices and comments are skipped, near lists become empty. A
                        // thrown error fails the whole chain and reaches
                        // AccommodationDetailErrorConsumer, which finishes the screen.
                        Single.zip(
                            accommodationRepository.requestAccommodationPrices(
                                arrayListOf(detailData.id), filterModel.checkInDate,
                                filterModel.checkOutDate,
                                filterModel.roomInfo
                                    .roomInfo,
                                false
                            ),
                            internalRepository.requestCommentDetail(
                                "accommodation", detailData.id
                            ),
                            accommodationRepository.requestNearAccommodations(
                                detailData.latitude,
                                detailData.longitude
                            ),
                            internalRepository.requestNearbyGoods(
                                detailData.latitude.toString(),
                                detailData.longitude.toString(), 0
                            )
                        ) { prices, comments, nearAccommodations, nearGoods ->
                            val hashPricesResponse =
                                if (prices is NetworkState.Success) prices.data else null
                            val commentsResponse =
                                if (comments is NetworkState.Success) comments.data else null
                            val nearAccommodationsResponse =
                                if (nearAccommodations is NetworkState.Success)
                                    nearAccommodations.data
                                        .filter {
                                            // The accommodation being shown and any nearby stay
                                            // whose mainPrice.price is exactly 0.0 are left out of
                                            // the nearby list.
                                            it.id != detailData.id && it.mainPrice.price != 0.0
                                        }
                                else emptyList()
                            val nearGoodsResponse =
                                if (nearGoods is NetworkState.Success) nearGoods.data else emptyList()

                            if (hashPricesResponse != null) {
                                // Prices are appended to whatever detailData.prices already holds.
                                // They come sorted and carry room info from
                                // getPricesIncludeRoomInfo.
                                detailData.prices.addAll(
                                    getPricesIncludeRoomInfo(
                                        detailData,
                                        hashPricesResponse
                                    )
                                )
                            }
                            if (commentsResponse != null)
                                detailData.commentsDetailData = commentsResponse
                            // nearAccommodations is cleared before it is refilled, whereas
                            // nearGoods below is only appended to.
                            with(detailData.nearAccommodations) {
                                clear()
                                addAll(nearAccommodationsResponse)
                            }
                            detailData.nearGoods.addAll(nearGoodsResponse)
                            NetworkState.toSuccess(detailData)
                        }
                    }
                    is NetworkState.Error -> Single.just(state)
                }
            }
            .subscribe({
                // A success publishes the filled detail to detailInfoLiveData, and an Error state
                // finishes the screen.
                handleState(it, DetailInfoSetter(), FinishOnErrorAction())
            }, AccommodationDetailErrorConsumer())
            .addTo(compositeDisposable)
    }

    fun requestBlindComment(commentId: Long) {
        // Both a success and an Error state fire blockCommentLiveData; a thrown error is ignored.
        internalRepository.requestCommentContent(commentId)
            .subscribe(
                {
                    handleState(it, BlockCommentSuccessAction(), BlockCommentErrorAction())
                },
                BlindCommentErrorConsumer
            )
            .addTo(compositeDisposable)
    }

    fun requestCommentLikes(commentId: Long, comment: CommentDTO) {
        // Sends the opposite of the comment's current isLiked. The success consumer ignores the
        // reply, so nothing here updates comment.isLiked.
        internalRepository.requestCommentLike(
            "accommodation",
            commentId,
            comment.id,
            !comment.isLiked
        )
            .subscribe(CommentLikeSuccessConsumer, CommentLikeErrorConsumer)
            .addTo(compositeDisposable)
    }

    fun requestCreateBooking(
        accommodationDetail: AccommodationDetailDTO,
        priceModel: AccommodationPriceDTO,
        filterModel: WausFilterModel
    ) {
        // Adult count and children come from the filter's roomInfo, and the dates are passed as
        // the filter holds them. A success publishes the booking number.
        accommodationRepository.requestCreateBooking(
            accommodationDetail.id,
            accommodationDetail.name,
            priceModel,
            filterModel.roomInfo.adultCount,
            filterModel.roomInfo.children,
            filterModel.checkInDate,
            filterModel.checkOutDate
        )
            .subscribe(
                { handleState(it, BookingNumberSetter(), CreateBookingFailAction()) },
                CreateBookingErrorConsumer()
            )
            .addTo(compositeDisposable)
    }

    fun requestDetailInfoByChangedFilter(
        accommodationDetail: AccommodationDetailDTO,
        filterModel: WausFilterModel
    ) {
        // A lighter reload than requestAccommodationDetail: only prices and nearby stays are
        // fetched again, and accommodationDetail itself is not changed. Its room list is still
        // used to label the new prices.
        Single.zip(
            accommodationRepository.requestAccommodationPrices(
                arrayListOf(accommodationDetail.id),
                filterModel.checkInDate,
                filterModel.checkOutDate,
                filterModel.roomInfo.roomInfo,
                false
            ),
            accommodationRepository.requestNearAccommodations(
                accommodationDetail.latitude,
                accommodationDetail.longitude
            )
        ) { prices, nearAccommodations ->
            val hashPricesResponse =
                if (prices is NetworkState.Success) prices.data else null
            // Applies the same filter as the full load: it drops the current accommodation and
            // stays whose main price is 0.0. An Error state gives an empty list.
            val nearAccommodationsResponse =
                if (nearAccommodations is NetworkState.Success) nearAccommodations.data
                    .filter {
                        it.id != accommodationDetail.id &&
                            it.mainPrice.price != 0.0
                    }
                else emptyList()

            // Prices stay null on an Error state so the subscriber can skip publishing them;
            // nearby stays are always non-null.
            ChangedAccommodationDetailInfoEntity(hashPricesResponse, nearAccommodationsResponse)
        }
            .subscribe({ changedDetailInfo ->
                changedDetailInfo.accommodationPrices?.let { prices ->
                    val pricePairs = ArrayList<AccommodationPriceDTO>()
                    pricePairs.addAll(
                        getPricesIncludeRoomInfo(
                            accommodationDetail,
                            prices
                        )
                    )
                    updatedPricesLiveData.setValue(pricePairs)
                }
                // Published on every success, even when the list is empty, so an earlier nearby
                // list is replaced.
                updatedNearAccommodationsLiveData.setValue(changedDetailInfo.nearAccommodations)
            }, ChangedFilterErrorConsumer)
            .addTo(compositeDisposable)
    }

    fun requestMemberInfo() {
        // A success goes to checkMemberLiveData and an Error state to
        // internalErrorResponseLiveData; thrown errors are ignored.
        internalRepository.requestMemberInfo()
            .subscribe(
                {
                    handleState(it, MemberInfoSetter(), InternalErrorSetter())
                },
                MemberErrorConsumer
            )
            .addTo(compositeDisposable)
    }

    fun requestReportComment(commentId: Long) {
        // Only a success fires reportCommentLiveData; both an Error state and a thrown error are
        // ignored.
        internalRepository.requestCommentSummary(commentId)
            .subscribe(
                {
                    handleState(it, ReportCommentSuccessAction(), ReportCommentErrorAction)
                },
                ReportErrorConsumer
            )
            .addTo(compositeDisposable)
    }

    // endregion actions

    // region internal helper methods

    private fun getPricesIncludeRoomInfo(
        accommodationDetail: AccommodationDetailDTO,
        result: HashMap<Long, ArrayList<AccommodationRoomPriceDTO>>
    ): List<AccommodationPriceDTO> {
        // The map is keyed by accommodation id, so a response without this id yields an empty
        // list. Each room price has its prices labelled with the detail room whose id equals its
        // roomId. When several rooms share that id, the last match wins.
        result[accommodationDetail.id]?.let { roomPrices ->
            roomPrices.forEach { roomPrice ->
                accommodationDetail.rooms.forEach { room ->
                    if (room.id == roomPrice.roomId) {
                        roomPrice.prices.forEach {
                            it.roomInfo = room
                        }
                    }
                }
            }
            // sortedBy is stable, so the second sort decides the order by realSalePrice and the
            // first leaves ties ordered by roomTitle. For example, prices 100 "Twin", 80 "Suite"
            // and 100 "Deluxe" come out as 80 Suite, 100 Deluxe, 100 Twin.
            return roomPrices.flatMapTo(ArrayList()) { roomPrice -> roomPrice.prices }
                .sortedBy {
                    it.roomInfo.roomTitle
                }
                .sortedBy {
                    it.realSalePrice
                }
        }
        // Also reached when the map holds this id with an empty list, since flatMap then yields
        // nothing.
        return ArrayList()
    }

    // endregion internal helper methods

    // region classes

    data class ChangedAccommodationDetailInfoEntity(
        val accommodationPrices: HashMap<Long, ArrayList<AccommodationRoomPriceDTO>>?,
        val nearAccommodations: List<AccommodationDTO>
    )

    // endregion classes

    // region consumers & actions

    private class AddWishListSuccessConsumer(private val accommodationId: Long) :
        ClickConsumer<ResponseDTO<Any>> {
        /**
         * Sends the analytics event without checking the contents of the response.
         */
        override fun accept(it: ResponseDTO<Any>) {
            FBSendEvent.getInstance2().sendEvent(
                "wish_list_add_accommodation",
                bundleOf("accommodation_id" to accommodationId)
            )
        }
    }

    /**
     * The singleton objects touch no view-model state, while the inner classes below must reach
     * this view model's LiveData fields.
     */
    private object AddWishListErrorConsumer : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            it.printStackTrace()
        }
    }

    private object TrackingLinkErrorConsumer : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            // no-op
        }
    }

    private object RemoveWishListSuccessConsumer : ClickConsumer<ResponseDTO<Any>> {
        override fun accept(it: ResponseDTO<Any>) {
            // no-op
        }
    }

    private object RemoveWishListErrorConsumer : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            it.printStackTrace()
        }
    }

    /**
     * Ignores the error details; any Error state ends the screen.
     */
    private inner class FinishOnErrorAction : (ErrorResponseDTO) -> Unit {
        override fun invoke(it: ErrorResponseDTO) {
            finishEvent.call()
        }
    }

    /**
     * A thrown error anywhere in the detail chain, including one from the zipped calls, lands
     * here.
     */
    private inner class AccommodationDetailErrorConsumer : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            finishEvent.call()
        }
    }

    /**
     * Takes the String payload from handleState but uses it only as a signal.
     */
    private inner class BlockCommentSuccessAction : (String) -> Unit {
        override fun invoke(it: String) {
            blockCommentLiveData.call()
        }
    }

    /**
     * Fires the same event as a success, so the screen reacts the same way either way.
     */
    private inner class BlockCommentErrorAction : (ErrorResponseDTO) -> Unit {
        override fun invoke(it: ErrorResponseDTO) {
            blockCommentLiveData.call()
        }
    }

    private object BlindCommentErrorConsumer : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            // no-op
        }
    }

    private object CommentLikeSuccessConsumer :
        ClickConsumer<NetworkState<CommentLikeDTO>> {
        override fun accept(it: NetworkState<CommentLikeDTO>) {
            // no-op
        }
    }

    private object CommentLikeErrorConsumer : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            // no-op
        }
    }

    /**
     * Shares the event with CreateBookingErrorConsumer, so the screen handles both failures in one
     * place.
     */
    private inner class CreateBookingFailAction : (ErrorResponseDTO) -> Unit {
        override fun invoke(it: ErrorResponseDTO) {
            createBookingFailLiveData.call()
        }
    }

    private inner class CreateBookingErrorConsumer : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            createBookingFailLiveData.call()
        }
    }

    private object ChangedFilterErrorConsumer : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            // no-op
        }
    }

    /**
     * Publishes the member for the screen to check.
     */
    private inner class MemberInfoSetter : (MemberDTO) -> Unit {
        override fun invoke(it: MemberDTO) {
            checkMemberLiveData.setValue(it)
        }
    }

    private object MemberErrorConsumer : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            // no-op
        }
    }

    private object ReportCommentErrorAction : (ErrorResponseDTO) -> Unit {
        override fun invoke(it: ErrorResponseDTO) {
            // no-op
        }
    }

    /**
     * Uses the String payload only as a trigger and drops its text.
     */
    private inner class ReportCommentSuccessAction : (String) -> Unit {
        override fun invoke(it: String) {
            reportCommentLiveData.call()
        }
    }

    private object ReportErrorConsumer : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            // no-op
        }
    }

    /**
     * Passes the error through as is, unlike most handlers here, which drop it.
     */
    private inner class InternalErrorSetter : (ErrorResponseDTO) -> Unit {
        override fun invoke(it: ErrorResponseDTO) {
            internalErrorResponseLiveData.setValue(it)
        }
    }

    /**
     * The booking number arrives as a String from requestCreateBooking.
     */
    private inner class BookingNumberSetter : (String) -> Unit {
        override fun invoke(it: String) {
            bookingNumberLiveData.setValue(it)
        }
    }

    /**
     * Runs only for the fully merged detail built in requestAccommodationDetail.
     */
    private inner class DetailInfoSetter : (AccommodationDetailDTO) -> Unit {
        override fun invoke(it: AccommodationDetailDTO) {
            detailInfoLiveData.setValue(it)
        }
    }

    // endregion consumers & actions

    companion object {

        /**
         * Query parameter read for check-in, expected as ISO yyyy-MM-dd text.
         */
        private const val QUERY_PARAM_CHECK_IN_DATE = "checkInDate"

        /**
         * Query parameter read for check-out, in the same format as check-in.
         */
        private const val QUERY_PARAM_CHECK_OUT_DATE = "checkOutDate"

        /**
         * Query parameter whose raw text becomes HotelRoom.roomInfo.
         */
        private const val QUERY_PARAM_ROOM_INFO = "room"
    }
}
