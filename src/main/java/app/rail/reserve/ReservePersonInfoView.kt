/*
 * Shows the booker's details for a rail pass booking: a heading, a divider, then a key-value list
 * of name, phone number and email from the view data. Labels come from string resources, so they
 * follow the app's locale, while the values are passed through as given.
 */
package app.rail.reserve

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import app.strings.R as StringR
import app.typography.AppTheme
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData

/**
* 예약자 정보 표시
**/
@Composable
fun ReservePersonInfoView(
  modifier: Modifier = Modifier,
  reservePersonInfo: BookingDetailByWeldaLorPassViewData.ReservePersonInfo,
) {
  // The caller's modifier comes first in the chain, so anything it adds wraps outside this full
  // width and the 16dp horizontal and 20dp vertical padding.
  Column(
    modifier =
      modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 20.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = stringResource(StringR.string.BL_329_H),
      color = AppTheme.colors.textPrimary,
      style = AppTheme.typography.bodyLarge,
    )
    // The divider's 20dp vertical padding puts an equal gap between the heading above and the list
    // below.
    Divider(
      modifier = Modifier.padding(vertical = 20.dp),
      color = AppTheme.semanticColors.border.divider,
    )
    // Rows appear in list order: name, phone, then email. No value is checked for emptiness here;
    // each one goes to the list view as it is.
    keyValueListView(
      list = listOf(
        // 이름
        KeyValueViewData(
          key = stringResource(StringR.string.BL_329_D),
          value = reservePersonInfo.memberName,
        ),
        // 연락처
        KeyValueViewData(
          key = stringResource(StringR.string.BL_329_V),
          value = reservePersonInfo.phoneNum,
        ),
        // 이메일
        KeyValueViewData(
          key = stringResource(StringR.string.BL_329_L),
          value = reservePersonInfo.email,
        ),
      ),
    )
  }
}
