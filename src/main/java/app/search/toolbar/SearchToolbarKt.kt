/*
 * Builds a search top bar in Jetpack Compose: a back icon, a search field that takes the spare
 * width, and a cart icon, all in one row. SearchToolbarView holds no state. It passes the keyword,
 * hint, focus requester and search callbacks on to SearchView, and the cart count to CartIconView.
 * SearchView keeps one state value, whether the clear icon is shown, keyed to initKeyword. The
 * Enter key, the IME Done action and the search icon all lead to onClickSearch.
 */
package app.search.toolbar

import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.edgetoedge.clickableWithoutRipple
import modifiers.onEnterKey
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.input.InputViewTyped
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import Sj.CartIconView

/**
 * The caller owns the keyword and cart count, so the bar changes only when it is recomposed with
 * new values.
 */
@Composable
fun SearchToolbarView(
    modifier: Modifier = Modifier,
    initKeyword: TextFieldValue,
    hint: String,
    focusRequester: FocusRequester,
    cartCount: Int,
    onFinish: () -> Unit,
    onClickCancel: () -> Unit,
    onClickSearch: () -> Unit,
    onChangeFocus: (Boolean) -> Unit,
    onChangeValue: (TextFieldValue) -> Unit,
    onClickCart: () -> Unit
) {
    // Icons are centered vertically against the input, inside 16dp side and 8dp vertical padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Tapping calls onFinish, and the ripple is clipped to a circle around the arrow.
        Icon(
            painter = painterResource(DrawableResources.arrowBack),
            contentDescription = null,
            modifier = Modifier.roundedRippleClickable(shape = CircleShape, onClick = onFinish),
            tint = AppTheme.colors.icon
        )

        // weight(1f) gives the field all width left after the back icon, the 12dp spacer and the
        // cart icon, so the field shrinks instead of pushing the cart out of the row.
        SearchView(
            modifier = Modifier.weight(1f),
            initKeyword = initKeyword,
            hint = hint,
            focusRequester = focusRequester,
            onClickCancel = onClickCancel,
            onClickSearch = onClickSearch,
            onChangeFocus = onChangeFocus,
            onChangeValue = onChangeValue
        )
        Spacer(modifier = Modifier.width(12.dp))

        // Only the count and the tap callback come from the caller; the tint follows the theme
        // icon color.
        CartIconView(
            count = cartCount,
            color = AppTheme.colors.icon,
            onClickCart = onClickCart
        )
    }
}

@Composable
fun SearchView(
    modifier: Modifier = Modifier,
    initKeyword: TextFieldValue,
    hint: String,
    focusRequester: FocusRequester,
    onClickCancel: () -> Unit,
    onClickSearch: () -> Unit,
    onChangeFocus: (Boolean) -> Unit,
    onChangeValue: (TextFieldValue) -> Unit
) {
    // The clear button is shown only when the initial keyword has text
    var hasInput by remember(initKeyword) { mutableStateOf(initKeyword.text.isNotEmpty()) }

    // hasInput is recomputed only when the caller passes a different initKeyword. For example,
    // going from "" to "shoes" makes it true. Nothing in this function sets it otherwise.
    InputViewTyped(
        modifier = modifier.onEnterKey(onClickSearch),
        initValue = initKeyword,
        hint = hint,
        textStyle = KeyboardOptions(imeAction = ImeAction.Done),
        imeOptions = KeyboardActions(onDone = {
            onClickSearch()
        }),
        shape = focusRequester,
        interactionSource = { _ ->
            Spacer(modifier = Modifier.width(8.dp))
            if (hasInput) {
                // The clear icon has no ripple. It goes away only after the caller passes back an
                // initKeyword with empty text.
                Image(
                    painter = painterResource(DrawableResources.clear),
                    contentDescription = null,
                    modifier = Modifier
                        .clickableWithoutRipple {
                            onClickCancel()
                        }
                )
                // This 20dp gap exists only together with the clear icon, so without that icon the
                // search icon sits 8dp from the text.
                Spacer(modifier = Modifier.width(20.dp))
            }
            Image(
                painter = painterResource(DrawableResources.search),
                contentDescription = null,
                modifier = Modifier
                    .clickableWithoutRipple(onClick = onClickSearch)
            )
        },
        onValueChange = onChangeFocus,
        onChangeValue = onChangeValue
    )
}
