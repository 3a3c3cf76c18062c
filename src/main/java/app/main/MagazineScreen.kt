package app.main

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import magazine.area.filter.MagazineAreaFilterViewData
import magazine.main.MagazineNaviPage

/**
 * Magazine tab: the magazine page, padded above the bottom bar. A reselect of the tab scrolls
 * the list back to the top.
 */
@Composable
fun MagazineScreen(
    modifier: Modifier = Modifier,
    showToast: (String) -> Unit,
    onFinish: () -> Unit,
    onRequestSignIn: () -> Unit,
    onClickMagazine: (Long) -> Unit,
    onClickAreaFilter: (ActivityResultLauncher<Intent>, List<MagazineAreaFilterViewData>, List<Long>) -> Unit,
    bottomBarHeight: Dp,
    reselectCount: Int
) {
    MagazineNaviPage(
        modifier = modifier,
        extraPadding = bottomBarHeight,
        showToast = { message -> showToast(message.message) },
        onFinish = onFinish,
        onRequestSignIn = onRequestSignIn,
        onClickMagazine = { magazine -> onClickMagazine(magazine.id) },
        // No selection is passed on as an empty list.
        onClickAreaFilter = { launcher, areaGroups, selectedAreaIds ->
            onClickAreaFilter(launcher, areaGroups, selectedAreaIds ?: emptyList())
        },
        scrollToTopTrigger = reselectCount
    )
}
