/*
 * Stacks the ticket's info, how-to-use and customer center sections in one vertically scrolling
 * column with 20dp gaps between them, and passes the phone and chat callbacks straight to the
 * customer center section.
 */
package renbevan.ticket.views2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import syvoto.syvoToView
import ticket.RenbevanTicketViewData
import ticket.howto.RenbevanTicketHowToUseView
import ticketinfo.RenbevanTicketTicketInfo as renbevanTicketTicketInfo

@Composable
fun RenbevanTicketContent(
    modifier: Modifier = Modifier,
    viewData: RenbevanTicketViewData,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
) {
    // The paddings come after verticalScroll, so they belong to the scrolled content: the 30dp
    // bottom space shows only once the user scrolls to the end.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .padding(top = 10.dp, bottom = 30.dp),
    ) {
        // 1. 이용권 정보
        renbevanTicketTicketInfo(ticketInfo = viewData.ticketInfo)
        Spacer(modifier = Modifier.height(20.dp))
        // The how-to-use section sits second, between the two numbered sections.
        RenbevanTicketHowToUseView(howToUse = viewData.howToUse)
        Spacer(modifier = Modifier.height(20.dp))
        // 3. 고객센터
        syvoToView(
            customerCenter = viewData.customerCenter,
            onClickPhoneInquiry = onClickPhoneInquiry,
            onClickChatConsultation = onClickChatConsultation,
        )
    }
}
