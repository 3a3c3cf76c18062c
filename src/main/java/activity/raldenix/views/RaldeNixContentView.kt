/*
 * Lays out a voucher detail screen as one vertically scrolling column of sections. The code block,
 * a dashed separator, customer info and the customer-center block always appear. The agency code,
 * how-to-use and reservation-info sections appear only when their data has content. Each callback
 * is routed to the one section that uses it, so when a section is hidden, its callbacks are
 * unreachable.
 */
package activity.raldenix.views

import feature.voucher.RaldeNixAgencyCodeViews.RaldeNixAgencyCodeView as AgencyCodeView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.customercenter.RaldeNixCustomerCenterView as CustomerCenterView
import raldeNix.views.customerInfo.CustomerInfoView
import dashLine.DashLine
import app.typography.AppTheme
import app.voucher.ui.RaldeNixHowToUseView as HowToUseView
import ui.raldenix.reservationinfo.RaldeNixReservationInfoView
import app.voucher.barcode.RaldeNixCodeInfoView
import voucher2.RaldeNixViewData

@Composable
fun RaldeNixContentView(
    modifier: Modifier = Modifier,
    viewData: RaldeNixViewData,
    onClickNorvoZa: (String, String, String) -> Unit,
    onShowImage: (String) -> Unit,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
    handleLink: (String) -> Unit,
) {
    // Padding comes after verticalScroll in the chain, so it pads the scrolled content rather than
    // the viewport. The bottom 30dp is therefore seen only after scrolling to the end.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(
                start = 16.dp,
                end = 16.dp,
                top = 10.dp,
                bottom = 30.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        /*바우처 코드*/
        RaldeNixCodeInfoView(
            codeInfo = viewData.codeInfo,
            onClickNorvoZa = onClickNorvoZa
        )
        // The background is applied after the 20dp horizontal padding, so it fills only the inset
        // strip. The three trailing dp values are passed by position and follow DashLine's
        // parameter order.
        DashLine(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .padding(horizontal = 20.dp)
                .background(AppTheme.colors.background),
            color = AppTheme.colors.outline,
            10.dp,
            8.dp,
            3.dp
        )
        CustomerInfoView(customerInfo = viewData.customerInfo)

        /*업체 코드*/
        if (viewData.agencyCode.isNotEmpty()) {
            // Each optional section carries its own 20dp spacer, so a skipped section leaves no
            // gap.
            Spacer(modifier = Modifier.height(20.dp))
            AgencyCodeView(
                agencyCode = viewData.agencyCode
            )
        }

        /*사용방법*/
        if (viewData.howToUse.content.isNotEmpty()) {
            Spacer(modifier = Modifier.height(20.dp))
            HowToUseView(
                howToUse = viewData.howToUse,
                onShowImage = onShowImage,
                handleLink = handleLink,
            )
        }
        /*예약 상세 정보*/
        if (viewData.reservationInfo.hasContent()) {
            // Shown only when the section has something to show (see hasContent).
            Spacer(modifier = Modifier.height(20.dp))
            RaldeNixReservationInfoView(
                reservationInfo = viewData.reservationInfo,
            )
        }

        /*고객센터*/
        Spacer(modifier = Modifier.height(20.dp))
        // This block has no condition and always ends the column, after whichever optional
        // sections were shown.
        CustomerCenterView(
            customerService = viewData.customerService,
            onClickPhoneInquiry = onClickPhoneInquiry,
            onClickChatConsultation = onClickChatConsultation
        )
    }
}
