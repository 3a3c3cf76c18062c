/*
 * Draws a two-level category picker whose selection lives with the caller: the composable keeps no
 * state of its own, reads the chosen parent and child ids, and reports changes through the two
 * callbacks. The top row holds a fixed leading tab followed by one tab per parent category. A tab
 * matches the selection by categoryId, not by object equality. The second row appears only when
 * the selected parent has children, and CategoryTab draws every top tab the same way.
 */
package search.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.search3.SearchFilter
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import designsystem.R

/**
 * The parent categories as tabs, led by an "all" tab that clears the category, and under them the
 * selected category's children as chips. Chips toggle: the chosen ids are reported in the
 * children's order, and an empty choice is reported as null (no child filter).
 */
@Composable
fun SearchedCategoriesTabs(
    modifier: Modifier = Modifier,
    categories: List<SearchFilter.Category>,
    selectedCategory: SearchFilter.Category?,
    selectedChildCategories: List<Long>?,
    onSelectCategory: (SearchFilter.Category?) -> Unit,
    onSelectChildCategories: (List<Long>?) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth().background(AppTheme.colors.background)) {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 10.dp),
        ) {
            // The leading tab is selected only when no category is, and a tap while it is already
            // selected reports nothing, so the caller sees only real changes.
            item {
                CategoryTab(
                    name = stringResource(R.string.search_category_all),
                    selected = selectedCategory == null,
                    onClick = { if (selectedCategory != null) onSelectCategory(null) },
                )
            }
            // Tabs are keyed by categoryId, so the ids must be unique within categories, since
            // LazyRow rejects duplicate keys; comparing ids also lets a selectedCategory from
            // another list instance still match.
            items(categories, key = { it.categoryId }) { category ->
                CategoryTab(
                    name = category.name,
                    selected = category.categoryId == selectedCategory?.categoryId,
                    onClick = { if (category.categoryId != selectedCategory?.categoryId) onSelectCategory(category) },
                )
            }
        }
        HorizontalDivider(color = AppTheme.colors.divider)

        // A null selection and a parent with no children both give an empty list, so the chip row
        // is left out entirely rather than shown empty.
        val children = selectedCategory?.children.orEmpty()
        if (children.isNotEmpty()) {
            LazyRow(
                modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A null selectedChildCategories counts as nothing checked, so every chip starts
                // unchecked.
                items(children, key = { it.categoryId }) { child ->
                    val checked = selectedChildCategories?.contains(child.categoryId) == true
                    val shape = RoundedCornerShape(16.dp)
                    Text(
                        modifier = Modifier
                            .background(if (checked) AppTheme.colors.selectedBackground else AppTheme.colors.background, shape)
                            .border(1.dp, if (checked) AppTheme.colors.selectedBorder else AppTheme.colors.border, shape)
                            .roundedRippleClickable(cornerRadius = 16.dp) {
                                // Toggling works on a set: with [3, 1] chosen, tapping unchecked
                                // chip 2 gives {3, 1, 2}, and tapping checked chip 1 gives {3};
                                // duplicates in the incoming list collapse here.
                                val chosen = selectedChildCategories.orEmpty().toSet().let {
                                    if (checked) it - child.categoryId else it + child.categoryId
                                }
                                // Reordering by the children: with children 1, 2, 3 and chosen {3,
                                // 1, 2}, the result is [1, 2, 3]; a chosen id that is no longer
                                // among the children is dropped.
                                val ordered = children.map { it.categoryId }.filter { it in chosen }
                                // Unchecking the last chip reports null rather than an empty list.
                                onSelectChildCategories(ordered.ifEmpty { null })
                            }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        text = child.name,
                        color = if (checked) AppTheme.colors.selected else AppTheme.colors.textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTheme.typography.caption,
                    )
                }
            }
        }
    }
}

@Composable
private fun CategoryTab(name: String, selected: Boolean, onClick: () -> Unit) {
    // IntrinsicSize.Max makes the column as wide as its widest child, the text, so the divider,
    // which fills the width it is given, stays the length of the text; the padding comes after the
    // clickable, so the ripple also covers it.
    Column(
        modifier = Modifier
            .width(IntrinsicSize.Max)
            .roundedRippleClickable(cornerRadius = 6.dp, onClick = onClick)
            .padding(horizontal = 6.dp),
    ) {
        Text(
            modifier = Modifier.padding(vertical = 12.dp),
            text = name,
            color = if (selected) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary,
            style = if (selected) AppTheme.typography.bodyStrong else AppTheme.typography.body,
        )
        // The selected tab is underlined across its text width.
        HorizontalDivider(
            thickness = 2.dp,
            color = if (selected) AppTheme.colors.primary else AppTheme.colors.background,
        )
    }
}
