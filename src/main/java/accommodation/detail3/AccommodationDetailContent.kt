/*
 * Renders the accommodation detail screen as one vertically scrolling column. It draws one section
 * for each entry of the supplied list, in list order, and separates neighbouring sections with
 * thick dividers. Each entry is matched by its AccommodationDetail subtype to a section
 * composable. User actions are passed on unchanged to the caller's callbacks, so the function
 * holds no business state of its own. It keeps two pieces of derived state: the night count given
 * to room prices, and a scroll target computed from where the reviews section lands, which the
 * header's scroll action applies through the shared ScrollState.
 */
package accommodation.detail3

import accommodation.detail.AccommodationDetail
import accommodation.detail.compose.AgencyPhoneView
import accommodation.detail.compose.AmenitiesAndServicesView
import accommodation.detail.compose.CheckInOutInfoView
import accommodation.detail.compose.EmptyRoomPricesView
import accommodation.detail.compose.RoomPricesView
import accommodation.detail.compose.headerView
import activitycards.ui.ActivityCardsView
import app.activitycards.ActivityCardsViewData
import app.reviews.renderReviewsInfoView
import app.res3.DrawableRes
import app.res3.StringRes
import app.typography.AppTheme
import map.views.drawLocationView
import ui.containers.accommodationSection
import ui.expandable.ExpandableContent
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.Divider
import com.google.android.gms.maps.model.LatLng
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch

/**
 * The caller owns scrollState and headerHeight, and headerHeight is subtracted from the reviews
 * section position to form the scroll target. The order of the list decides the order on screen,
 * and an empty list draws an empty column.
 */
