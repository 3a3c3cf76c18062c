package app.ui.click

import androidx.compose.foundation.clickable
import androidx.compose.material3.ripple
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.ui.edgetoedge.shapedClickable
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * A click on a small control (an icon): the ripple spreads past the control's bounds, so the
 * touch feedback reads as a round area around it.
 */
fun Modifier.clickableArea(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = ripple(bounded = false), onClick = onClick)

/** A ripple click clipped to rounded corners of [radius] (0.dp gives a square area). */
fun Modifier.clickableWithRadius(radius: Dp, onClick: () -> Unit): Modifier =
    shapedClickable(RoundedCornerShape(radius), onClick = onClick)
