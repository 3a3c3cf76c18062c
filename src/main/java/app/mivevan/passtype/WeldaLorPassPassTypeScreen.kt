/*
 * Builds a static screen that shows pass-type information. The top bar has a title and a
 * navigation icon that calls onFinish. The body hands PassTypeGroupList two fixed groups, each
 * made of a section heading and three lines of text taken from string resources. Nothing is held
 * in state, so the navigation click is the only interaction, and it goes straight back to the
 * caller.
 */
package app.mivevan.passtype

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import app.ui.collapse.AppLayoutScaffold
import app.ui.topbar.AppTopBar
import designsystem.R
import passtypedata.PassTypeGroup
import passtypeview.PassTypeGroupList
import app.res2.StringResources

/**
 * The caller decides what finishing means. Tapping the navigation icon does nothing else here
 * except invoke onFinish.
 */
@Composable
fun WeldaLorPassPassTypeScreen(
    modifier: Modifier = Modifier,
    onFinish: () -> Unit,
) {
    // The group list is built inside the content lambda, and every label is read with
    // stringResource during composition. Because of this, the text is resolved again on each
    // recomposition from the current resources rather than being kept.
    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            AppTopBar(
                title = stringResource(StringResources.passTypeTitle),
                navigationIcon = R.drawable.ic_finish,
                onNavigationClick = onFinish,
            )
        },
        content = {
            PassTypeGroupList(
                items = listOf(
                    PassTypeGroup(
                        parent = stringResource(StringResources.passTypeFirstSection),
                        children = listOf(
                            stringResource(StringResources.passTypeFirstSectionFirstLine),
                            stringResource(StringResources.passTypeFirstSectionSecondLine),
                            stringResource(StringResources.passTypeFirstSectionThirdLine),
                        )
                    ),
                    PassTypeGroup(
                        parent = stringResource(StringResources.passTypeSecondSection),
                        children = listOf(
                            stringResource(StringResources.passTypeSecondSectionFirstLine),
                            stringResource(StringResources.passTypeSecondSectionSecondLine),
                            stringResource(StringResources.passTypeSecondSectionThirdLine)
                        )
                    )
                )
            )
        },
    )
}

/**
 * The preview passes an empty onFinish, so tapping the navigation icon in the preview has no
 * effect.
 */
@Preview
@Composable
private fun WeldaLorPassPassTypeScreenPreview() {
    WeldaLorPassPassTypeScreen(
        onFinish = {},
    )
}
