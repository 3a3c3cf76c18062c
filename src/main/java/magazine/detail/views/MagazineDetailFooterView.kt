/*
 * Renders the footer of a magazine detail screen: a thick divider, a bordered card for the area's
 * magazine collection and, if enabled, a large button for more activities. The public composable
 * receives plain values and two callbacks and passes them down to private composables. Those
 * composables hold no state of their own. Each tap calls back with the same areaId, so the caller
 * decides where to navigate.
 */
package magazine.detail.views

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.resources.R
import app.typography.AppTheme
import app.ui.button.ActionButton
import button.ButtonSize
import image.NetworkImage as UrlImage
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.shapedClickable
import magazine.MagazineCardViewData

@Composable
fun MagazineDetailFooterView(
    buttonText: String,
    areaId: Long,
    areaName: String,
    recentMagazines: List<MagazineCardViewData>,
    showFindMore: Boolean,
    onClickMagazines: (Long) -> Unit,
    onClickArea: (Long) -> Unit,
) {
    // A 30 dp gap separates the divider, the area card and the optional button.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(30.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The 10 dp thickness makes this a block-like separator from the content above it.
        HorizontalDivider(
            thickness = 10.dp,
            color = AppTheme.palette.line.divider,
        )
        // 그 지역 매거진 (e.g. 서울 매거진 보기)
        AreaMagazineAllView(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            areaId = areaId,
            areaName = areaName,
            recentMagazines = recentMagazines,
            onClickMagazines = onClickMagazines,
        )
        // 액티비티 더 보러가기
        if (showFindMore) {
            // This is built only when showFindMore is true. When it is false, the footer ends at
            // the area card and no gap is added after it.
            FindMoreActivityView(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                areaId = areaId,
                buttonText = buttonText,
                onClickArea = onClickArea,
            )
        }
    }
}


// ex. 서울 매거진의 모음 보러가기
@Composable
private fun AreaMagazineAllView(
    modifier: Modifier,
    areaId: Long,
    areaName: String,
    recentMagazines: List<MagazineCardViewData>,
    onClickMagazines: (Long) -> Unit,
) {
    // One shape is shared by the border and the clickable modifier, so the outline and the click
    // area have the same rounded corners.
    val areaMagazineAllViewShape = RoundedCornerShape(12.dp)
    // The padding comes after border and shapedClickable, so it insets only the content. The
    // border and the tap target still cover the full width.
    Row(
        modifier = modifier
            .border(
                width = 1.dp,
                color = AppTheme.colors.textPrimary,
                shape = areaMagazineAllViewShape,
            )
            .shapedClickable(areaMagazineAllViewShape) { onClickMagazines(areaId) }
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AreaMagazineTitle(areaName)
        StackedMagazineImages(recentMagazines)
    }
}

@Composable
private fun AreaMagazineTitle(areaName: String) {
    Column(
        modifier = Modifier
            .padding(vertical = 11.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The area name and the resource string are joined with a newline, so the title always
        // takes at least two lines.
        Text(
            text = "$areaName\n${stringResource(R.string.area_recent_magazines)}",
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
        // The arrow is decorative, so its null contentDescription keeps screen readers from
        // announcing it.
        Icon(
            painter = painterResource(R.drawable.right_arrow),
            contentDescription = null,
            tint = AppTheme.colors.textPrimary,
        )
    }

}

@Composable
private fun StackedMagazineImage(imageUrl: String, zIndex: Float) {
    val stackedMagazineImageShape = RoundedCornerShape(8.dp)
    // A 60 dp width with a 0.71 aspect ratio gives a card about 84.5 dp tall (60 / 0.71).
    UrlImage(
        modifier = Modifier
            .width(60.dp)
            .aspectRatio(0.71f)
            .backgroundWithBorder(
                stackedMagazineImageShape,
                AppTheme.colors.background,
                2.dp,
                AppTheme.colors.background,
            )
            .clip(stackedMagazineImageShape)
            .zIndex(zIndex), // 앞선 이미지가 위로 겹치도록 zIndex 차이를 이용
        url = imageUrl,
    )
}

@Composable
private fun StackedMagazineImages(recentMagazines: List<MagazineCardViewData>) {
    // Negative spacing of 30 dp makes each 60 dp card overlap half of the card before it.
    Row(
        horizontalArrangement = Arrangement.spacedBy((-30).dp),
        verticalAlignment = Alignment.Top,
    ) {
        // At most three covers are shown, and an empty list leaves the row blank. The zIndex
        // values are 3, 2 and 1 for indexes 0, 1 and 2, so the first magazine is drawn on top of
        // the others.
        recentMagazines.take(3).forEachIndexed { index, magazine ->
            StackedMagazineImage(magazine.cardImage, zIndex = (3 - index).toFloat())
        }
    }
}

// ex. 액티비티 더 보러가기
@Composable
private fun FindMoreActivityView(
    modifier: Modifier,
    areaId: Long,
    buttonText: String,
    onClickArea: (Long) -> Unit,
) {
    // The click handler wraps areaId, so onClickArea gets the same id that the area card uses.
    ActionButton(
        modifier = modifier,
        text = buttonText,
        size = ButtonSize.Large,
        onClick = { onClickArea(areaId) }
    )
}
