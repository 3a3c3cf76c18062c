/*
 * Composables that render a contact block: a secondary-colored title above a row that splits its
 * width evenly between a time cell and a phone cell. ContactInformationView gives each cell its
 * icon and text, and only the phone cell gets a click handler, which passes the phone number back
 * to the caller. ContactInformationCellView decides whether a cell is clickable from whether
 * onClick is null. A non-null handler adds the ripple-and-border click modifier and a trailing
 * chevron icon.
 */
package app.agencyinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.ui.edgetoedge.rippleClickableWithBorder
import resources.IconResources
import app.res2.StringResources
import app.typography.AppTheme

/**
 * 연락처 정보
 */
@Composable
fun ContactInformationCellView(
    modifier: Modifier = Modifier,
    iconRes: Int,
    text: String,
    onClick: (() -> Unit)? = null
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With a null onClick this falls back to the empty Modifier, so the inner row gets no
        // click, ripple or border; because it is chained before padding, the 4.dp inset is inside
        // the clickable area.
        val modifiers = onClick?.let {
            Modifier.rippleClickableWithBorder(4.dp, onClick = it)
        } ?: Modifier
        Row(
            modifier = Modifier.then(modifiers).padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a null content description, so screen readers skip it and only the text
            // is announced.
            Image(painterResource(iconRes), null)
            Spacer(Modifier.width(4.dp))
            Text(
                text = text,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body
            )
            // The chevron is drawn only for clickable cells, so it always matches the click
            // modifier chosen above.
            onClick?.let {
                Spacer(Modifier.width(4.dp))
                Icon(
                    painterResource(IconResources.chevronRight),
                    null,
                    tint = AppTheme.colors.textPrimary
                )
            }
        }
    }
}

/**
 * 연락처 정보 그룹
 */
@Composable
fun ContactInformationView(
    modifier: Modifier = Modifier,
    time: String,
    phoneNumber: String,
    onClickPhoneNumber: (String) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(StringResources.contactTitle),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.label
        )
        Spacer(Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both cells use weight(1f), so each takes half of the row's width; this cell gets no
            // onClick, so it has no chevron and cannot be tapped.
            ContactInformationCellView(
                modifier = Modifier.fillMaxWidth().weight(1f),
                iconRes = DrawableResources.timeIcon,
                text = time
            )
            // The lambda captures phoneNumber and hands it to onClickPhoneNumber, so the caller
            // gets the exact number that is displayed.
            ContactInformationCellView(
                modifier = Modifier.fillMaxWidth().weight(1f),
                iconRes = DrawableResources.phoneIcon,
                text = phoneNumber,
                onClick = {
                    onClickPhoneNumber(phoneNumber)
                }
            )
        }
    }
}
