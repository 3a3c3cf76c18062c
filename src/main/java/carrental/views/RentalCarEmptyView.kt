/*
 * Composable for an empty search result: a fixed picture, a title and a hint, all from app
 * resources. The caller's modifier is applied before the screen-filling size and the side padding.
 */
package carrental.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import resources.R

/*
* 차 빌리기 검색 결과 없음
* */
@Composable
fun RentalCarEmptyView(
    modifier: Modifier = Modifier,
) {
    // Centred over the whole list area: an icon, a title and a hint to change the search.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Purely decorative, so it has no content description and screen readers skip it.
        Image(
            painter = painterResource(R.drawable.ic_rental_car_list_empty),
            contentDescription = null
        )
        // 12 dp separates the picture from the title, three times the 4 dp gap between title and
        // hint below.
        Spacer(modifier = Modifier.height(height = 12.dp))
        Text(
            text = stringResource(R.string.rental_car_list_empty_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleMedium,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(height = 4.dp))
        // The hint uses the secondary colour and a smaller style so it reads under the title, and
        // both texts stay centred when they wrap.
        Text(
            text = stringResource(R.string.rental_car_list_empty_description),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.bodySmall,
            textAlign = TextAlign.Center
        )
    }
}
