/*
 * Draws the top of the HowToUse screen: a media block whose layout depends on the current size
 * class, the activity name, and, when needed, a notice that the text was translated automatically.
 * HowToUseHeaderView reads the size class on each composition and picks one of two media
 * composables; both receive the same header.media and onClickContent. AutomaticTranslationView
 * appears below the name and reads the default Locale itself to choose which image to draw.
 */
package howtouse

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture as currentSizeClass
import app.ui.edgetoedge.roundedBackground
import media.CompactHeaderMedia as ActivityMediaView
import media.MediumHeaderMedia as SectionMediaLayout
import howtouse.data.HowToUseViewData as HowToUse
import resources.R
import app.typography.AppTheme
import java.util.Locale

/**
 * A rounded row on the secondary background that holds a label image and a caption; it takes no
 * data, because the image comes from the device locale and the caption from a string resource.
 */
@Composable
internal fun AutomaticTranslationView(
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedBackground(10.dp, AppTheme.colors.backgroundSecondary)
            .padding(vertical = 14.dp, horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the language part of the locale is compared, so en-US and en-GB both count as
        // English; every other language, including languages other than Korean, gets the _ko
        // image.
        val locale = Locale.getDefault()
        val isEnglish = locale.language == Locale.ENGLISH.language
        val painter = if (isEnglish) {
            painterResource(R.drawable.automatic_translation_text_en)
        } else {
            painterResource(R.drawable.automatic_translation_text_ko)
        }

        // With contentDescription set to null, accessibility services skip the image and read only
        // the caption text.
        Image(
            painter = painter,
            contentDescription = null
        )
        Text(
            text = stringResource(R.string.guide_notice),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption
        )
    }
}

@Composable
internal fun HowToUseHeaderView(
    modifier: Modifier = Modifier,
    header: HowToUse.Contents.HowToUseHeader,
    onClickContent: (Int, List<String>) -> Unit
) {
    // When the size class changes, this composable recomposes and the when below swaps the media
    // layout.
    val sizeClass = currentSizeClass()
    Box(modifier = modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // In Compact the media is inset 16.dp at the sides and 20.dp at the top and clipped to
            // 12.dp corners, while Medium receives a plain Modifier with no inset or clipping.
            when (sizeClass) {
                SizeClass.Compact -> ActivityMediaView(
                    Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 20.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    header.media,
                    true,
                    onClickContent
                )
                SizeClass.Medium -> SectionMediaLayout(
                    Modifier,
                    header.media,
                    onClickContent
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 30.dp, horizontal = 16.dp)
            ) {
                // The name and the notice are spaced 30.dp apart, and the enclosing column adds
                // another 30.dp above and below the pair.
                Column(verticalArrangement = Arrangement.spacedBy(30.dp)) {
                    Text(
                        text = header.activityInfo.name,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.headerTitle
                    )
                    // 자동번역 뷰 표시 여부 체크 후 노출
                    if (header.isAutoTranslation && Locale.getDefault().language != Locale.KOREAN.language) {
                        // Reached only when isAutoTranslation is true and the device language is
                        // not Korean. For example, a ja device passes this check, and
                        // AutomaticTranslationView then draws the _ko image because ja is not
                        // English; an en device draws the _en image.
                        AutomaticTranslationView()
                    }
                }
            }
        }
    }
}
