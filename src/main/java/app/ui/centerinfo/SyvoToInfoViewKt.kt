/*
 * Builds a contact panel as one composable with no state of its own. It shows a title over a
 * divider, then two equal-width buttons whose clicks go straight to callbacks from the caller.
 * Below them are two bulleted lines, each pairing a channel's label with hours that
 * RemoteConfigRepository returns while composing.
 */
package app.ui.centerinfo

import app.res.StringIds as Clip
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import app.ui.button.ActionButton as OnMagazineClick
import button.ButtonSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.remoteconfig.RemoteConfigRepository
import app.typography.AppTheme

/**
 * The caller's modifier is applied before the full-width fill and the fixed 16dp/30dp padding, so
 * any padding the caller passes adds to that inner spacing.
 */
@Composable
fun SyvoToInfoView(
    modifier: Modifier = Modifier,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(Clip.syvoToTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )

        Divider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.border.divider
        )

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight(1f), so they split the row width left after the 8dp spacer
            // evenly. For example, on a 360dp-wide screen: 360 − 32 padding = 328, then 328 − 8 =
            // 320, so each button is 160dp.
            OnMagazineClick(
                modifier = Modifier.weight(1f),
                enabled = true,
                text = stringResource(Clip.phoneInquiry),
                size = ButtonSize.Medium,
                onClick = onClickPhoneInquiry
            )

            Spacer(modifier = Modifier.width(8.dp))

            OnMagazineClick(
                modifier = Modifier.weight(1f),
                enabled = true,
                text = stringResource(Clip.chatConsultation),
                size = ButtonSize.Medium,
                onClick = onClickChatConsultation
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        // The label reuses the button's string resource. The hours come from the
        // RemoteConfigRepository singleton on every recomposition and are shown unformatted after
        // " : ".
        bulletText(
            style = TextStyleType.Body3R22,
            text = "${stringResource(Clip.phoneInquiry)} : ${RemoteConfigRepository.getInstance().getBusinessHours()}",
            textColor = AppTheme.colors.textSecondary,
            bulletColor = AppTheme.colors.textTertiary
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Same layout for chat, but the hours come from a separate getter, so the two channels can
        // show different hours.
        bulletText(
            style = TextStyleType.Body3R22,
            text = "${stringResource(Clip.chatConsultation)} : ${RemoteConfigRepository.getInstance().getChannelTalkBusinessHours()}",
            textColor = AppTheme.colors.textSecondary,
            bulletColor = AppTheme.colors.textTertiary
        )
    }
}
