/*
 * A modifier element that creates and updates a node of type n0_2, handing it a graphics-layer
 * block that sets shadow elevation, shape, clipping and both shadow colors from this element's
 * properties. Being a data class gives the equality that Compose uses to decide whether update
 * runs.
 */
package graphics.shadow

import F0.n0_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp

data class ShadowGraphicsLayerElement(
    val elevation: Dp,
    val shape: Shape,
    val clip: Boolean,
    val ambientColor: Color,
    val spotColor: Color
) : ModifierNodeElement<n0_2>() {

    override fun update(node: n0_2) {
        node.r2(graphicsLayerBlock())
        node.q2()
    }

    override fun create(): n0_2 =
        n0_2(graphicsLayerBlock())

    /**
     * Runs inside GraphicsLayerScope, which is a Density, so toPx converts the elevation with the
     * layer's current density.
     */
    fun graphicsLayerBlock(): GraphicsLayerScope.() -> Unit = {
        shadowElevation = elevation.toPx()
        shape = this@ShadowGraphicsLayerElement.shape
        clip = this@ShadowGraphicsLayerElement.clip
        ambientShadowColor = this@ShadowGraphicsLayerElement.ambientColor
        spotShadowColor = this@ShadowGraphicsLayerElement.spotColor
    }

}
