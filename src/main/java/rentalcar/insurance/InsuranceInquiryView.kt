/*
 * Renders a stateless insurance inquiry form as a column holding a heading, a birth selector, a
 * driving-career checkbox and a look-up button. The caller owns selectedBirth and checked, and
 * each user action goes back through a callback, so the screen changes only when the caller
 * updates those values.
 */
package rentalcar.insurance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton2
import button.ButtonSize
import birth.SelectedBirthView as SelectedBirthContent
import resources.StringResources
import app.typography.AppTheme
import checkbox.LabeledCheckBox as CheckboxWith

@Composable
internal fun InsuranceInquiryView(
  modifier: Modifier = Modifier,
  selectedBirth: String?,
  checked: Boolean,
  onClickSelectBirth: () -> Unit,
  onClickToggleOver1YearDrivingCareer: () -> Unit,
  onClickLookUp: () -> Unit
) {
  // The column adds no horizontal padding, so each child sets its own 16 dp inset; the birth
  // selector is given none here.
  Column(
    modifier = modifier
      .padding(
        horizontal = 0.dp,
        vertical = 12.dp
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      modifier = Modifier
        .padding(
          horizontal = 16.dp,
          vertical = 12.dp
        ),
      text = stringResource(id = StringResources.insuranceInquiryTitle),
      color = AppTheme.colors.headingText,
      style = AppTheme.typography.heading
    )
    SelectedBirthContent(
      birth = selectedBirth,
      onClickSelectBirth = onClickSelectBirth
    )
    // The new checked value is dropped and only the toggle callback fires, so the caller must flip
    // its own flag.
    CheckboxWith(
      modifier = Modifier
        .padding(horizontal = 16.dp),
      label = stringResource(id = StringResources.over1YearDrivingCareer),
      checked = checked,
      disabled = false,
      onCheckedChange = {
        onClickToggleOver1YearDrivingCareer()
      }
    )
    // A null selectedBirth disables the button, and any non-null string enables it.
    ActionButton2(
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          horizontal = 16.dp,
          vertical = 12.dp
        ),
      enabled = selectedBirth != null,
      text = stringResource(id = StringResources.lookUp),
      size = ButtonSize.Medium,
      onClick = onClickLookUp
    )
  }
}
