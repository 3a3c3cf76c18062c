package ui.guestcount

import B.background
import H.padding
import O.RoundedCornerShape
import androidx.compose.runtime.Composable
import app.res3.StringRes
import app.typography.AppTheme
import e1.StringResources
import w1.dp
import y0.Modifier

@Composable
fun SelectAdultCountView(
    modifier: Modifier = Modifier,
    count: Int,
    onChangeAdultCount: (Int) -> Unit
) {
    // Background is applied before padding, so the rounded surface also covers the 20dp padding.
    val modifierExtension =
        modifier
            .background(
                AppTheme.colors.surface,
                RoundedCornerShape(20.dp)
            )
            .padding(20.dp)

    // Disabling the buttons at the bounds keeps the count within 1 to 10; the callbacks themselves
    // never clamp.
    SelectGuestCountContent(
        modifier = modifierExtension,
        title = StringResources.stringResource(StringRes.adultCountTitle),
        description = StringResources.stringResource(StringRes.adultCountDescription),
        count = count,
        enablePlus = count < 10,
        enableMinus = count > 1,
        onClickMinus = { onChangeAdultCount(count - 1) },
        onClickPlus = { onChangeAdultCount(count + 1) }
    )
}
