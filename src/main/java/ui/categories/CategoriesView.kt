/*
 * Lays out a horizontally scrollable block of category chips in one or two rows and passes taps
 * back to the caller. CategoriesView estimates each chip's width with a text measurer and sums the
 * widths. When the total is more than twice the window width, it splits the list into two rows
 * near the halfway mark. Each row is drawn by CategoriesRowView, which picks the filled "all" pill
 * or the bordered image chip for each item. A tap on a chip with one child passes that child
 * straight to onClickCategory. With several children it opens ModalByChildrenCategories, whose
 * picks go to the same callback, and a chip with no children ignores the tap.
 */
package ui.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import categories.modal.ModalByChildrenCategories
import app.category.view.CategoryViewData
import app.typography.AppTheme
import app.ui.R
import app.ui.components.Image
import app.ui.edgetoedge.clickableSized

/**
 * Filled pill with an icon, used for the "all" entry of a category group.
 */
@Composable
private fun AllCategoryItemView(
    modifier: Modifier = Modifier,
    category: CategoryViewData,
    onClick: () -> Unit,
) {
    // The filled background uses the primary color, and the icon and text below use onPrimary so
    // they contrast with it.
    val background = AppTheme.colors.primary
    Row(
        modifier = modifier
            .background(
                color = background,
                shape = RoundedCornerShape(60.dp),
            ).clickableSized(
                size = 60.dp,
                onClick = onClick,
            ).padding(
                start = 6.dp,
                top = 6.dp,
                end = 12.dp,
                bottom = 6.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Every "all" pill shows the same drawable icon, and contentDescription is null, so the
        // icon is treated as decorative and the name Text carries the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_all_category),
            contentDescription = null,
            modifier = Modifier.padding(6.dp),
            tint = AppTheme.colors.onPrimary,
        )

        Text(
            text = category.name,
            color = AppTheme.colors.onPrimary,
            style = AppTheme.typography.caption,
        )
    }
}

/**
 * Draws one horizontal row of chips with 10.dp gaps and holds the state of which chip's children
 * are shown in a modal. Both chip kinds follow the same tap rule: no children does nothing, one
 * child is forwarded as the chosen leaf, and two or more set selectedCategory.
 */
@Composable
private fun CategoriesRowView(
    modifier: Modifier = Modifier,
    categories: List<CategoryViewData>,
    borderColor: Color,
    onClickCategory: (category: CategoryViewData) -> Unit
) {
    // This is non-null while a modal is open. It is held per row instance, so the first and second
    // rows each keep their own selection.
    var selectedCategory: CategoryViewData? by remember { mutableStateOf<CategoryViewData?>(null) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        categories.forEachIndexed { _, category ->
            if (category.isAllCategory()) {
                AllCategoryItemView(
                    category = category,
                    onClick = {
                        if (category.child.isEmpty()) return@AllCategoryItemView
                        if (category.child.count() == 1) {
                            // One sub-item. Treat like leaf.
                            onClickCategory(category.child.first())
                        } else {
                            // More than one subitems. Expand sub-categories.
                            selectedCategory = category
                        }
                    }
                )
            } else {
                CategoryItemView(
                    category = category,
                    color = borderColor,
                    onClick = {
                        if (category.child.isEmpty()) return@CategoryItemView
                        if (category.child.count() == 1) {
                            // One sub-item. Treat like leaf.
                            onClickCategory(category.child.first())
                        } else {
                            // More than one subitems. Expand sub-categories.
                            selectedCategory = category
                        }
                    }
                )
            }
        }
    }

    // Composed after the Row, this appears once selectedCategory is set and goes away on dismiss
    // by clearing it. Picks made in the modal go straight to the caller's onClickCategory.
    selectedCategory?.let { category ->
        ModalByChildrenCategories(
            category = category,
            onDismiss = { selectedCategory = null },
            onClickCategory = onClickCategory,
        )
    }
}

/**
 * Sizes the chips, decides the row split, and wraps the rows in a horizontal scroller so rows
 * wider than the window can be scrolled.
 */
