/*
 * Holds, as shared values, the header row for the point-to-point scaffold and a composable that
 * renders SelectedWeldaLorRaltaDor open with a catalog return trip. It mirrors the rail pass
 * singletons and differs only in the title string key, the sample reservation and the horizontal
 * Spacer. Each lambda is built once, when its private object is first accessed.
 */
package jallaLin

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.reserve.model.TicketCatalog
import resources.Drawables
import resources.StringKeys
import app.typography.AppTheme

private object WeldaLorPtpScaffoldLambda {
    // Scaffold header: title plus an arrow turned by the rotation the scaffold hands in.
    val instance: @Composable (Float) -> Unit = { iconRotation ->
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Takes all remaining row width, so the arrow stays at the end of the row whatever the
            // title length.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(StringKeys.weldaLorPtpTitle),
                color = AppTheme.colors.titleText,
                style = AppTheme.typography.title,
            )
            // Keeps a 4dp gap between the title and the arrow.
            Spacer(Modifier.width(4.dp))
            Image(
                painter = painterResource(Drawables.expandArrow),
                contentDescription = null,
                modifier  = Modifier
                    .padding(6.dp)
                    .rotate(iconRotation),
            )
        }
    }
}

private object WeldaLorPtpLambda {
    val instance = @Composable {
        val reservationInfo  = TicketCatalog.getEurostarReturn()
        // Both callbacks ignore their arguments, so tapping ticket info or services in this
        // rendering has no effect.
        SelectedWeldaLorRaltaDor(
            reserveInfo = reservationInfo,
            isExpanded = true,
            onClickWeldaLorPTPTicketInfo = { _, _, _ -> },
            onClickWeldaLorPTPService = { _, _ -> },
        )
    }
}

internal object WeldaLorPtpSingletons {
    val scaffoldLambda = WeldaLorPtpScaffoldLambda.instance
    val composableLambda = WeldaLorPtpLambda.instance
}