@Composable
fun AccommodationDetailContentView(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    headerHeight: Int,
    checkInDate: LocalDate,
    checkOutDate: LocalDate,
    guestCount: Int,
    accommodationDetailViewDataList: List<AccommodationDetail>,
    onRequestSignIn: () -> Unit,
    handleUrl: (String) -> Unit,
    onChangeHeaderImageHeight: (imageHeight: Int) -> Unit,
    onClickMoreImages: (selectedItem: Int) -> Unit,
    onClickCoupon: (accommodationCode: String) -> Unit,
    onChangeDate: () -> Unit,
    onClickChangeRoomInfo: () -> Unit,
    onClickRoomDetail: (roomTypeCode: String, roomName: String, roomTypeDescription: String) -> Unit,
    onCreateBooking: (roomTypeCode: String) -> Unit,
    onClickCall: (String) -> Unit,
    onClickCopyAddress: (String) -> Unit,
    onClickLocationDetails: (accommodationName: String, location: LatLng) -> Unit,
    onClickReviewMore: (reviewId: Long) -> Unit,
    onClickSeeReviewImageList: () -> Unit,
    onClickReviewPhoto: (reviewId: Long) -> Unit,
    onClickReviewReport: (reviewId: Long) -> Unit,
    onClickReviewBlock: (reviewId: Long) -> Unit,
    onClickReviewImage: (reviewId: Long, isLiked: Boolean) -> Unit,
    onClickReviewLike: (reviewId: Long, isLiked: Boolean) -> Unit,
    onClickAccommodation: (accommodationId: Long) -> Unit,
    onClickActivity: (activityId: Long) -> Unit,
) {
    // Scope tied to this composition, used to run the suspending scrollTo from the header's
    // non-suspending callback; it is cancelled when the composable leaves the composition.
    val scrollScope = rememberCoroutineScope()

    // 체크인/체크아웃 날짜 비교해서 숙박일 계산
    val numberOfDays by
        rememberSaveable(checkInDate, checkOutDate) {
            // Recomputed only when either date changes. For check-in on the 1st and check-out on
            // the 4th this is 3. Same-day dates give 0, and a check-out before check-in gives a
            // negative count, which is passed to RoomPricesView unchanged.
            mutableLongStateOf(ChronoUnit.DAYS.between(checkInDate, checkOutDate))
        }

    // Despite its name, this holds the y position of the reviews section inside the column,
    // written from that section's onGloballyPositioned callback. It stays null until that section
    // has been laid out, and also when the list has no ReviewsInfo entry.
    val headerHeightState = rememberSaveable { mutableStateOf<Int?>(null) }

    // 리뷰 영역 위치에서 헤더 높이를 뺀 스크롤 위치 (음수면 0)
    val scrollOffsetValue by
        rememberSaveable(headerHeight, headerHeightState.value) {
            // Keyed on both inputs so it is rebuilt after layout reports a new reviews position.
            // Example: reviews at y=1200 with headerHeight=300 gives 900, while reviews at y=200
            // gives -100, clamped to 0. A null position counts as 0, so any positive headerHeight
            // then also yields 0.
            mutableIntStateOf(
                ((headerHeightState.value ?: 0) - headerHeight).let {
                    if (it < 0) {
                        0
                    } else {
                        it
                    }
                },
            )
        }

    // The scroll modifier comes before fillMaxWidth, so the column's content is measured with
    // unbounded height and scrolled through the caller's scrollState.
    Column(
        modifier = modifier.verticalScroll(state = scrollState).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // index is used only to decide whether a divider follows the entry.
        accommodationDetailViewDataList.forEachIndexed { index, accommodationDetailData ->
            when (accommodationDetailData) {
                is AccommodationDetail.Header -> {
                    // onScrollToTop scrolls to scrollOffsetValue as read when the action runs, not
                    // to position 0, so it targets the offset derived from the reviews section
                    // once that position is known.
                    headerView(
                        checkInDate = checkInDate,
                        checkOutDate = checkOutDate,
                        guestCount = guestCount,
                        header = accommodationDetailData,
                        onChangeHeaderImageHeight = onChangeHeaderImageHeight,
                        handleUrl = handleUrl,
                        onClickMoreImages = onClickMoreImages,
                        onScrollToTop = {
                            scrollScope.launch { scrollState.scrollTo(scrollOffsetValue) }
                        },
                        onClickCoupon = onClickCoupon,
                        onChangeDate = onChangeDate,
                        onClickChangeRoomInfo = onClickChangeRoomInfo,
                    )
                }

                is AccommodationDetail.RoomPrices -> {
                    // dayCount is the derived night count, so the prices follow the current date
                    // range.
                    RoomPricesView(
                        roomPrices = accommodationDetailData,
                        dayCount = numberOfDays,
                        onRoomDetailClick = onClickRoomDetail,
                        onBookingClick = onCreateBooking,
                    )
                }

                is AccommodationDetail.EmptyRoomPrices -> {
                    EmptyRoomPricesView()
                }

                is AccommodationDetail.Description -> {
                    // Only the description section gets an icon; the three text sections below use
                    // the same expandable layout with a title only.
                    ExpandableContent(
                        icon = DrawableRes.descriptionIcon,
                        title = stringResource(StringRes.descriptionTitle),
                        content = accommodationDetailData.content,
                    )
                }

                is AccommodationDetail.ReservationInfo -> {
                    ExpandableContent(
                        title = stringResource(StringRes.reservationInfoTitle),
                        content = accommodationDetailData.content,
                    )
                }

                is AccommodationDetail.Notice -> {
                    ExpandableContent(
                        title = stringResource(StringRes.noticeTitle),
                        content = accommodationDetailData.content,
                    )
                }

                is AccommodationDetail.RefundInfo -> {
                    ExpandableContent(
                        title = stringResource(StringRes.refundInfoTitle),
                        content = accommodationDetailData.content,
                    )
                }

                is AccommodationDetail.AgencyPhone -> {
                    // Tapping call forwards to onClickCall unchanged.
                    AgencyPhoneView(agencyPhone = accommodationDetailData, onCallClick = onClickCall)
                }

                is AccommodationDetail.Location2 -> {
                    // When the location cannot be converted to LatLng, a fixed fallback coordinate
                    // is sent with the accommodation name, so the details callback still fires.
                    drawLocationView(
                        location = accommodationDetailData.location,
                        onCopyAddress = onClickCopyAddress,
                        onLocationDetailsClick = {
                            onClickLocationDetails.invoke(
                                accommodationDetailData.accommodationName,
                                accommodationDetailData.location.toLatLng()
                                    ?: LatLng(37.5642135, 127.0016985),
                            )
                        },
                    )
                }

                is AccommodationDetail.ReviewsInfo -> {
                    // This modifier is the only writer of headerHeightState. Each layout pass that
                    // moves the section updates the stored position, which re-keys
                    // scrollOffsetValue and so changes where the header's scroll action goes.
                    renderReviewsInfoView(
                        modifier =
                        Modifier.onGloballyPositioned { layoutCoordinates ->
                            headerHeightState.value = layoutCoordinates.positionInParent().y.toInt()
                        },
                        reviewsInfo = accommodationDetailData.reviewsInfo,
                        onRequestSignIn = onRequestSignIn,
                        onClickReviewMore = onClickReviewMore,
                        onSeeReviewImageList = onClickSeeReviewImageList,
                        onClickReviewPhoto = onClickReviewPhoto,
                        onClickReviewReport = onClickReviewReport,
                        onClickReviewBlock = onClickReviewBlock,
                        onClickReviewImage = onClickReviewImage,
                        onClickReviewLike = onClickReviewLike,
                    )
                }

                is AccommodationDetail.AmenitiesAndServices -> {
                    AmenitiesAndServicesView(amenitiesAndServices = accommodationDetailData)
                }

                is AccommodationDetail.CheckInOutInfo -> {
                    CheckInOutInfoView(checkInOutInfo = accommodationDetailData)
                }

                is AccommodationDetail.NearAccommodationsAndActivities -> {
                    // Each half is shown only when its own list is non-empty. If both are empty,
                    // the entry draws nothing but still gets a divider when it is not the last
                    // entry.
                    if (accommodationDetailData.accommodations.isNotEmpty()) {
                        // The click callback's first and third arguments are ignored, and only the
                        // accommodation id is forwarded.
                        accommodationSection(
                            title = stringResource(StringRes.nearAccommodationsTitle),
                            accommodations = accommodationDetailData.accommodations,
                            onClick = { _, accommodationId, _ -> onClickAccommodation.invoke(accommodationId) },
                        )
                    }
                    if (accommodationDetailData.activities.isNotEmpty()) {
                        ActivityCardsView(
                            data =
                            ActivityCardsViewData(
                                titleString = stringResource(StringRes.welriViaTitle),
                                activities = accommodationDetailData.activities,
                            ),
                            onActivityClick = onClickActivity,
                        )
                    }
                }
            }

            // Draws a divider after every entry but the last, so N entries get N-1 dividers and a
            // single entry gets none.
            if (index < accommodationDetailViewDataList.lastIndex) {
                Divider(thickness = 10.dp, color = AppTheme.semanticColors.line.divider)
            }
        }
    }
}
