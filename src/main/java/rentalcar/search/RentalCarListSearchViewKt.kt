/*
 * Renders a tappable card summarising the current rental-car search (area title plus a formatted
 * start–end date range) and opens a bottom-sheet modal for changing it. The composable holds two
 * pieces of saveable state: a flag for whether the modal is open, and the formatted date text
 * keyed on searchedRequiredData. Tapping the card sets the flag. The modal is composed only while
 * the flag is true, and its dismiss callback clears it. The modal's area, date and search
 * callbacks pass their arguments straight to the caller's lambdas, so the caller owns the
 * launchers and supplies any updated areaId, areaTitle or searchedRequiredData back in.
 */
package rentalcar.search

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.booking.util.formatDateTimeFromRes
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import app.rentalcar.modal.RentalCarSearchModalBottomView
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import java.time.LocalDateTime

/**
 * Rental Car List Search View - Used in the input section of the rental car search list screen
 * 렌탈카 검색 목록 화면의 입력 영역에 사용되는 렌탈카 검색 컴포넌트입니다.
 *
 * <h1>Layout Composition / 레이아웃 구성</h1>
 * ```
 *  ┌──────────────────────────────────────────────────────────────┐
 *  │  areaTitle                                           [icon]  │
 *  │  startDateTime - endDateTime                                 │
 *  └──────────────────────────────────────────────────────────────┘
 * ```
 *  * 영역을 누르면 RentalCarSearchModalBottomView 를 노출합니다.
 */

@Composable
fun RentalCarListSearchView(
    modifier: Modifier = Modifier,
    areaId: Long,
    areaTitle: String,
    searchedRequiredData: RequiredRentalCarDateData, // 현재 검색된 날짜 및 시간 정보
    onChooseArea: (ActivityResultLauncher<Intent>, Long) -> Unit,
    onChooseDate: (ActivityResultLauncher<Intent>, LocalDateTime, LocalDateTime) -> Unit,
    onClickSearch: (searchedAreaId: Long, searchedAreaTitle: String, searchedRequiredData: RequiredRentalCarDateData) -> Unit,
) {
    //===================================================================================================================================================
    // remember
    //===================================================================================================================================================
    val context = LocalContext.current

    // modalView 노출
    val isModalOpen = rememberSaveable { mutableStateOf(false) }


    //===================================================================================================================================================
    // 선택된 일자 포맷팅
    val searchedDateTimeText = rememberSaveable(searchedRequiredData) {
        // The string is recomputed only when searchedRequiredData changes, because it is the key
        // of rememberSaveable. Start and end are formatted with separate format resources and
        // joined with " - ". A new search result passed in by the caller therefore refreshes the
        // line, while recompositions with the same data reuse the stored string.
        mutableStateOf(
            "${formatDateTimeFromRes(searchedRequiredData.startDateTime, context, StringResources.startDateTimeFormat)} - ${formatDateTimeFromRes(searchedRequiredData.endDateTime, context, StringResources.endDateTimeFormat)}"
        )
    }

    //===================================================================================================================================================
    // 상단 UI: 검색된 지역 및 날짜 범위 노출
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .backgroundWithBorder(
                cornerRadius = 12.dp,
                backgroundColor = AppTheme.colors.surface.toArgb(),
                borderColor = AppTheme.colors.border.toArgb(),
            )
            .roundedRippleClickable(12.dp) {
                // Tapping the card only opens the modal and never starts a search itself. The
                // clickable sits after the bordered background and before the inner 20/14 dp
                // padding, so the ripple and tap area cover the whole rounded card. The outer
                // 16/10 dp padding stays outside the tap area.
                isModalOpen.value = true
            }
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives this column all width left after the 10 dp spacer and the icon, so long
        // text cannot push the icon out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The area title is shown exactly as the caller passes it, in the primary text colour
            // and title style.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = areaTitle,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.titleMedium
            )
            // The 4 dp gap separates the title line from the date-range line below it.
            Spacer(modifier = Modifier.height(4.dp))

            // This line reads the remembered formatted range instead of formatting the dates again
            // on each recomposition.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = searchedDateTimeText.value,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodySmall
            )
        }

        //===================================================================================================================================================
        // spacer
        Spacer(modifier = Modifier.width(10.dp))

        // icon
        Image(
            painter = painterResource(DrawableResources.searchFieldIcon),
            contentDescription = null
        )
    }

    //===================================================================================================================================================
    if (isModalOpen.value) {
        // The modal receives the same areaId, areaTitle and searchedRequiredData shown in the
        // card, so it opens on the current search. Within this composable, isModalOpen is cleared
        // only in onDismiss. The onClickSearch lambda forwards the result to the caller and does
        // not close the modal here.
        RentalCarSearchModalBottomView(
            areaId = areaId,
            areaTitle = areaTitle, // 현재 선택된 지역명
            searchedRequiredData = searchedRequiredData, // 현재 검색된 필수 예약 날짜 및 시간
            onChooseArea = { launcher, areaId ->
                onChooseArea(launcher, areaId)
            },
            onChooseDate = { launcher, availableStartDateTime, availableEndDateTime ->
                onChooseDate(launcher, availableStartDateTime, availableEndDateTime)
            },
            onClickSearch = { resultAreaId, resultAreaTitle, resultRequiredData ->
                onClickSearch(resultAreaId, resultAreaTitle, resultRequiredData)
            },
            onDismiss = {                                // 닫기 함수 호출
                isModalOpen.value = false // 닫기
            }
        )
    } // if - End
}
