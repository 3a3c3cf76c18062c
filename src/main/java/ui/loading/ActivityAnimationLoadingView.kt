/*
 * Lays out two string resources and a drawable with fixed spacing, and reads no state of its own.
 * The caller's modifier is applied to the outer box before the box's own fill and padding. The
 * JvmName annotation makes Java callers see the function on a class named
 * ActivityAnimationLoadingView rather than the default name with the Kt suffix.
 */
@file:JvmName("ActivityAnimationLoadingView")

package ui.loading

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import kr.co.belrato.waug.R

/**
 * Full-size loading view of the activity lists: a message, a sub message and the 80 dp activity
 * animation, in a column centred in a box padded 16 dp at the sides; the column adds 16 dp at the
 * sides and 30 dp above and below.
 */
@Composable
fun ActivityAnimationLoading(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so any size it sets is applied before fillMaxSize. The
    // box's TopStart alignment does not affect the column, which sets align(Center) for itself.
    Box(
        modifier = modifier.fillMaxSize().padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // align comes from the box's scope. The two horizontal paddings add up, so the content
        // sits 16 + 16 = 32 dp from each side edge.
        Column(
            modifier = Modifier.align(Alignment.Center).padding(horizontal = 16.dp, vertical = 30.dp),
        ) {
            // Both texts fill the column's width, so long strings wrap inside the padded area. The
            // message uses bodyMedium and the sub message below uses bodyLarge.
            Text(
                text = stringResource(R.string.activity_loading_message),
                modifier = Modifier.fillMaxWidth(),
                textDecoration = TextDecoration.None,
                style = AppTheme.typography.bodyMedium,
            )
            Text(
                text = stringResource(R.string.activity_loading_sub_message),
                modifier = Modifier.fillMaxWidth(),
                textDecoration = TextDecoration.None,
                style = AppTheme.typography.bodyLarge,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // With contentDescription null, accessibility services skip the image.
            // align(CenterHorizontally) centres only the image, since the texts already span the
            // full width.
            Image(
                painter = painterResource(R.drawable.activity_animation),
                contentDescription = null,
                modifier = Modifier.width(80.dp).align(Alignment.CenterHorizontally),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
