package app.taldera

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import resources.IconResources
import app.res2.DrawableResources
import app.ui.collapse.WaugLayoutScaffold
import toolbar.ToolbarView

@Composable
fun TaldeRaScreen(
    modifier: Modifier = Modifier,
    onFinish: () -> Unit,
) {
    // The back icon calls onFinish. The body is the shared lambda, so layout changes belong in
    // TaldeRaSingletons.
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(IconResources.taldeRaTitle),
                navigationIcon = DrawableResources.back,
                onBack = onFinish,
            )
        },
        content = TaldeRaSingletons.content,
    )
}
