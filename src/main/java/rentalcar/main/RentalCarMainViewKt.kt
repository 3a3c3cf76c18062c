/*
 * Lays out the rental car main screen as one vertically scrolling, horizontally centered column.
 * The search form comes first, followed by info images, banners and enjoy-more entries taken from
 * RentalCarMainViewData. The search form is always emitted. Each later section is skipped entirely
 * when its list in viewData is empty. No actions are handled here: they go to the caller's
 * lambdas, and banners and enjoy-more entries both report a URL through handleUrl.
 */
package rentalcar.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rentalcar.enjoymore.RentalCarMainEnjoyMoreView as enjoyMoreView
import app.rentalcar.info.RentalCarMainInfosView
import carrental.views.RentalCarSearchView as renderSearchView
import rentalcar.main3.RentalCarMainViewData
import banner.BannerList

@Composable
fun RentalCarMainContentsView(
    modifier: Modifier = Modifier,
    areaTitle: String,
    reservationDate: String,
    enabled: Boolean,
    viewData: RentalCarMainViewData,
    handleUrl: (url: String) -> Unit,
    onChooseArea: () -> Unit,
    onChooseDate: () -> Unit,
    onClickSearch: () -> Unit,
    onClickFaq: () -> Unit

) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        renderSearchView(
            enabled = enabled,
            areaTitle = areaTitle,
            reservationDate = reservationDate,
            onChooseArea = onChooseArea,
            onChooseDate = onChooseDate,
            onClickSearch = onClickSearch,
        )
        if (viewData.infosImages.isNotEmpty()) {
            RentalCarMainInfosView(
                infosImages = viewData.infosImages,
                onClickFaq = onClickFaq,
            )
        }
        if (viewData.banners.isNotEmpty()) {
            BannerList(
                banners = viewData.banners,
                spacing = 8.dp,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 20.dp),
                onClick = handleUrl,
            )
        }

        if (viewData.enjoyMore.isNotEmpty()) {
            enjoyMoreView(
                enjoyMore = viewData.enjoyMore,
                onClickEnjoyMore = handleUrl
            )
        }
    }
}
