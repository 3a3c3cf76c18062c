/*
 * Renders a card explaining how to use a ticket, choosing one section from the text code in the
 * view data's ticketingOption. WeldaLorHowToUseView matches that code and calls one section
 * composable. Most sections hand their title and description string resources to TicketOptionView,
 * which shows a prefixed title line, the description, and optional extra content below them.
 * PAHView instead branches on the pass data it receives. InfoListView and TODMoreInfoView build a
 * bordered box of bulleted resource strings, where each list gets 4 dp gaps between its items.
 */
package app.solnoto

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.dalvivex.WeldaLorHowToUseViewData
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.components.BulletTextView
import app.ui.components.TextStyleType
import app.ui.edgetoedge.stringToAnnotatedString
import Si.DisplayFormats

@Composable
fun TicketLessView(modifier: Modifier = Modifier) {
    TicketOptionView(
        modifier = modifier,
        title = stringResource(StringResources.ticketless_title),
        value = stringResource(StringResources.ticketless_description)
    )
}

/**
 * Same layout as TicketOptionView, but the description is an AnnotatedString, so styled spans
 * built by the caller are kept when the text is drawn; PAHView's non-continuous branch relies on
 * this.
 */
@Composable
fun TicketOptionCommonView(
    modifier: Modifier = Modifier,
    title: String,
    value: AnnotatedString,
    content: (@Composable ColumnScope.() -> Unit)? = null
) {
    // The inner column groups the title and description, and content is invoked in the outer
    // column's scope, so anything it emits stacks below that group at full width.
    Column(modifier = modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The heading reads as the prefix, then the title in parentheses: a prefix "Option"
            // with title "Link" shows "Option (Link)".
            val text = stringResource(StringResources.ticket_option_prefix)
            Text(
                text = "$text ($title)",
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = value,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body
            )
        }

        // A null content adds nothing after the description; otherwise the lambda receives the
        // outer ColumnScope as its receiver.
        content?.invoke(this)
    }
}

/**
 * Plain-string variant of the option block, used by every single-section view in this file and by
 * both PAH branches.
 */
@Composable
fun TicketOptionView(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    content: (@Composable ColumnScope.() -> Unit)? = null
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            val text = stringResource(StringResources.ticket_option_prefix)
            Text(
                text = "$text ($title)",
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = value,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body
            )
        }

        content?.invoke(this)
    }
}

@Composable
fun ETKView(modifier: Modifier = Modifier) {
    TicketOptionView(
        modifier = modifier,
        title = stringResource(StringResources.etk_title),
        value = stringResource(StringResources.etk_description)
    )
}

/**
 * titleRes and every entry in both lists are string resource ids resolved with stringResource. The
 * first list is drawn in the secondary text colour, the second inside a rounded background box in
 * the tertiary colour.
 */
@Composable
fun InfoListView(
    modifier: Modifier = Modifier,
    titleRes: Int,
    firstList: List<Int>,
    secondList: List<Int>
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A literal "I" is drawn in caption style, 4 dp left of the title and centred
            // vertically with it.
            Text(
                text = "I",
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption
            )

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = stringResource(titleRes),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.subtitle
            )
        }

        Spacer(modifier = Modifier.height(6.dp))

        firstList.forEachIndexed { index, res ->
            BulletTextView(
                type = TextStyleType.Body2R22,
                text = stringResource(res),
                titleColor = AppTheme.colors.textTertiary,
                textColor = AppTheme.colors.textSecondary
            )
            // The gap is added only between items: with 4 entries, indices 0 to 2 get a spacer and
            // index 3 does not, giving three 4 dp gaps. An empty list draws no bullets, but the 20
            // dp spacer below is still added.
            if (index < firstList.size - 1) {
                Spacer(modifier = Modifier.height(4.dp))
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        // The padding comes after the background in the modifier chain, so the rounded fill covers
        // the 16 dp inset around the notes.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(12.dp))
                .padding(16.dp)
        ) {
            secondList.forEachIndexed { index, res ->
                BulletTextView(
                    type = TextStyleType.Body2R22,
                    text = stringResource(res),
                    titleColor = AppTheme.colors.textTertiary,
                    textColor = AppTheme.colors.textTertiary
                )
                // Same between-items rule as the first list; with a single note, no spacer is
                // added.
                if (index < secondList.size - 1) {
                    Spacer(modifier = Modifier.height(4.dp))
                }
            }
        }
    }
}

@Composable
fun MPassView(modifier: Modifier = Modifier) {
    TicketOptionView(
        modifier = modifier,
        title = stringResource(StringResources.mpass_title),
        value = stringResource(StringResources.mpass_description)
    )
}

