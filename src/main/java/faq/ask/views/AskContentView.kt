/*
 * Builds the customer-service enquiry screen in Compose as one padded column. From top to bottom
 * it holds a rounded info card, a phone-enquiry button and a bulleted notice. AskViewData supplies
 * only the phone number and business hours shown in the card. The button click goes straight up
 * through onClickTelEnquiry, so these views hold no state of their own.
 */
package faq.ask.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ask.AskViewData
import app.typography.AppTheme
import app.ui.button.ActionButton2
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import resources.IconResources
import button.ButtonSize

/**
 * The caller's modifier comes first in the chain, so the 20 dp vertical and 16 dp horizontal
 * insets always sit inside anything the caller adds.
 */
@Composable
fun AskContentView(
    modifier: Modifier = Modifier,
    viewData: AskViewData,
    onClickTelEnquiry: (() -> Unit)
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(
                vertical = 20.dp,
                horizontal = 16.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {


        CSInfo(
            viewData = viewData,
        )
        Spacer(modifier = Modifier.height(20.dp))

        // fillMaxWidth stretches the button across the column even though the column centres its
        // children. The label comes from resources, not from viewData.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Medium,
            text = stringResource(id = IconResources.tel_enquiry),
            onClick = onClickTelEnquiry
        )

        Spacer(modifier = Modifier.height(10.dp))

        // This is static notice text from resources, styled like the card's bullet lines.
        bulletText(
            style = TextStyleType.Body3R22,
            text = stringResource(id = IconResources.ask_notice),
            textColor = AppTheme.colors.bodyText,
            bulletColor = AppTheme.colors.accentText,
        )


    }
}

@Composable
fun CSInfo(
    modifier: Modifier = Modifier,
    viewData: AskViewData
) {
    // The background is applied before the padding, so the 24 dp inset lies inside the 12 dp
    // rounded fill and the card's width follows its parent.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.infoBackground,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = IconResources.cs_info_title),
            style = AppTheme.typography.title,
            color = AppTheme.colors.titleText
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The label and number are joined with " : ", so a label "Tel" and number "123" show as
        // "Tel : 123".
        bulletText(
            style = TextStyleType.Body3R22,
            text = stringResource(id = IconResources.cs_phone_label) + " : " + viewData.phoneNumber,
            textColor = AppTheme.colors.bodyText,
            bulletColor = AppTheme.colors.accentText,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The business hours are shown as given, with no label added.
        bulletText(
            style = TextStyleType.Body3R22,
            text = viewData.businessHour,
            textColor = AppTheme.colors.bodyText,
            bulletColor = AppTheme.colors.accentText,
        )
    }
}