@Composable
fun CategoriesView(
    modifier: Modifier = Modifier,
    categories: List<CategoryViewData>,
    borderColor: Color,
    onClickCategory: (category: CategoryViewData) -> Unit
) {
    val density = LocalDensity.current
    // Chip widths must be predicted before the rows are composed, because the row split depends on
    // them.
    val textMeasurer = rememberTextMeasurer()

    // includes horizontal padding
    var accumulatedWidth = 32.dp
    val textStyle = AppTheme.typography.caption

    // The estimated chip width follows the CategoryItemView layout. For a name measuring 50.dp,
    // the chip is 6 + 28 + 8 + 50 + 12 = 104.dp.
    val measureItemWidth: (CategoryViewData) -> Dp = remember {
        { category: CategoryViewData ->
            val textWidth = textMeasurer.measure(
                text = AnnotatedString(category.name),
                style = textStyle,
            ).size.width

            // Row [
            //   padding(start = 6.dp),
            //   Image(size(28.dp)),
            //   Spacer(8.dp),
            //   Text(width(textWidth.dp)),
            //   padding(end = 12.dp)
            // ]
            6.dp +
                28.dp +
                8.dp +
                with(density) { textWidth.toDp() } +
                12.dp
        }
    }
    // The window width is converted to dp to match the width estimates. It is a key of the split
    // below, so a change in window size recomputes the rows.
    val screenWidth = with(density) { LocalWindowInfo.current.containerSize.width.toDp() }

    // Adds each chip width, plus a 10.dp gap after every item except the last, onto the 32.dp
    // start value. It reruns only when categories change. For three 104.dp chips the total is 32 +
    // 312 + 20 = 364.dp.
    val contentWidth = remember(categories) {
        categories.forEachIndexed { index, category ->
            accumulatedWidth = accumulatedWidth + measureItemWidth(category) +
                (if (index < categories.lastIndex) 10 else 0).dp
        }
        // With an empty list the sum stays at 32.dp, and both rows end up empty whichever branch
        // runs, so nothing is drawn.
        accumulatedWidth
    }

    // Up to two screen widths everything stays in one row, otherwise the items are split into two rows.
    val (firstRow, secondRow) = remember(categories, screenWidth) {
        val first = ArrayList<CategoryViewData>()
        val second = ArrayList<CategoryViewData>()
        // With a 360.dp window the threshold is 720.dp, so a 364.dp total keeps every chip in
        // first and leaves second empty.
        if (contentWidth <= screenWidth * 2) {
            first.addAll(categories)
            Pair(first, second)
        } else {
            // This is a greedy split: a chip joins the first row while the running width, counting
            // each chip plus its 10.dp gap, has not passed half of contentWidth. Eight 100.dp
            // chips give contentWidth 902.dp and a half of 451.dp. The running widths 0, 110, 220,
            // 330 and 440 all pass the check, so five chips go to first and three go to second.
            var rowWidth = 0.dp
            val halfWidth = contentWidth / 2
            for (category in categories) {
                val itemWidth = measureItemWidth(category)
                // The check is made before adding a chip, so the first row can end up longer than
                // half. Once the running width passes half it stops growing, and every later chip
                // goes to the second row in list order.
                if (rowWidth <= halfWidth) {
                    rowWidth = rowWidth + (itemWidth + 10.dp)
                    first.add(category)
                    continue
                }
                second.add(category)
            }
            Pair(first, second)
        }
    }

    // The scroll sits on the outer Row, so both rows scroll together as one block.
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .fillMaxWidth(),
    ) {
        // The 16.dp padding on each side is the 32.dp counted at the start of accumulatedWidth.
        // The 10.dp vertical spacing separates the two rows.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each row is composed only when it has items, so a single-row layout adds no empty
            // row or extra spacing.
            if (firstRow.isNotEmpty()) {
                CategoriesRowView(
                    categories = firstRow,
                    borderColor = borderColor,
                    onClickCategory = onClickCategory,
                )
            }
            if (secondRow.isNotEmpty()) {
                CategoriesRowView(
                    categories = secondRow,
                    borderColor = borderColor,
                    onClickCategory = onClickCategory,
                )
            }
        }
    }
}

/**
 * Bordered chip for ordinary categories: a 28.dp image, an 8.dp gap and then the name, the layout
 * whose widths measureItemWidth adds up.
 */
@Composable
private fun CategoryItemView(
    modifier: Modifier = Modifier,
    category: CategoryViewData,
    color: Color,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .border(
                width = 1.dp,
                color = color,
                shape = RoundedCornerShape(60.dp),
            ).clickableSized(
                size = 60.dp,
                onClick = onClick,
            ).padding(
                start = 6.dp,
                top = 6.dp,
                end = 12.dp,
                bottom = 6.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image is loaded from category.imageUrl and scaled to fit inside the 28.dp box
        // without cropping.
        Image(
            modifier = Modifier.size(28.dp),
            model = category.imageUrl,
            contentScale = ContentScale.Fit,
        )

        Spacer(modifier = Modifier.width(8.dp))

        // The name uses the caption style, the same textStyle that CategoriesView measures with,
        // so the width estimate matches the drawn text.
        Text(
            text = category.name,
            color = AppTheme.colors.primary,
            style = AppTheme.typography.caption,
        )
    }
}
