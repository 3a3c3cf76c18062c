/*
 * Holds three composable lambdas as top-level values. One draws the ptp button icon inside a row
 * scope. The other two render WeldaLorPTPCard for two ptp values imported from the model package,
 * with empty title and detail sections. Being vals, each lambda instance is created once and
 * shared wherever it is referenced.
 */
package reserveinfo.weldalor

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.reserve.model.eurostarOutbound
import app.reserve.model.eurostarReturn
import app.res2.DrawableResources

/**
 * The RowScope receiver lets this be passed where a slot expects row content; the icon has no
 * content description.
 */
internal val outlinedButtonLambda:
        @Composable RowScope.() -> Unit =
    {
        Image(
            painter = painterResource(DrawableResources.ptpButtonIcon),
            contentDescription = null,
        )
    }

/**
 * The no-op titleSection and detailSection leave those slots blank, and the card scrolls
 * vertically with its own remembered scroll state.
 */
internal val ptpCardHeaderLambda:
        @Composable () -> Unit =
    {
        WeldaLorPTPCard(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            ptp = eurostarOutbound,
            titleSection = { _, _, _ -> },
            detailSection = { _, _ -> },
        )
    }

/**
 * Differs from ptpCardHeaderLambda only in the ptp value it passes.
 */
internal val ptpCardBodyLambda:
        @Composable () -> Unit =
    {
        WeldaLorPTPCard(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            ptp = eurostarReturn,
            titleSection = { _, _, _ -> },
            detailSection = { _, _ -> },
        )
    }
