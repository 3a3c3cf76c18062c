/*
 * Shows the area-filter search field by handing the keyword, hint, focus requester and a Search
 * IME action to InputView. Each edit goes straight to the caller through onChangeValue, so the
 * caller holds the text and decides which initKeyword to pass back. The leading slot draws an 8dp
 * gap and then the search icon. When the current initKeyword is non-empty, a tappable close icon
 * and a 20dp gap come between them.
 */
package areafilter

import app.res2.DrawableResources
import app.ui.edgetoedge.clickableWithoutRipple
import app.ui.input.InputView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

/**
 * 지역 필터 검색 필드 뷰
 */
@Composable
fun AreaFilterSearchView(
    modifier: Modifier = Modifier,
    initKeyword: TextFieldValue,
    hint: String,
    focusRequester: FocusRequester,
    onClickCancel: () -> Unit,
    onChangeValue: (TextFieldValue) -> Unit,
) {
    // Whether the initial keyword had text; only recomputed when initKeyword changes
    val hasTextState = remember(initKeyword) { mutableStateOf(initKeyword.text.isNotEmpty()) }

    InputView(
        modifier = modifier,
        initValue = initKeyword,
        hint = hint,
        imeOptions = KeyboardOptions(imeAction = ImeAction.Search),
        focusRequester = focusRequester,
        leadingIcon = { _ ->

            Spacer(modifier = Modifier.width(8.dp))

            if (hasTextState.value) {
                // The close icon shows only for a non-empty keyword. Because the flag follows
                // initKeyword, it appears or disappears only after the caller passes back an
                // updated value.
                Image(
                    painter = painterResource(DrawableResources.closeIcon),
                    contentDescription = null,
                    modifier = Modifier.clickableWithoutRipple {
                        // Clearing is left to the caller, since nothing here resets the field's
                        // text.
                        onClickCancel.invoke()
                    }
                )
                Spacer(modifier = Modifier.width(20.dp))
            }

            Image(
                painter = painterResource(DrawableResources.searchIcon),
                contentDescription = null
            )
        },
        onValueChange = onChangeValue
    )

}
