/*
 * Renders the bottom of a my-page screen: two full-width actions for terms and operator info, then
 * a centered row with the app version and, when a member is present, a divider and a sign-out
 * label. It holds no state; every tap goes to the caller's lambdas, and only the nullability of
 * memberInfo decides whether sign-out is shown.
 */
package footer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton2 as OnMagazineClick
import button.ButtonSize
import app.member.viewdata.MemberInfoViewData
import app.ui.edgetoedge.clickableWithoutRipple as noRippleClickable
import resources.R
import app.typography.AppTheme

/**
 * memberInfo is only tested for null and none of its fields are read, so any non-null value shows
 * sign-out.
 */
@Composable
internal fun MyPageFooterView(
    modifier: Modifier = Modifier,
    memberInfo: MemberInfoViewData?,
    appVersion: String,
    onClickTerms: () -> Unit,
    onClickWaugCompanyInfo: () -> Unit,
    onClickSignOut: () -> Unit,
) {
    // The caller's modifier comes first in the chain, so any padding it adds sits outside the 16
    // dp and 30 dp insets.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 30.dp),
    ) {
        OnMagazineClick(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(R.string.mypage_btn_terms),
            size = ButtonSize.Medium,
            onClick = onClickTerms,
        )
        Spacer(modifier = Modifier.height(12.dp))

        OnMagazineClick(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(R.string.mypage_operator_info),
            size = ButtonSize.Medium,
            onClick = onClickWaugCompanyInfo,
        )
        Spacer(modifier = Modifier.height(12.dp))

        // IntrinsicSize.Min limits the height to the tallest text, which gives the VerticalDivider
        // a bounded height to fill instead of the full incoming maximum.
        Box(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This uses the same padding as the sign-out label, so both sides of the divider
                // stay balanced.
                Text(
                    text = appVersion,
                    modifier =
                        Modifier.padding(
                            horizontal = 18.dp,
                            vertical = 10.dp,
                        ),
                    color = AppTheme.colors.gray(),
                    style = AppTheme.typography.caption_12_regular,
                )

                // Sign-out is offered only when a member is signed in
                if (memberInfo != null) {
                    // With 10 dp of vertical text padding on each side, 14 dp here makes the
                    // divider 8 dp shorter than the text line itself.
                    VerticalDivider(
                        modifier = Modifier.padding(vertical = 14.dp),
                        color = AppTheme.colors.lightGray(),
                    )

                    // The clickable comes before the padding, so taps on the 18 dp and 10 dp
                    // padding also trigger sign-out.
                    Text(
                        text = stringResource(R.string.mypage_label_logout),
                        modifier =
                            Modifier
                                .noRippleClickable(20.dp, onClick = onClickSignOut)
                                .padding(
                                    horizontal = 18.dp,
                                    vertical = 10.dp,
                                ),
                        color = AppTheme.colors.gray(),
                        style = AppTheme.typography.caption_12_regular,
                    )
                }
            }
        }
    }
}
