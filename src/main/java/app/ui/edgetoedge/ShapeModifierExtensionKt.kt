package app.ui.edgetoedge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A [backgroundColor] fill inside a 1dp [borderColor] outline, both rounded by [radius]. */
fun Modifier.borderWithColors(
    radius: Dp,
    borderColor: Color,
    backgroundColor: Color,
): Modifier = this
    .background(backgroundColor, RoundedCornerShape(radius))
    .border(1.dp, borderColor, RoundedCornerShape(radius))

/** Clips to corners rounded by [radius] and outlines them with a 1dp [borderColor] line. */
fun Modifier.clip(radius: Dp, borderColor: Color): Modifier = this
    .clip(RoundedCornerShape(radius))
    .border(1.dp, borderColor, RoundedCornerShape(radius))

/** Clips to [shape] and runs [onClick] on a tap, its ripple kept inside the shape. */
fun Modifier.clipClickable(shape: Shape, onClick: () -> Unit): Modifier = this
    .clip(shape)
    .clickable(onClick = onClick)
