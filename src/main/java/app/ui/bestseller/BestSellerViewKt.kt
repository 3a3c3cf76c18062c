/*
 * Builds a best-seller section: a title row with an icon, a tab row of category names, and a
 * horizontal pager whose pages show each category's activity cards above a view-all button. A
 * single pager state is shared by the tab row and the pager, so both track the same page, and its
 * page count comes from the category list. The device posture sets the layout. Compact screens
 * stack cards and stretch the button to full width, while medium screens pair cards and use a
 * 328dp button. Clicks go straight to the caller's two callbacks.
 */
package app.ui.bestseller

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bestseller.view.ActivityBestSellerViewData
import activity.ActivityBestSellerCardViewData

/**
 * A card click passes that card's view data back. The view-all click passes the category name and
 * the category id converted with toString.
 */
@Composable
public fun ActivityBestSellerView(
    modifier: Modifier = Modifier,
    viewData: ActivityBestSellerViewData,
    onClickViewAllInBestSeller: (text: String, categoryID: String) -> Unit,
    onClickGoodsInBestSeller: (ActivityBestSellerCardViewData) -> Unit
) {
    run {
        // The posture is read once per composition and captured by every page, so both when blocks
        // below branch on the same value.
        val windowSizeType = app.ui.edgetoedge.rememberDevicePosture()
        val categories = viewData.categories
        // The page count is a lambda read from categories.size, so an empty list gives zero pages;
        // the title and tab row still render.
        val pagerState = androidx.compose.foundation.pager.rememberPagerState(pageCount = { categories.size })
        androidx.compose.foundation.layout.Column(modifier = modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 30.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment = androidx.compose.ui.Alignment.Start) {
            run {
                androidx.compose.foundation.layout.Row(modifier = androidx.compose.ui.Modifier.padding(horizontal = 16.dp, vertical = 0.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                    run {
                        androidx.compose.material3.Text(text = viewData.title, color = app.typography.AppTheme.colors.textPrimary, style = app.typography.AppTheme.typography.title)
                        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(6.0.dp))
                        androidx.compose.foundation.Image(painter = androidx.compose.ui.res.painterResource(app.res2.DrawableResources.ic_best_seller), contentDescription = null)
                    }
                }
            }
            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(10.0.dp))
            // Tab labels are mapped from categories in list order, so tab i names the category
            // shown on page i.
            app.ui.components.TabRowView(androidx.compose.ui.Modifier.fillMaxWidth(), pagerState, categories.map { it.name })
            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(10.0.dp))
            // The pager gives pages indexed from 0 up to the count minus one, which index
            // categories directly.
            androidx.compose.foundation.pager.HorizontalPager(state = pagerState, modifier = androidx.compose.ui.Modifier.fillMaxWidth(), verticalAlignment = androidx.compose.ui.Alignment.Top) { page ->
                val category = categories[page]
                run {
                    androidx.compose.foundation.layout.Column(modifier = androidx.compose.ui.Modifier.fillMaxWidth(), horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
                        run {
                            // Compact screens list the cards one per line, wider screens two per row
                            when (windowSizeType) {
                                app.ui.edgetoedge.SizeClass.Compact -> {
                                    for (item in category.activities) {
                                        valraTec.ActivityBestSellerCardView(androidx.compose.ui.Modifier.fillMaxWidth(), item) { onClickGoodsInBestSeller(item) }
                                    }
                                }
                                app.ui.edgetoedge.SizeClass.Medium -> {
                                    // Five activities chunk into rows of 2, 2 and 1, so the last
                                    // row holds one card plus one spacer.
                                    for (rowItems in category.activities.chunked(2)) {
                                        androidx.compose.foundation.layout.Row(modifier = androidx.compose.ui.Modifier.fillMaxWidth(), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                                            for (item in rowItems) {
                                                // Equal weights split each row evenly between its
                                                // cards.
                                                valraTec.ActivityBestSellerCardView(androidx.compose.ui.Modifier.weight(1.0f), item) { onClickGoodsInBestSeller(item) }
                                            }
                                            // Fill the empty slot so a lone card keeps half the width
                                            for (slot in rowItems.size until 2) {
                                                // A one-item row runs this loop once, for slot 1; a
                                                // full row of two skips it.
                                                androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.weight(1.0f))
                                            }
                                        }
                                    }
                                }
                            }
                            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(20.0.dp))
                            // The when is used as an expression, so it has to cover every
                            // SizeClass value for the code to compile.
                            val buttonWidthModifier = when (windowSizeType) {
                                app.ui.edgetoedge.SizeClass.Compact -> androidx.compose.ui.Modifier.fillMaxWidth()
                                app.ui.edgetoedge.SizeClass.Medium -> androidx.compose.ui.Modifier.width(328.dp)
                            }
                            // The width is applied before the padding, so the 16dp on each side
                            // falls inside that width; on medium screens it leaves 296dp for the
                            // button.
                            button.AppButton(
                                modifier = androidx.compose.ui.Modifier.then(buttonWidthModifier).padding(horizontal = 16.dp),
                                size = button.ButtonSize.Medium,
                                text = androidx.compose.ui.res.stringResource(app.res2.StringResources.view_all),
                                bgColor = app.typography.AppTheme.colors.backgroundPrimary,
                                borderColor = androidx.compose.ui.graphics.Color.Gray,
                                textColor = app.typography.AppTheme.colors.textPrimary,
                                onClick = { onClickViewAllInBestSeller(category.name, category.id.toString()) }
                            )
                        }
                    }
                }
            }
        }
    }
}
