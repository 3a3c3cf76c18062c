/*
 * Builds a search form with two outlined rows, one opening area selection and one opening date
 * selection, then a full-width search button. All values arrive as parameters and every tap goes
 * straight to a callback. The caller owns the chosen area and date and must pass the new strings
 * back in after a choice, or the rows will not change.
 */
package carrental.views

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.button.ActionButton2
import app.ui.edgetoedge.roundedBackground as roundedBorder
import app.ui.edgetoedge.roundedRippleClickable
import button.ButtonSize
import resources.R

/**
 * enabled is nullable on purpose. Both null and true enable the search button; only an explicit
 * false disables it.
 */
@Composable
fun RentalCarSearchView(
    modifier: Modifier = Modifier,
    enabled: Boolean? = null,
    areaTitle: String,
    reservationDate: String,
    onChooseArea: (() -> Unit),
    onChooseDate: (() -> Unit),
    onClickSearch: (() -> Unit),
) {

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The inner column gives both picker rows a shared 16dp side inset. The button below sets
        // its own padding.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            // Background, border and ripple are applied before padding, so the whole bordered box
            // is clickable. fillMaxWidth comes last, so the content fills the width left inside
            // the 20dp insets.
            Row(
                modifier = Modifier
                    .roundedBorder(
                        radius = 12.dp,
                        borderColor = AppTheme.colors.outline,
                        backgroundColor = AppTheme.colors.container
                    )
                    .roundedRippleClickable(radius = 12.dp, onClick = onChooseArea)
                    .padding(horizontal = 20.dp, vertical = 14.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_area),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(width = 8.dp))
                // A blank areaTitle shows the hint in the secondary color. This includes an empty
                // string and whitespace only, such as "  ". Any other value is shown as given, in
                // the surface color.
                Text(
                    text = if (areaTitle.isBlank()) stringResource(R.string.choose_area_hint) else areaTitle,
                    modifier = Modifier.weight(weight = 1f),
                    color = if (areaTitle.isBlank()) AppTheme.colors.textSecondary else AppTheme.colors.surface,
                    style = AppTheme.typography.titleSmall
                )
            }
            Spacer(modifier = Modifier.height(height = 16.dp))
            Row(
                modifier = Modifier
                    .roundedBorder(
                        radius = 12.dp,
                        borderColor = AppTheme.colors.outline,
                        backgroundColor = AppTheme.colors.container
                    )
                    .roundedRippleClickable(radius = 12.dp, onClick = onChooseDate)
                    .padding(horizontal = 20.dp, vertical = 14.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_calendar),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(width = 8.dp))
                // Unlike the area row, this row has no blank check. An empty reservationDate shows
                // empty text with no hint.
                Text(
                    text = reservationDate,
                    modifier = Modifier.weight(weight = 1f),
                    color = AppTheme.colors.surface,
                    style = AppTheme.typography.titleSmall
                )
            }
        }
        // enabled != false maps null to true, true to true and false to false. Padding comes
        // before fillMaxWidth, so the button spans the width less 16dp on each side.
        ActionButton2(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp).fillMaxWidth(),
            enabled = (enabled != false),
            text = stringResource(R.string.search),
            size = ButtonSize.Large,
            onClick = onClickSearch
        )
    }
}
