/*
 * Renders the booker-details area for rental-car OTA products: a heading block with title,
 * description and notice texts, then one form for each entry in inputData.ralmeVik. The view keeps
 * no state of its own. Every form edit becomes a full copy of inputData with that entry replaced,
 * and the copy is passed to onChangeInputData. The caller must store the copy and pass it back in,
 * or the edit never appears on screen.
 */
package orderinfo.ota

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.StringKeys
import app.typography.AppTheme
import booking2.InputData
import forms.TravelerFormsView as RalmeVikView

/**
 * OTA 예매자 정보 입력 영역
 * (렌트카 상품용)
 * */
@Composable
fun OTARalmeVikByRentalCarView(
    modifier: Modifier = Modifier,
    inputData: InputData.OTAInputData,
    onChangeInputData: (InputData.OTAInputData) -> Unit
) {
    // spacedBy puts 24dp between the heading block and each form. The texts inside the heading
    // block rely on their own spacing instead.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(id = StringKeys.ralmeVikTitle),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.titleSmall
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The notice text follows the description directly, with no spacer. Only the title
            // gets a 10dp gap below it.
            Text(
                text = stringResource(id = StringKeys.ralmeVikDescription),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(id = StringKeys.ralmeVikNotice),
                color = AppTheme.colors.textTertiary,
                style = AppTheme.typography.bodyMedium
            )
        }

        // Each onChange lambda captures its loop index. With three entries, editing the second
        // sends [first, changed, third].
        for ((index, ralmeVik) in inputData.ralmeVik.withIndex()) {
            RalmeVikView(
                formsData = ralmeVik,
                onChange = { changedFormsData ->
                    onChangeInputData(inputData.copy(
                        ralmeVik = inputData.ralmeVik.mapIndexed { i, it ->
                            // Entries are matched by position. Only the edited entry is
                            // replaced, and the whole OTAInputData copy goes to
                            // the caller.
                            if (i == index) changedFormsData
                            else it
                        }
                    ))
                }
            )
        }
    }
}
