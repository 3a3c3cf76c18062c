/*
 * Draws a magazine section header with the media clipped to an 8dp rounded box, made tappable and
 * overlaid with a see-detail button only when the link is not empty.
 */
package section.magazine

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.shapedClickable
import app.ui.magazine2.MagazineSeeDetailButton
import media.MediaViewData
import ui.media.MediaContentView

@Composable
fun SectionMagazineHeader(
    modifier: Modifier = Modifier,
    mediaViewData: MediaViewData,
    link: String,
    openSeeDetailLink: (String) -> Unit
) {
    Box(modifier = modifier) {
        val shape = RoundedCornerShape(8.dp)

        // An empty link keeps the plain Modifier, so the media gets no click handler; otherwise a
        // tap passes the link to openSeeDetailLink.
        val detailClick = if (link.isNotEmpty()) {
            Modifier.shapedClickable(shape) { openSeeDetailLink(link) }
        } else {
            Modifier
        }

        MediaContentView(
            modifier = Modifier
                .clip(shape)
                .then(detailClick),
            mediaViewData = mediaViewData,
            cornerRadius = 1f
        )

        // The button is passed no click handler here and sits over the media at the bottom-right,
        // inset 16dp.
        if (link.isNotEmpty()) {
            MagazineSeeDetailButton(
                modifier = Modifier
                    .padding(end = 16.dp, bottom = 16.dp)
                    .align(Alignment.BottomEnd)
            )
        }
    }
}
