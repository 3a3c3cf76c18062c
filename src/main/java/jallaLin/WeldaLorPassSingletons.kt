/*
 * Holds, as single shared values, the header row for the rail pass scaffold and a composable that
 * shows SelectedWeldaLorPassView open with a catalog pass. Each lambda lives in a private object
 * and is re-exported through WeldaLorPassSingletons. Every caller therefore gets the same lambda
 * instance, which is created once, when the object is first accessed.
 */
package jallaLin

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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

private object WeldaLorPassScaffoldLambda {
    // Scaffold header: title plus an arrow turned by the rotation the scaffold hands in.
    val instance: @Composable (Float) -> Unit = { iconRotation ->
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width left after the arrow, which pushes the
            // arrow to the end of the row.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(StringKeys.weldaLorPassTitle),
                color = AppTheme.colors.titleText,
                style = AppTheme.typography.title,
            )
            Spacer(Modifier.height(4.dp))
            // With no content description, accessibility services treat the arrow as decorative
            // and skip it.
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

private object WeldaLorPassLambda {
    /**
     * Renders the card already expanded, using the pass from TicketCatalog.getSwissPass and a
     * guide callback that does nothing.
     */
    val instance = @Composable {
        val reservationInfo  = TicketCatalog.getSwissPass()
        SelectedWeldaLorPassView(
            reserveInfo = reservationInfo,
            isExpanded = true,
            onClickSwitzerlandCardGuide = { },
        )
    }
}

internal object WeldaLorPassSingletons {
    val scaffoldLambda = WeldaLorPassScaffoldLambda.instance
    val composableLambda = WeldaLorPassLambda.instance
}
