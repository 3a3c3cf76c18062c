/*
 * Shows one line of title text from a string resource, inset 16 dp on each side. The padding comes
 * after the caller's modifier, so a background the caller sets also covers that inset.
 */
package app.header

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import kr.co.belrato.waug.R

/**
 * Title above the rows of a search result.
 */
@Composable
fun SearchHeaderView(
    modifier: Modifier = Modifier,
) {
    Text(
        text = stringResource(R.string.search_result_header),
        modifier = modifier.padding(horizontal = 16.dp),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.sectionTitle,
    )
}
