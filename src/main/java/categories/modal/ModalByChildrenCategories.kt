/*
 * Shows a category's child categories as a two-column grid inside a bottom sheet and reports which
 * child the user picks. One lazy grid state is created here and handed to both ModalBottomView and
 * the grid, so both work from the same scroll state. A tap on a cell first passes the child to
 * onClickCategory. It then calls the dismiss callback that ModalBottomView gives to its content,
 * so the caller learns the choice before the sheet is asked to close.
 */
package categories.modal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.category.view.CategoryViewData
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.clickableWithoutRipple
import app.ui.components.Image

@Composable
fun categoriesModalContent(
    modifier: Modifier = Modifier,
    category: CategoryViewData,
    onDismiss: () -> Unit,
    onClickCategory: (CategoryViewData.ChildCategory) -> Unit
) {
    // remember keeps the same state object across recompositions, so the scroll position survives
    // redraws.
    val state = rememberLazyGridState()

    ModalBottomView(
        modifier = modifier,
        state = state,
        title = category.name,
        color = AppTheme.colors.background,
        onDismissRequest = onDismiss
    ) { onDismissRequest ->
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            color = AppTheme.palette.line.divider
        )
        // With two fixed columns, children fill the grid row by row; five children give three rows
        // with a single cell in the last.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth(),
            state = state,
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items(
                count = category.child.size,
                key = { index -> "$index-${category.child[index]}" }
            ) { index ->
                val childCategory = category.child[index]
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clickableWithoutRipple(8.dp) {
                            onClickCategory(childCategory)
                            // This uses the dismiss lambda supplied by ModalBottomView rather than
                            // calling onDismiss directly.
                            onDismissRequest()
                        }
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(modifier = Modifier.size(34.dp), icon = childCategory.icon, contentScale = ContentScale.Fit)
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = childCategory.name,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body
                    )
                }
            }
        }
    }
}
