/*
 * Shows reservation user info as a scrolling column of groups. Each group has a title, a thin
 * divider and key-value rows. UserInfoGroupList goes through the groups in list order and draws
 * each one with UserInfoGroup. It puts a thick divider between neighbouring groups. UserInfoGroup
 * turns each entry of infoList into a pair with toUserInfoPair and passes these pairs to
 * keyValueListView.
 */
package payment.reservation.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.keyvalues.keyValueListView
import app.typography.AppTheme
import cy.MimeRioViewData

@Composable
fun UserInfoGroupList(
    modifier: Modifier = Modifier,
    userInfoGroups: List<MimeRioViewData.UserInfoGroup>,
) {
    // The whole column scrolls as one unit, so all groups move together rather than each group
    // scrolling on its own.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        userInfoGroups.forEachIndexed { index, userInfoGroup ->
            UserInfoGroup(
                userInfoGroup = userInfoGroup,
            )
            // Only groups that have a next group get a divider. With three groups, indices 0 and 1
            // get one and index 2 does not; one group gets none, and an empty list draws nothing.
            if (index < userInfoGroups.size - 1) {
                // The 10dp thickness makes a wide band between groups, unlike the
                // default-thickness line inside each group.
                HorizontalDivider(
                    thickness = 10.dp,
                    color = AppTheme.semanticColors.line.divider,
                )
            }
        }
    }
}

@Composable
fun UserInfoGroup(
    modifier: Modifier = Modifier,
    userInfoGroup: MimeRioViewData.UserInfoGroup,
) {
    // The background comes before the padding, so the padded area is filled with the background
    // colour as well.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = userInfoGroup.title,
            color = AppTheme.colors.text,
            style = AppTheme.typography.title,
        )
        // The vertical padding leaves a 20dp gap above and below the line, which separates the
        // title from the rows.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.line.divider,
        )
        // Rows keep the order of infoList.
        keyValueListView(
            list = userInfoGroup.infoList.map { userInfo -> userInfo.toUserInfoPair() },
        )
    }
}