/**
 * There are three cases. With a null passData, only the standard print-at-home block is shown.
 * With a continuous pass, that block is followed by a validity line. With a non-continuous pass, a
 * styled non-continuous block comes first, then a divider, then the standard block.
 */
@Composable
fun PAHView(modifier: Modifier = Modifier, passData: WeldaLorHowToUseViewData.PassData?) {
    // The context is read here because DisplayFormats.formatValidity takes it along with the
    // pass's validityDuration.
    val context = LocalContext.current
    Column(modifier = modifier.fillMaxWidth()) {

        if (passData != null) {
            if (passData.isContinuous) {
                TicketOptionView(
                    title = stringResource(StringResources.pah_title),
                    value = stringResource(StringResources.pah_description)
                )

                Spacer(modifier = Modifier.height(10.dp))

                // Validity period shown below the print-at-home description
                val text = stringResource(
                    StringResources.pah_validity_format,
                    DisplayFormats.formatValidity(context, passData.validityDuration)
                )
                Text(
                    text = text,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body
                )

            } else {
                TicketOptionCommonView(
                    title = stringResource(StringResources.pah_non_continuous_title),
                    value = stringResource(StringResources.pah_non_continuous_description).stringToAnnotatedString(
                        WeldaLorHowToUseSingletons.firstStyledLambda,
                        WeldaLorHowToUseSingletons.secondStyledLambda,
                        WeldaLorHowToUseSingletons.styledTextLambda
                    )
                )

                // The 20 dp vertical padding separates the non-continuous block from the standard
                // print-at-home block below it.
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 20.dp),
                    color = AppTheme.extendedColors.line.primary
                )

                TicketOptionView(
                    title = stringResource(StringResources.pah_title),
                    value = stringResource(StringResources.pah_description)
                )
            }
        } else {
            TicketOptionView(
                title = stringResource(StringResources.pah_title),
                value = stringResource(StringResources.pah_description)
            )
        }
    }
}

@Composable
fun WeldaLorHowToUseView(modifier: Modifier = Modifier, viewData: WeldaLorHowToUseViewData) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundPrimary, RoundedCornerShape(20.dp))
    ) {
        // The codes are matched as exact strings, so the match is case-sensitive. Any other value,
        // such as "pah" in lower case, reaches the empty else branch and leaves only the empty
        // background.
        when (viewData.ticketingOption) {
            "TICKETLESS" -> TicketLessView()
            "RETRIEVE_VIA_LINK" -> RetrieveViaLinkView()
            "ETK" -> ETKView()
            "PAH" -> PAHView(passData = viewData.passData)
            "TOD" -> TODView()
            "MPASS" -> MPassView()
            else -> {}
        }
    }
}

/**
 * The extra content under the description is the row lambda taken from WeldaLorHowToUseSingletons.
 */
@Composable
fun RetrieveViaLinkView(modifier: Modifier = Modifier) {
    TicketOptionView(
        modifier = modifier,
        title = stringResource(StringResources.retrieve_via_link_title),
        value = stringResource(StringResources.retrieve_via_link_description),
        content = WeldaLorHowToUseSingletons.ticketOptionRowLambda
    )
}

/**
 * The 24 dp padding sits inside a 1 dp rounded border. Inside are two InfoListView groups 20 dp
 * apart: the first has four items and three notes, the second one item and one note.
 */
@Composable
fun TODMoreInfoView(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, AppTheme.colors.borderPrimary, RoundedCornerShape(12.dp))
            .padding(24.dp)
    ) {
        InfoListView(
            titleRes = StringResources.tod_more_info_first_title,
            firstList = listOf(
                StringResources.tod_more_info_first_item_1,
                StringResources.tod_more_info_first_item_2,
                StringResources.tod_more_info_first_item_3,
                StringResources.tod_more_info_first_item_4
            ),
            secondList = listOf(
                StringResources.tod_more_info_first_note_1,
                StringResources.tod_more_info_first_note_2,
                StringResources.tod_more_info_first_note_3
            )
        )

        Spacer(modifier = Modifier.height(20.dp))

        InfoListView(
            titleRes = StringResources.tod_more_info_second_title,
            firstList = listOf(
                StringResources.tod_more_info_second_item_1
            ),
            secondList = listOf(
                StringResources.tod_more_info_second_note_1
            )
        )
    }
}

/**
 * TOD uses the shared option block, with the ticketOptionLambda from WeldaLorHowToUseSingletons as
 * content under the description.
 */
@Composable
fun TODView(modifier: Modifier = Modifier) {
    TicketOptionView(
        modifier = modifier,
        title = stringResource(StringResources.tod_title),
        value = stringResource(StringResources.tod_description),
        content = WeldaLorHowToUseSingletons.ticketOptionLambda
    )
}
