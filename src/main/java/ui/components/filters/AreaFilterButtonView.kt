package ui.components.filters

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.cta.CtaTwoButtonView
import cta.CtaButtonInfo
import app.res2.StringResources

@Composable
fun AreaFilterButtonView(
    modifier: Modifier = Modifier,
    originalAreas: List<String>?,
    selectedAreas: List<String>?,
    onClickClear: () -> Unit,
    onClickAdapt: () -> Unit
) {
    // Adapt is enabled only when the two lists differ after sorting; when both are null they compare
    // equal and Adapt stays disabled.
    val areListsDiff = originalAreas?.sorted() != selectedAreas?.sorted()
    // Null and empty both count as nothing selected, so Clear is disabled.
    val isAreaSelected = selectedAreas.isNullOrEmpty().not()
    CtaTwoButtonView(
        modifier = modifier,
        primaryButton = CtaButtonInfo(
            text = stringResource(StringResources.adaptLabel),
            isEnabled = areListsDiff,
            onClick = onClickAdapt
        ),
        secondaryButton = CtaButtonInfo(
            text = stringResource(StringResources.clearLabel),
            isEnabled = isAreaSelected,
            onClick = onClickClear
        )
    )
}
