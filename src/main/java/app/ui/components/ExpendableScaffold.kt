package app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import app.ui.edgetoedge.clickableWithoutRipple

/**
 * A section whose [content] opens and closes under its [header]; tapping the header toggles it.
 * The header gets the rotation of its expand arrow in degrees: 0 while closed, 180 while open,
 * animated between the two. It starts open when [initiallyExpanded]. [shape] clips the section
 * for its current open state.
 */
@Composable
fun ExpendableScaffold(
    modifier: Modifier = Modifier,
    initiallyExpanded: Boolean = false,
    shape: (expanded: Boolean) -> Shape = { RectangleShape },
    header: @Composable (rotation: Float) -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    var expanded by rememberSaveable { mutableStateOf(initiallyExpanded) }
    val rotation by animateFloatAsState(targetValue = if (expanded) 180f else 0f, label = "expandArrow")

    Column(modifier = modifier.clip(shape(expanded))) {
        Box(modifier = Modifier.clickableWithoutRipple { expanded = !expanded }) {
            header(rotation)
        }
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            Column(content = content)
        }
    }
}
