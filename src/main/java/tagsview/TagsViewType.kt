package tagsview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/** How [TagsView] draws text tags: filled chips (Default, Wide) or outlined ones (Magazine). */
enum class TagsViewType {
    Default,
    Magazine,
    Wide,
}

/**
 * Text tags ([properties]) wrapped into rows, one chip per tag in list order, drawn as [type]
 * says. An empty list draws nothing but the empty row.
 */
@Composable
fun TagsView(
    modifier: Modifier = Modifier,
    properties: List<String>,
    type: TagsViewType = TagsViewType.Default,
) {
    TagsView(modifier = modifier, items = properties, horizontalSpacing = 4.dp, verticalSpacing = 4.dp) { item ->
        val shape = RoundedCornerShape(4.dp)
        Text(
            modifier = when (type) {
                TagsViewType.Default, TagsViewType.Wide -> Modifier.background(AppTheme.colors.tagBackground, shape)
                TagsViewType.Magazine -> Modifier.border(1.dp, AppTheme.colors.border, shape)
            }.padding(horizontal = 6.dp, vertical = 2.dp),
            text = item.toString(),
            style = AppTheme.typography.caption,
            color = AppTheme.colors.tagText,
        )
    }
}
