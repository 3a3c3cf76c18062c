/*
 * Draws the bottom action area of an activity detail screen inside BottomButtonScaffold, which
 * receives onHeightChange. When isReserved is false, a guide text appears above the controls, with
 * a clock row showing the formatted time if time is non-null. Below that, a row holds a collection
 * icon and a reserve button. The icon is picked by isActive and forwards taps to
 * onClickCollection. The button is enabled from isReserved, forwards taps to onClickReservation,
 * and reports its measured height in dp through onButtonSizeChange.
 */
package activity.details.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.booking.util.formatDateTimeFromRes
import app.common.R
import app.res.DrawableIds
import app.res.StringIds
import app.typography.AppTheme
import app.ui.button.ActionButton2
import button.ButtonSize
import app.ui.edgetoedge.rippleClickable
import app.ui.collapse.BottomButtonScaffold
import java.time.LocalDateTime

@Composable
internal fun ActivityDetailButtonView(
  modifier: Modifier = Modifier,
  isReserved: Boolean,
  isActive: Boolean,
  time: LocalDateTime?,
  onHeightChange: Dp.() -> Unit,
  onButtonSizeChange: (Dp) -> Unit,
  onClickCollection: () -> Unit,
  onClickReservation: () -> Unit,
) {
  // The context is handed to formatDateTimeFromRes together with the date format string resource
  // id.
  val context = LocalContext.current
  // Captured during composition because the onSizeChanged lambda is not composable and cannot read
  // LocalDensity itself; it uses this value to turn pixels into dp.
  val density = LocalDensity.current
  BottomButtonScaffold(
    modifier = modifier,
    onHeightChange = onHeightChange,
  ) {
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
      // The guide block exists only while isReserved is false, so the column's height changes when
      // isReserved flips.
      if (!isReserved) {
        Column(
          modifier = Modifier.fillMaxWidth(),
          verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
          Text(
            text = stringResource(StringIds.reservationGuide),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.text,
          )
          // A null time hides just the clock row; the guide text above it stays.
          if (time != null) {
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.spacedBy(6.dp),
              verticalAlignment = Alignment.CenterVertically,
            ) {
              Image(painterResource(DrawableIds.clock), null)
              Text(
                text = formatDateTimeFromRes(time, context, R.string.date),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.subText,
              )
            }
          }
        }
      }

      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // Padding comes after rippleClickable, so the 8dp ring around the icon is part of the
        // clickable and ripple area.
        Image(
          painter = painterResource(if (isActive) DrawableIds.collectionOn else DrawableIds.collectionOff),
          contentDescription = null,
          modifier = Modifier
            .rippleClickable(CircleShape, onClick = onClickCollection)
            .padding(8.dp),
        )
        // weight(1f) lets the button take all width left after the icon and the 10dp gap.
        ActionButton2(
          modifier = Modifier
            .weight(1f)
            .onSizeChanged { size ->
              // Reports the button's measured height in dp
              onButtonSizeChange(with(density) { size.height.toDp() })
            },
          enabled = isReserved,
          text = stringResource(StringIds.reserve),
          size = ButtonSize.Large,
          onClick = onClickReservation,
        )
      }
    }
  }
}
