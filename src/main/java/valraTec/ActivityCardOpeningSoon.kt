/*
 * Draws an "opening soon" badge on a rounded surface inside Theme with ThemeMode.LIGHT, and draws
 * nothing when isComingSoon is false. Whether time is null decides both the badge padding and its
 * content. With no time, the badge shows one icon picked by openingSoonSize. With a time, it shows
 * the formatted date, and openingDateSize sets the padding, the date format, the text style and
 * whether a date icon appears above the text. The outer Box always fills its parent, and the
 * caller's modifier sizes only the inner Box that holds the badge.
 */
package valraTec

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.booking.model.ThemeMode
import app.booking.util.formatDateTimeFromRes
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.typography.AppTheme as Theme
import java.time.LocalDateTime

@Composable
fun ActivityCardOpeningSoonView(
    modifier: Modifier = Modifier,
    isComingSoon: Boolean,
    openingSoonSize: OpeningSoonSize,
    time: LocalDateTime?,
    openingDateSize: OpeningDateSize,
) {
    // Read here, at the top of the composable, so formatDateTimeFromRes can resolve the format
    // string resource further down.
    val context = LocalContext.current
    Theme(ThemeMode.LIGHT) {
        // When false, nothing is emitted, so no surface or badge takes up space.
        if (isComingSoon) {
            // This Box ignores the caller's modifier and always fills the available space, so the
            // surface colour with 8dp corners covers the whole parent.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = AppTheme.colors.surface,
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The caller's modifier controls the badge area here, and the badge column is
                // centred within it.
                Box(
                    modifier = modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // The padding below repeats the same null check on time as the content does,
                    // so each padding choice matches the content it surrounds.
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .background(
                                color = AppTheme.colors.border,
                                shape = RoundedCornerShape(4.dp)
                            )
                            .then(
                                time.let {
                                    // A missing time means only an icon is drawn, so the padding
                                    // is an even 7dp on every side.
                                    if (it == null) {
                                        Modifier.padding(7.dp)
                                    } else {
                                        // Padding shrinks with size: Large is 12dp by 7dp, Medium
                                        // 8dp by 7dp, and Small only 4dp by 3dp (horizontal by
                                        // vertical).
                                        when (openingDateSize) {
                                            OpeningDateSize.Large -> Modifier.padding(
                                                horizontal = 12.dp,
                                                vertical = 7.dp
                                            )

                                            OpeningDateSize.Medium -> Modifier.padding(
                                                horizontal = 8.dp,
                                                vertical = 7.dp
                                            )

                                            OpeningDateSize.Small -> Modifier.padding(
                                                horizontal = 4.dp,
                                                vertical = 3.dp
                                            )
                                        }
                                    }
                                }
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A null time shows the generic opening-soon icon. A present time shows
                        // the date.
                        time.let { dateTime ->
                            if (dateTime == null) {
                                // Each OpeningSoonSize case listed maps to its own drawable, and
                                // the image is drawn at that drawable's size.
                                val iconFile = when (openingSoonSize) {
                                    OpeningSoonSize.Medium -> DrawableResources.openingSoonMedium
                                    OpeningSoonSize.Small -> DrawableResources.openingSoonSmall
                                    OpeningSoonSize.SmallRecently -> DrawableResources.openingSoonSmallRecently
                                }
                                Image(
                                    painter = painterResource(iconFile),
                                    contentDescription = null
                                )
                            } else {
                                // Small leaves out the date icon and its 4dp spacer, so only the
                                // date text fits in the compact badge.
                                if(openingDateSize != OpeningDateSize.Small) {
                                    Image(
                                        painter = painterResource(DrawableResources.openingDateIcon),
                                        contentDescription = null,
                                    )
                                    Spacer(Modifier.height(4.dp))
                                }
                                // Small uses the short date format, and every other size uses the
                                // full format. Only Large uses bodyLarge; Medium and Small use
                                // caption.
                                Text(
                                    text = formatDateTimeFromRes(dateTime, context,
                                        if (openingDateSize == OpeningDateSize.Small)
                                            StringResources.openingDateFormatShort else StringResources.openingDateFormat,),
                                    color = AppTheme.colors.textSecondary,
                                    textAlign = TextAlign.Center,
                                    style = if (openingDateSize == OpeningDateSize.Large)
                                        AppTheme.typography.bodyLarge
                                    else AppTheme.typography.caption
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
