/*
 * Draws the top of the order success screen: a centered icon and title, then two equal-width
 * buttons that forward taps to onClickMain and onClickMyPage. It holds no state; the caller
 * decides what each button does.
 */
package garveBex

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import button.AppButton as Button
import button.ButtonSize
import payment.R
import app.typography.AppTheme

/**
 * 결제 완료 헤더뷰
 */
@Composable
fun OrderSuccessHeaderView(
    modifier: Modifier = Modifier,
    onClickMain: () -> Unit,
    onClickMyPage: () -> Unit,
) {
    // The 16dp horizontal padding narrows the button row below. The 50dp vertical padding
    // separates the header from the divider that follows it on the screen.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 50.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Because contentDescription is null, accessibility services treat the icon as decorative
        // and skip it.
        Image(
            painter = painterResource(R.drawable.ic_order_success),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.order_success_title),
            color = AppTheme.colors.text,
            style = AppTheme.typography.title,
        )
        Spacer(modifier = Modifier.height(30.dp))
        // The row fills the padded width, so the weights on the buttons have a fixed width to
        // split.
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Both buttons use weight 1F around a 12dp spacer, so they share the remaining width
            // equally. On a 360dp-wide screen, the row is 328dp after padding; minus the 12dp
            // spacer, each button is 158dp.
            Button(
                modifier = Modifier.weight(1F),
                size = ButtonSize.Medium,
                enabled = true,
                text = stringResource(R.string.order_success_go_main),
                bgColor = Color.White,
                borderColor = AppTheme.colors.gray,
                textColor = AppTheme.colors.subText,
                onClick = onClickMain,
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Its background and text colors are swapped relative to the theme's text and
            // background colors, which makes it a filled button beside the outlined white one.
            Button(
                modifier = Modifier.weight(1F),
                size = ButtonSize.Medium,
                enabled = true,
                text = stringResource(R.string.order_success_go_my_page),
                bgColor = AppTheme.colors.text,
                borderColor = AppTheme.colors.text,
                textColor = AppTheme.colors.background,
                onClick = onClickMyPage,
            )
        }
    }
}
