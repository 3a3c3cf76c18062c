/*
 * Builds the top of the room detail screen. It shows an image strip, then a row with a date-range
 * button and a room-count button, then a price summary. The only local state is the formatted
 * date-range text. Every click is passed straight to a caller callback, and the more-images
 * callback receives header.images. Dates are turned into text by formatDate, using a pattern read
 * from string resources.
 */
package subviews

import accommodation.detail4.AccommodationRoomDetailViewData
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res3.StringRes
import app.ui.accommodation.ChangeButtonView
import app.ui.accommodation.HeaderImagesView
import app.ui.accommodation.RoomPriceDescriptionView
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun HeaderView(
    modifier: Modifier = Modifier,
    checkInDate: LocalDate,
    checkOutDate: LocalDate,
    roomCount: Int,
    header: AccommodationRoomDetailViewData.Header,
    price: Long,
    onClickMoreImages: (List<String>) -> Unit,
    onChangeDate: () -> Unit,
    onClickChangeRoomInfo: () -> Unit,
) {
    val context = LocalContext.current
    // The keys are both dates, so the string is rebuilt only when either date changes. The saved
    // value survives configuration changes.
    val dateRange by rememberSaveable(checkInDate, checkOutDate) {
        // The result is the check-in text and the check-out text joined by " - ".
        mutableStateOf(
            "${formatDate(checkInDate, context)} - ${formatDate(checkOutDate, context)}"
        )
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderImagesView(
            images = header.images,
            onClick = { onClickMoreImages(header.images) },
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 30.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Weights 198 and 120 split the width left after the 10dp gap in a 198:318 ratio,
                // so the date button gets about 62% of it.
                ChangeButtonView(
                    modifier = Modifier.weight(198f),
                    text = dateRange,
                    onClick = onChangeDate,
                )
                // roomCount is the format argument for the localized room-count text.
                ChangeButtonView(
                    modifier = Modifier.weight(120f),
                    text = stringResource(StringRes.roomCountFormat, roomCount),
                    onClick = onClickChangeRoomInfo,
                )
            }
            RoomPriceDescriptionView(
                description = header.description,
                price = price,
            )
        }
    }
}

/**
 * A new formatter is built on every call. ofPattern throws IllegalArgumentException if the
 * resource pattern is invalid. format throws if the pattern asks for fields a LocalDate lacks,
 * such as hours.
 */
private fun formatDate(date: LocalDate, context: Context): String {
    return DateTimeFormatter
        .ofPattern(context.getString(StringRes.dateFormatPattern))
        .format(date)
}
