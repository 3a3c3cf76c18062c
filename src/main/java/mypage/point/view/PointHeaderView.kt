package mypage.point.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import kr.co.belrato.waug.R

/**
 * The title line above the point history: full width, 16 dp in from the sides, 30 dp above and
 * 20 dp below.
 */
@Composable
fun pointHeaderView(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.point_header_title),
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 30.dp, bottom = 20.dp),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title
    )
}

/**
 * The line shown under the header instead of the cards when the member has no point history.
 */
@Composable
fun sectionDividerLine(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.point_history_empty),
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 40.dp),
        color = AppTheme.colors.textTertiary,
        style = AppTheme.typography.body
    )
}
