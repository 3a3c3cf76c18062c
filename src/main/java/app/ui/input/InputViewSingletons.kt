/*
 * Supplies fixed composable row lambdas that take a Boolean: two emit nothing, leaving the slot
 * empty, and one emits a gap followed by a cross icon.
 */
package app.ui.input

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import resources.R

/** Composable row content used by InputView. */
object InputViewSingletons {

    val lambda59: @Composable (RowScope.(Boolean) -> Unit) = { it    ->
    }

    val lambda214: @Composable (RowScope.(Boolean) -> Unit) = { it    ->
    }

    /**
     * The 8 dp spacer separates the icon from earlier row content, and the null content
     * description keeps the icon out of accessibility output.
     */
    val lambda379: @Composable (RowScope.(Boolean) -> Unit) = { it    ->
        Spacer(Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.cross),
            contentDescription = null,
        )
    }
}
