/*
 * Shows a full-screen network image that the user can pinch-zoom and pan, under a top app bar
 * whose only control is a back icon. The Column stacks the bar above the image, and tapping the
 * icon calls onFinish, so the caller decides how to leave the screen.
 */
package app.ui.zoomableimage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import image.NetworkImage
import app.ui.edgetoedge.rippleClickable
import app.res2.DrawableResources
import app.typography.AppTheme
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZoomableImageScreen(
    modifier: Modifier = Modifier,
    image: String,
    onFinish: () -> Unit,
) {
    // The caller's modifier sets the bounds that the bar and the image share.
    Column(modifier = modifier) {
        // A zIndex of 1 on the bar against 0 on the image keeps the bar drawn on top when the
        // zoomed image grows past its own bounds. The empty title leaves only the navigation icon
        // visible.
        TopAppBar(
            title = {},
            modifier = Modifier.zIndex(1f).fillMaxWidth(),
            navigationIcon = {
                Icon(
                    imageVector = ImageVector.vectorResource(DrawableResources.navigationIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(12.dp)
                        .rippleClickable(CircleShape, onClick = onFinish),
                    tint = AppTheme.colors.onSurface,
                )
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = AppTheme.colors.surface),
        )
        // The image is drawn below the app bar so a zoomed image does not cover it.
        NetworkImage(
            Modifier.zIndex(0f).zoomable(rememberZoomState()).fillMaxSize(),
            image,
            AppTheme.colors.background,
            ContentScale.Fit,
        )
    }
}
