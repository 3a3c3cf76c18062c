/*
 * Shows a scrollable screen with a pass's usage conditions, each as a titled block of HTML text
 * with clickable links. WeldaLorPassTicketDetailInfoScreen keeps a saveable expanded flag and
 * turns each condition into a ConditionItem, using either its translation or its original HTML. It
 * drops entries with blank text and hands each remaining item to PrilaVoInfoView. Link taps are
 * passed up together with the condition's title. On devices not set to English,
 * ShowOriginalTextView shows a banner whose button flips the flag, and the list is then rebuilt
 * from the other field.
 */
package pass.ticket.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import android.text.Html as HtmlParser
import model.ConditionItem
import ticketdetail2.ClickableHtmlText
import resources.R
import app.ui.collapse.WaugLayoutScaffold
import toolbar.ToolbarView
import java.util.Locale

/**
 * Shows one condition as a heading, a 16dp gap, then its HTML body. Each link tap is sent to
 * onClickLinkUrl along with this item's title, so the caller knows which section the link came
 * from.
 */
@Composable
private fun PrilaVoInfoView(modifier: Modifier = Modifier, item: ConditionItem, onClickLinkUrl: (title: String,url: String) -> Unit) {
    Column(modifier.fillMaxWidth()) {
        Text(
            text = item.title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleLarge
        )

        Spacer(modifier = Modifier.height(16.dp))

        ClickableHtmlText(
            htmlText = item.text,
            onLinkClick = { url ->
                onClickLinkUrl(item.title, url)
            }
        )
    }
}

/**
 * The caller supplies the pass name and the raw conditions. onFinish handles the toolbar back
 * button, and onClickLink receives a section title and URL for every link tapped in any condition.
 */
@Composable
fun WeldaLorPassTicketDetailInfoScreen(
    modifier: Modifier = Modifier, passName: String, conditions: List<PassOffersDTO.Product.Ticket.Offer.Condition>,
    onFinish: () -> Unit, onClickLink: (title: String,url: String) -> Unit
) {
    // Translated text is shown by default unless the device language is English
    var expanded by rememberSaveable { mutableStateOf(Locale.getDefault().language != "en") }
    // Keyed on expanded and conditions, so toggling rebuilds the list from the other field: translation when
    // expanded is true, the original condition when it is false.
    val conditionItems by rememberSaveable(expanded, conditions) {
        mutableStateOf(
            conditions.map {
                // Flag 0 is the legacy HTML mode, and both getters are null, so images and unknown
                // tags get no special handling. The later trim check drops any condition whose
                // HTML renders to no visible text, for example markup made only of empty
                // paragraphs.
                ConditionItem(it.getTypeText(), if (expanded) HtmlParser.fromHtml(it.translation, 0, null, null)
                        else HtmlParser.fromHtml(it.condition, 0, null, null))
            }.filter { it.text.trim().isNotEmpty() }
        )
    }

    WaugLayoutScaffold(modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.pass_ticket_detail_info_title),
                onBackClick = onFinish
            )
        }
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 30.dp)
        ) {
            // This uses the same locale test as the default for expanded. English devices never
            // see the toggle, so they always show the original condition text.
            if (Locale.getDefault().language != "en") {
                ShowOriginalTextView(
                    expanded = expanded,
                    onToggle = { expanded = !expanded }
                )

                Spacer(modifier = Modifier.height(30.dp))
            }

            Text(
                text = passName,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyLarge
            )

            Spacer(modifier = Modifier.height(30.dp))

            // A gap is added only between items, so the last block has no trailing space. With
            // zero or one item, no gap is added.
            conditionItems.forEachIndexed { index, item ->
                PrilaVoInfoView(
                    item = item,
                    onClickLinkUrl = onClickLink
                )

                if (index < conditionItems.size - 1) {
                    Spacer(modifier = Modifier.height(30.dp))
                }
            }
        }
    }
}

/**
 * This view holds no state of its own. The expanded value passed in chooses between the
 * translation-on and translation-off strings for both the message and the button, and onToggle is
 * expected to flip the caller's flag.
 */
@Composable
private fun ShowOriginalTextView(modifier: Modifier = Modifier, expanded: Boolean, onToggle: () -> Unit) {
    Row(modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.surface, shape = RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null content description leaves the icon out of accessibility services, since the
        // message text carries the meaning.
        Image(
            painter = painterResource(id = R.drawable.ic_original_text_view),
            contentDescription = null
        )

        Spacer(modifier = Modifier.width(8.dp))

        // With weight 1f, the message takes all width left over by the icon and the button, which
        // keeps the button against the end edge.
        Text(
            text = stringResource(if (expanded) R.string.translation_on_message else R.string.translation_off_message),
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.bodyMedium,
        )

        Spacer(modifier = Modifier.width(8.dp))

        // Because the clickable modifier comes before padding, the ripple and the touch area cover
        // the padded region, not just the text.
        Text(
            text = stringResource(if (expanded) R.string.translation_on_button else R.string.translation_off_button),
            modifier = Modifier
                .roundedRippleClickable(cornerRadius = 12.dp, bounded = false, onClick = onToggle)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.bodyMedium
        )
    }
}
