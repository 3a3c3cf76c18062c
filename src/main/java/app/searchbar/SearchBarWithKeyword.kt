package app.searchbar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import app.typography.AppTheme

/**
 * One-line search box for a screen that keeps the keyword itself: shows [text] ([placeholder] while
 * it is empty) and reports each edit to [onTextChanged]. The keyboard's search key runs
 * [onClickSearch]; the trailing button is a search icon (the same action) while the box is empty and
 * a clear button ([onClearKeyword]) once it holds text.
 */
@Composable
fun searchBarView(
    modifier: Modifier = Modifier,
    text: String,
    placeholder: String,
    onTextChanged: (String) -> Unit,
    onClearKeyword: () -> Unit,
    onClickSearch: () -> Unit,
) {
    OutlinedTextField(
        modifier = modifier.fillMaxWidth(),
        value = text,
        onValueChange = onTextChanged,
        singleLine = true,
        textStyle = AppTheme.typography.body,
        placeholder = { Text(text = placeholder, style = AppTheme.typography.body) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onClickSearch() }),
        trailingIcon = {
            if (text.isNotEmpty()) {
                IconButton(onClick = onClearKeyword) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            } else {
                IconButton(onClick = onClickSearch) {
                    Icon(imageVector = Icons.Filled.Search, contentDescription = null)
                }
            }
        },
    )
}

/**
 * Search box whose field is reached through [focusRequester], with [hint] while it is empty. The
 * keyboard's search key runs [onSearch]. The trailing search button runs [onSearch] once the box
 * holds text; on an empty box it runs [onClick] instead (the caller moves the focus into it).
 */
@Composable
fun searchBarView(
    modifier: Modifier = Modifier,
    text: String,
    hint: String,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    onSearch: () -> Unit,
    onTextChanged: (String) -> Unit,
) {
    OutlinedTextField(
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        value = text,
        onValueChange = onTextChanged,
        singleLine = true,
        textStyle = AppTheme.typography.body,
        placeholder = { Text(text = hint, style = AppTheme.typography.body) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
        trailingIcon = {
            IconButton(onClick = { if (text.isEmpty()) onClick() else onSearch() }) {
                Icon(imageVector = Icons.Filled.Search, contentDescription = null)
            }
        },
    )
}


/**
 * Search box whose field is reached through [focusRequester], with [hint] while it is empty. The
 * keyboard's search key runs [onSearch]. Once the box holds text, a trailing clear button runs
 * [onClear] (the caller empties the keyword); an empty box shows no button.
 */
@Composable
fun searchBarView(
    modifier: Modifier = Modifier,
    text: String,
    hint: String,
    focusRequester: FocusRequester,
    onTextChanged: (String) -> Unit,
    onClear: () -> Unit,
    onSearch: () -> Unit,
) {
    OutlinedTextField(
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        value = text,
        onValueChange = onTextChanged,
        singleLine = true,
        textStyle = AppTheme.typography.body,
        placeholder = { Text(text = hint, style = AppTheme.typography.body) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
        trailingIcon = {
            if (text.isNotEmpty()) {
                IconButton(onClick = onClear) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
        },
    )
}
