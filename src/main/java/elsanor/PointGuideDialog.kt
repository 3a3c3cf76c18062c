/*
 * Shows a modal guide to the point reward and formats the caller's reward text into the guest
 * message. PointGuideDialog places everything inside BaseDialog and hands the caller's onDismiss
 * over as the dismiss request. It stacks a content block above a single confirm button. The
 * content block holds a title, a divider, a gift icon with the reward message, two description
 * lines and a shaded bullet note. The confirm button calls onDismiss directly, so confirming and
 * closing reach the same callback, and the dialog keeps no state of its own.
 */
package elsanor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import basedialog.BaseDialog
import app.ui.button.ActionButton2
import button.ButtonSize
import reviews.R
import app.typography.AppTheme
import app.ui.components.TextStyleType as TypographyType
import app.ui.components.bulletText

@Composable
fun PointGuideDialog(
    modifier: Modifier = Modifier,
    reward: String,
    onDismiss: () -> Unit
) {
    BaseDialog(
        modifier = modifier,
        onDismissRequest = onDismiss
    ) {
        // The outer column puts 28dp between the whole content block and the confirm button, while
        // the inner column uses tighter 20dp gaps between its own sections.
        Column(
            verticalArrangement = Arrangement.spacedBy(28.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                Text(
                    text = stringResource(R.string.point_guide),
                    color = AppTheme.color.text80,
                    style = AppTheme.typography.go_title1_20px_b
                )

                HorizontalDivider(color = AppTheme.components.divider.color)

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_text_gift),
                        contentDescription = null
                    )
                    // reward is passed as a format argument to point_guide_guest, so it only
                    // appears if that string resource has a matching placeholder.
                    Text(
                        text = stringResource(R.string.point_guide_guest, reward),
                        color = AppTheme.color.text60,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.go_text2_18px
                    )
                }

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The two description strings share one column with no spacing, so they read
                    // as consecutive centered lines.
                    Text(
                        text = stringResource(R.string.point_guide_description1),
                        color = AppTheme.color.text80,
                        style = AppTheme.typography.go_detail3_14px
                    )
                    Text(
                        text = stringResource(R.string.point_guide_description2),
                        color = AppTheme.color.text80,
                        style = AppTheme.typography.go_detail3_14px
                    )
                }

                // background comes before padding in the chain, so the 16dp inset falls inside the
                // rounded, shaded area rather than around it.
                bulletText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = AppTheme.color.surface20,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .padding(16.dp),
                    style = TypographyType.Body3R22,
                    text = stringResource(R.string.point_guide_description_dialog)
                )
            }

            // The confirm label comes from app.res.R rather than reviews.R like the other strings
            // here, and a click only invokes onDismiss.
            ActionButton2(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(app.res.R.string.confirm),
                size = ButtonSize.Medium,
                onClick = onDismiss
            )
        }
    }
}
