package providerinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme

/**
 * The provider block at the end of an agency detail: name, phone, address and e-mail, each
 * through its own format string. Every line is shown, even for a blank field.
 */
@Composable
fun ProviderInfoView(
    modifier: Modifier = Modifier,
    providerInfoViewData: ProviderInfo,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        listOf(
            stringResource(StringResources.providerName, providerInfoViewData.name),
            stringResource(StringResources.telFormat, providerInfoViewData.tel),
            stringResource(StringResources.addressFormat, providerInfoViewData.address),
            stringResource(StringResources.emailFormat, providerInfoViewData.email),
        ).forEach { line ->
            Text(
                text = line,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption
            )
        }
    }
}
