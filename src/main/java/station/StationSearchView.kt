/*
 * Shows a station search input above a thick divider. Each edit goes up through
 * onChangeSearchingKeyword, and a reset request goes up through onResetSearchKeyword. The current
 * keyword comes in from the caller, so this view stores no keyword state.
 */
package station

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable as clickableWithRipple
import app.ui.input.InputView
import strings.BookingStringRes

@Composable
fun StationSearchView(
    modifier: Modifier = Modifier,
    keyword: String? = null,
    onChangeSearchingKeyword: (String) -> Unit,
    onResetSearchKeyword: () -> Unit
) {
    return (
        Column(
            modifier = modifier.fillMaxWidth()
        ) {
            // initValue turns a null keyword into an empty string, so the input never receives
            // null.
            InputView(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                initValue = keyword ?: "",
                label = stringResource(BookingStringRes.stationSearchPlaceholder),
                hint = null,
                isEnabled = false,
                interactionSource = { isFocused ->
                    // While focused the trailing icon clears the keyword; otherwise it is decorative.
                    if (isFocused) {
                        // Tapping only calls onResetSearchKeyword. A null contentDescription means
                        // accessibility services announce neither icon.
                        Image(
                            painter = painterResource(DrawableResources.icClear),
                            contentDescription = null,
                            modifier = Modifier.clickableWithRipple(
                                12.dp,
                                onClick = onResetSearchKeyword
                            )
                        )
                    } else {
                        Image(
                            painter = painterResource(DrawableResources.icSearch),
                            contentDescription = null
                        )
                    }
                },
                onChangeValue = onChangeSearchingKeyword
            )

            // The 10dp divider separates the search field from whatever the caller places below
            // it.
            Divider(
                thickness = 10.dp,
                color = AppTheme.semanticColors.border.divider
            )
        }
        )
}
