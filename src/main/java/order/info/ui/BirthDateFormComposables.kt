/*
 * Shows a read-only rental-car birth date inside the shared form scaffold. The stored value is
 * parsed to a LocalDate, then rendered on a rounded row as a yyyy-MM-dd date, with the yearsSince
 * result filled into the birthDateWithAge string. A calendar icon follows the text.
 */
package order.info.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.util.formatDateWithPattern
import app.booking.util.yearsSince
import app.form.FormField
import app.formlayout.RenleVelFormScaffold
import resources.Drawables as DrawableKeys
import resources.StringKeys
import app.typography.AppTheme
import java.time.LocalDate

@Composable
internal fun RentalCarBirthDateForm(
    modifier: Modifier = Modifier,
    formData: FormField.RentalCarBirthDate,
) {
    // LocalDate.parse accepts only ISO yyyy-MM-dd text and throws DateTimeParseException on an
    // empty or differently formatted value, which makes this composition fail.
    val birthDate = LocalDate.parse(formData.form.value)
    RenleVelFormScaffold(
        modifier = modifier,
        null,
        title = formData.title,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.formBackground(),
                    shape = RoundedCornerShape(12.dp),
                )
                .padding(horizontal = 20.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text all the width left after the icon and the 10dp spacing,
            // which keeps the icon at the end of the row.
            Text(
                text = stringResource(
                    StringKeys.birthDateWithAge,
                    formatDateWithPattern(birthDate, "yyyy-MM-dd"),
                    yearsSince(birthDate)
                ),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary(),
                style = AppTheme.typography.bodyText(),
            )
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                painter = painterResource(DrawableKeys.calendarIcon),
                tint = AppTheme.colors.iconTint(),
                contentDescription = null,
            )
        }
    }
}
