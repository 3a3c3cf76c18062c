/*
 * Shows a splash screen with optional content from data.content (a network image or a Lottie
 * animation) and an optional logo pinned to the bottom, and reports completion through onComplete.
 * For "image", completion fires after a one-second delay. For "lottie", LottieView fires it once
 * the single play-through reaches full progress. Any other type string, or null content, shows
 * nothing here and never calls onComplete. A null data falls back to the theme background and
 * centered arrangement.
 */
package splash.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.delay
import app.typography.AppTheme
import image.NetworkImage
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import splash.viewdata.SplashContentViewData

@Composable
fun SplashContentView(
    modifier: Modifier = Modifier,
    data: SplashContentViewData?,
    onComplete: () -> Unit,
) {
    val sizeClass = rememberDevicePosture()
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(
                data?.backgroundColor ?: AppTheme.colors.background
            ),
        verticalArrangement = if (data?.logo != null) Arrangement.Top else Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a logo, the column is top-arranged, so this fixed 180dp spacer sets the content's
        // distance from the top. Without a logo, the content is centered instead.
        if (data?.logo != null) {
            Spacer(Modifier.height(180.dp))
        }
        data?.content?.let { content ->
            when (content.type) {
                "image" -> {
                    // Keyed on Unit, so the one-second delay starts once when this branch first
                    // enters composition and is not restarted by recompositions.
                    LaunchedEffect(Unit) {
                        delay(1000)
                        onComplete()
                    }
                    NetworkImage(Modifier.size(190.dp), content.image, Color.Transparent)
                }

                "lottie" -> {
                    // The composition is loaded from the URL in content.image and may be null
                    // until then. It is passed on as it is to LottieView.
                    val composition by rememberLottieComposition(LottieCompositionSpec.Url(content.image))
                    LottieView(
                        modifier = Modifier,
                        composition = composition,
                        onComplete = onComplete,
                    )
                }
            }
        }
        if (data?.logo != null) {
            // Pushes the logo to the bottom of the screen
            Spacer(Modifier.weight(1f))
            // The aspect ratio of 1.8222222 makes the height width / 1.8222222; for example, a
            // 450dp-wide logo is about 247dp tall.
            NetworkImage(
                Modifier
                    .then(
                        when (sizeClass) {
                            // Used as an expression, this when must be exhaustive over SizeClass.
                            // Compact gets 16dp side padding and Medium gets 80dp, both with 30dp
                            // at the bottom.
                            SizeClass.Compact -> Modifier.padding(start = 16.dp, end = 16.dp, bottom = 30.dp)
                            SizeClass.Medium -> Modifier.padding(start = 80.dp, end = 80.dp, bottom = 30.dp)
                        }
                    )
                    .aspectRatio(1.8222222f)
                    .widthIn(max = 450.dp)
                    .clip(RoundedCornerShape(8.dp)),
                data.logo.link
            )
        }
    }
}

@Composable
fun LottieView(
    modifier: Modifier = Modifier,
    composition: LottieComposition?,
    onComplete: () -> Unit
) {
    // Progress runs from 0f to 1f over one play. Reading it here recomposes this view as it
    // changes, which is what lets the check below see 1f.
    val progress by animateLottieCompositionAsState(composition)
    LottieAnimation(
        composition = composition,
        modifier = modifier.size(190.dp),
        iterations = 1,
        contentScale = ContentScale.Fit
    )

    // onComplete runs once from an effect when progress reaches 1f, not on each recomposition.
    if (progress == 1f) {
        LaunchedEffect(Unit) {
            onComplete()
        }
    }
}
