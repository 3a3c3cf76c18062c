/*
 * Shows a titled grid of banner cells, with two columns on compact devices and four on medium
 * ones. RentalCarMainEnjoyMoreView splits the list into rows of that width and draws each entry
 * with Cell. Cell shows a square rounded image above a title and passes the item's id to the
 * shared click callback. Short rows are padded with weighted spacers, so every cell stays as wide
 * as a cell in a full row.
 */
package app.rentalcar.enjoymore

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.R
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import image.NetworkImage
import app.typography.AppTheme

@Composable
fun Cell(
    modifier: Modifier = Modifier,
    item: BannerItem,
    onClickEnjoyMore: OnMagazineClick,
) {
    // The whole column is clickable, so tapping the image or the title passes item.id to
    // onClickEnjoyMore.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable{ onClickEnjoyMore.invoke(item.id) },
        horizontalAlignment = Alignment.Start
    ){
        // aspectRatio(1f) makes the image square, with its side equal to the cell width set by the
        // parent row's weight.
        NetworkImage(
            Modifier
                .aspectRatio(1f)
                .fillMaxWidth()
                .clip(
                    shape = RoundedCornerShape(
                        size = 8.dp
                    )
                ),
            item.image
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = item.title,
            color = AppTheme.colors.text,
            style = AppTheme.typography.subtitle
        )
    }

}

@Composable
fun RentalCarMainEnjoyMoreView(
    modifier: Modifier = Modifier,
    enjoyMore: List<BannerItem>,
    onClickEnjoyMore: OnMagazineClick,
) {
    val sizeClass = rememberDevicePosture()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.rentalcar_main_enjoy_more_title),
            color = AppTheme.colors.text,
            style = AppTheme.typography.title
        )
        Spacer(modifier = Modifier.height(14.dp))

        // 列数を決定
        val columns = when (sizeClass) {
            SizeClass.Compact -> 2
            SizeClass.Medium -> 4
        }

        // 行ごとに描画し、各行の間にも同じ間隔を入れる
        val rows = enjoyMore.chunked(columns)
        rows.forEachIndexed { rowIndex, rowItems ->
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 実セル
                rowItems.forEachIndexed { index, item ->
                    Cell(
                        modifier = Modifier.weight(1f),
                        item = item,
                        onClickEnjoyMore = onClickEnjoyMore
                    )
                    // The 16dp gap goes only between cells, never after the last one in the row.
                    if (index < rowItems.lastIndex) {
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
                // 空セル
                repeat(columns - rowItems.size) {
                    // chunked never yields an empty row, so this gap always separates the filler
                    // from the previous cell.
                    if (rowItems.isNotEmpty()) {
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
            // 行間の縦スペース
            if (rowIndex < rows.lastIndex) {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
