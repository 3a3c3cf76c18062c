/*
 * Renders reservation details as a Compose card. RaldeNixReservationInfoView wraps the content in
 * a rounded, padded column and decides which of the order section, the emergency-contact section
 * and the memo to show. Both sections go through ContentView, which draws a title and then one
 * titled block per sub-content. MemoView draws a localized heading above the memo inside a shaded
 * box. Nothing is remembered between recompositions, so the output depends only on the
 * ReservationInfo passed in.
 */
package ui.raldenix.reservationinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.ui.components.BulletTextView as BulletText
import app.ui.components.TextStyleType
import app.typography.AppTheme
import voucher2.RaldeNixViewData

/**
 * Padding comes after background, so the 24dp/30dp inset sits inside the rounded colour.
 * spacedBy(20.dp) adds gaps only between the children actually emitted, so hidden sections leave
 * no empty space.
 */
@Composable
fun RaldeNixReservationInfoView(
    modifier: Modifier = Modifier,
    reservationInfo: RaldeNixViewData.ReservationInfo
) {

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.cardBackground, shape = RoundedCornerShape(20.dp))
            .padding(horizontal = 24.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // Each section is shown only when it has content
        if (reservationInfo.orderInfos.subContents.isNotEmpty()) {
            // A section is hidden based only on its sub-content list, so a section that has a
            // title but no items draws nothing at all.
            ContentView(section = reservationInfo.orderInfos)
        }
        if (reservationInfo.emergencyContact.subContents.isNotEmpty()) {
            ContentView(section = reservationInfo.emergencyContact)
        }
        // isNotEmpty lets through a memo made only of spaces, which then shows as a heading over
        // an empty-looking shaded box.
        if (reservationInfo.memo.isNotEmpty()) {
            MemoView(memo = reservationInfo.memo)
        }
    }
}

@Composable
fun ContentView(modifier: Modifier = Modifier, section: RaldeNixViewData.ReservationInfo.ReservationSection) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(text = section.title, color = AppTheme.colors.titleText, style = AppTheme.typography.sectionTitle)

        // A fixed 16dp gap separates the section title from its first item, and the same 16dp also
        // separates the items from each other.
        Spacer(modifier = Modifier.height(16.dp))

        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            section.subContents.forEach { subContent ->
                Column {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // The literal "I" is drawn as a marker in front of each item title, with a
                        // 4dp gap between them.
                        Text(text = "I", color = AppTheme.colors.bodyText, style = AppTheme.typography.itemText)
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(text = subContent.title, color = AppTheme.colors.bodyText, style = AppTheme.typography.itemText)
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    // The item body goes through the shared component with the Body2R22 style,
                    // passing the bullet colour as titleColor and the body colour as textColor.
                    BulletText(
                        type = TextStyleType.Body2R22,
                        text = subContent.content,
                        titleColor = AppTheme.colors.bullet,
                        textColor = AppTheme.colors.bodyText
                    )
                }
            }
        }
    }
}

@Composable
fun MemoView(modifier: Modifier = Modifier, memo: String) {
    Column(modifier = modifier.fillMaxWidth()) {
            // The heading comes from string resources rather than from the data, so it follows the
            // app's locale.
            Text(
                text = stringResource(StringIds.memoTitle),
                color = AppTheme.colors.titleText,
                style = AppTheme.typography.sectionTitle
            )
            Spacer(modifier = Modifier.height(16.dp))

            // Padding after background keeps the memo text 14dp/10dp inside the full-width shaded
            // box with 8dp corners.
            Text(
                text = memo,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = AppTheme.colors.memoBackground, shape = RoundedCornerShape(8.dp))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                color = AppTheme.colors.bodyText,
                style = AppTheme.typography.memoText
            )

    }
}
