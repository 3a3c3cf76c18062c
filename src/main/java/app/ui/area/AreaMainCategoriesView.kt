/*
 * Lays out an area's category list above a full-width outlined "all goods" button, inside one
 * surface-coloured column. Taps on a category go straight to `onClickCategory`, and taps on the
 * button go to `onClickAllGoods`. Neither callback is wrapped or filtered here.
 */
package app.ui.area

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import ui.categories.CategoriesView
import ui.categories.Category
import button.BoxButtonView
import button.ButtonSize

@Composable
fun AreaMainCategoriesView(
    modifier: Modifier = Modifier,
    categories: List<Category>,
    onClickCategory: (category: Category) -> Unit,
    onClickAllGoods: () -> Unit,
) {
    // Padding is applied before `background`, so the 20dp top and 10dp bottom margins stay outside
    // the surface colour and show whatever is behind this column.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 10.dp)
            .background(AppTheme.colors.surface)
    ) {
        CategoriesView(
            categories = categories,
            backgroundColor = AppTheme.colors.categoryBackground,
            onCategoryClick = onClickCategory,
        )
        // A fixed 24dp gap keeps the button apart from the category list.
        Spacer(modifier = Modifier.height(24.dp))
        // A transparent fill with a 1dp accent border gives the button its outlined look, and the
        // icon is passed through the `content` slot.
        BoxButtonView(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            variant = ButtonSize.Large,
            text = stringResource(StringResources.allGoods),
            color = Color.Transparent,
            contentColor = AppTheme.colors.accent,
            borderWidth = 1.dp,
            borderColor = AppTheme.colors.accent,
            content = {
                Icon(
                    painter = painterResource(DrawableResources.allGoodsIcon),
                    contentDescription = null,
                    tint = AppTheme.colors.accent,
                )
            },
            onClick = onClickAllGoods
        )
    }
}
