/*
 * Shows a bottom sheet that lists the options of one calendar day, titled with that day's date.
 * Tapping an option reports it to the caller and then closes the sheet. `formatDate` reads the day
 * as `yyyy-MM-dd` and rewrites it with a pattern taken from the string resources.
 */
package activity.calendar

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ui.components.ModalBottomView
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDateDTO
import vp.OptionCategoryListView
import app.res2.StringResources
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun ModalByActivityCalendarDate(
    modifier: Modifier = Modifier,
    activityCalendarDate: ActivityCalendarDateDTO,
    onClickOption: (ActivityCalendarDateDTO.Option) -> Unit,
    onDismiss: () -> Unit
) {
    val context: Context = LocalContext.current
    // The scroll position is remembered across recompositions, so it survives until the sheet
    // leaves the composition.
    val state: ScrollState = rememberScrollState()
    ModalBottomView(
        modifier = modifier,
        title = formatDate(activityCalendarDate.day, context),
        onDismissRequest = onDismiss,
        content = {
            val options: List<ActivityCalendarDateDTO.Option> = activityCalendarDate.optionList
            OptionCategoryListView(
                scrollState = state,
                items = options, onClick = remember(onClickOption, onDismiss) {
                    { option ->
                        onClickOption(option)
                        // The option is reported before dismissal. Keying `remember` on both
                        // callbacks rebuilds the lambda when either one changes, so a stale
                        // callback is never used.
                        onDismiss()
                    }

                }
            )
        }
    )
}

/** Reformats a "yyyy-MM-dd" date with the pattern from the string resources. */
fun formatDate(dateString: String, context: Context): String {
    // The output pattern comes from resources, so the title's form follows the active resource
    // configuration. Input that doesn't match `yyyy-MM-dd` makes `parse` throw.
    return (DateTimeFormatter.ofPattern(context.getString(StringResources.date_format_pattern)))
        .format(
            LocalDate.from(
                DateTimeFormatter.ofPattern("yyyy-MM-dd").parse(dateString)
            )
        )
}
