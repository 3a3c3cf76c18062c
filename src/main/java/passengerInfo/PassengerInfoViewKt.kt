/*
 * Builds a passenger-info screen as one scrolling column: the going and coming ticket summary, a
 * thick divider, then the passenger input form. The form starts from the member's name, phone and
 * email, and every edit goes straight out through onChangeUserInputs. This composable keeps no
 * state of its own.
 */
package passengerinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import passengerinfo.input.PassengerInfoInput
import ticket.preview.MemberInfo
import ticket.preview.TrainTicketInfoViewData
import theme.AppTheme
import renbevan.ticket.views.TrainTicketInfoView

@Composable
fun passengerInfoContents(
    modifier: Modifier = Modifier,
    bottomPadding: Dp,
    trainTicketInfoViewData: TrainTicketInfoViewData,
    member: MemberInfo,
    requiredParams: List<String>,
    onChangeUserInputs: (UserInputs) -> Unit
) = run {
    // Padding comes after verticalScroll, so the bottom space sits inside the scrolling content.
    // The last field can then scroll clear of whatever covers the bottom of the screen by
    // bottomPadding.
    Column(
        modifier =
            modifier
                .verticalScroll(rememberScrollState())
                .padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TrainTicketInfoView(
            goingTicketData = trainTicketInfoViewData.goingTicketData,
            comingTicketData = trainTicketInfoViewData.comingTicketData,
        )

        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.border.default,
        )

        // requiredParams goes to the form unchanged; which fields it marks as required is decided
        // there.
        PassengerInfoInput(
            name = member.name,
            phone = member.phone,
            email = member.email,
            requiredParams = requiredParams,
            onChangeUserInputs = onChangeUserInputs,
        )
    }
}
