/*
 * Renders the booking agency phone section as a full-width padded column with a heading and a
 * full-width call button. A tap runs from the button's onClick through callAgency to the caller's
 * onClickCall. The composable never dials itself and leaves the call action entirely to its
 * caller.
 */
package accommodation.detail.compose

import accommodation.detail.AccommodationDetail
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
import app.res3.StringRes
import app.typography.AppTheme
import app.ui.button.ActionButton
import button.ButtonSize

/**
 * 예약업체 전화번호 영역
 *
 * - 제목 텍스트와 전화하기 버튼을 포함합니다.
 * - 버튼을 누르면 agencyPhone의 phone 번호를 onClickCall로 전달합니다.
 */
@Composable
fun AgencyPhoneView(
    modifier: Modifier = Modifier,
    agencyPhone: AccommodationDetail.AgencyPhone,
    onClickCall: (String) -> Unit
) {
    // The caller's modifier comes first in the chain and then gets full width and 16dp/30dp
    // padding, so any padding the caller adds sits outside this inner padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 30.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(StringRes.agencyPhoneTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body1,
        )

        // The button gets a fresh Modifier instead of the parameter, so the caller's modifier
        // shapes only the outer column.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringRes.agencyPhoneCall),
            size = ButtonSize.Medium,
            onClick = {
                callAgency(
                    onClickCall = onClickCall,
                    agencyPhone = agencyPhone,
                )
            },
        )
    }
}

/**
 * AgencyPhone 클릭 시 callback으로 phone number만 전달합니다.
 */
private fun callAgency(
    onClickCall: (String) -> Unit,
    agencyPhone: AccommodationDetail.AgencyPhone,
) {
    // The callback receives only the phone string, so callers need no knowledge of the AgencyPhone
    // model.
    onClickCall(agencyPhone.phone)
}
