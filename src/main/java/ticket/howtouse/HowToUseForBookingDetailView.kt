/*
 * Renders the how-to-use section of a booking detail screen by picking one ticket-type panel from
 * the type string in a HowToUse value. HowToUseForBookingDetailView dispatches to ETKView,
 * PAHView, MPassView, TicketLessView, TODView or RetrieveViaLinkView. Each of these fills the
 * shared TicketOptionCommonView with a title, a styled subtitle and an optional content slot.
 * TicketOptionCommonView picks the layout: a fixed column with everything shown when expanded is
 * true, or an ExpendableScaffold with a rotating-arrow header when it is false. User actions are
 * passed up through callbacks for copy, download, rail planner and URL handling. The only local
 * state is the link list that opens a chooser modal.
 */
package ticket.howtouse

import androidx.compose.foundation.Image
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import modals4.ModalByRetrieveViaLink
import app.typography.AppTheme
import app.ui.components.BulletText
import app.ui.components.ExpendableScaffold
import app.ui.components.TextStyleType
import app.ui.extensions.htmlToAnnotatedString
import app.ui.extensions.rememberStyledAnnotatedString
import app.ui.extensions.rippleClickable
import app.ui.extensions.roundedBorder
import resources.DrawableResources
import resources.StringResources
import ticket.howtouse.model.HowToUse
import Si.DisplayFormats

/**
 * Shared frame called by every panel in this file. When expanded is true it draws a plain column
 * with the heading, divider, title, subtitle and content, and has no header row. When false, the
 * heading and title share a header row inside ExpendableScaffold, and the title, subtitle and
 * content are repeated in its content slot. The modifier goes on the outer container in both
 * modes, and the collapsed mode adds a surface background to it.
 */
@Composable
fun TicketOptionCommonView(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: AnnotatedString,
    expanded: Boolean,
    content: (@Composable () -> Unit)? = null,
) {
    // expanded is only read to choose a layout and nothing here changes it, so the true branch is
    // a plain Column that cannot collapse.
    if (expanded) {
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
        ) {
            // The heading uses the same resource in both modes; here it sits above a divider
            // instead of sharing a row with the title.
            Text(
                text = stringResource(StringResources.howToUseTitle),
                color = AppTheme.colors.textTitle,
                style = AppTheme.typography.headline,
            )
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 20.dp),
                color = AppTheme.borders.divider.color,
            )
            Text(
                text = title,
                color = AppTheme.colors.textBody,
                style = AppTheme.typography.subtitle,
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = subtitle,
                color = AppTheme.colors.textBody,
                style = AppTheme.typography.body,
            )
            // content is optional and ETKView passes none, so its panel ends with the subtitle.
            // Because it is invoked inside this Column, whatever it emits stacks below the
            // subtitle.
            content?.invoke()
        }
    } else {
        // The header lambda receives a rotation value from ExpendableScaffold, and only the arrow
        // image uses it.
        ExpendableScaffold(
            modifier = modifier.background(AppTheme.colors.surface),
            header = { rotation ->
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both header texts take weight 1f, so they split the width left of the arrow
                    // equally. The end-aligned title sits next to the arrow.
                    Text(
                        text = stringResource(StringResources.howToUseTitle),
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.textTitle,
                        style = AppTheme.typography.headline,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.textTertiary,
                        textAlign = TextAlign.End,
                        style = AppTheme.typography.button,
                    )
                    // The arrow turns with the expansion state.
                    Image(
                        painter = painterResource(DrawableResources.expandArrow),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .padding(6.dp)
                                .rotate(rotation),
                    )
                }
            },
            content = {
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                ) {
                    // The body shows the title again in subtitle style and body colour, while the
                    // header shows it in the tertiary colour and button style.
                    HorizontalDivider(color = AppTheme.borders.divider.color)
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        text = title,
                        color = AppTheme.colors.textBody,
                        style = AppTheme.typography.subtitle,
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = subtitle,
                        color = AppTheme.colors.textBody,
                        style = AppTheme.typography.body,
                    )
                    content?.invoke()
                    // This bottom space belongs to the content slot. In the expanded layout the
                    // Column's 20dp vertical padding provides it instead.
                    Spacer(modifier = Modifier.height(20.dp))
                }
            },
        )
    }
}

/**
 * Ticketless panel with an HTML subtitle resource converted to an AnnotatedString. Each entry of
 * list becomes one code box with its own copy button. An empty list leaves only the title and
 * subtitle, and duplicate codes give duplicate rows that copy the same value.
 */
@Composable
fun TicketLessView(
    modifier: Modifier = Modifier,
    list: List<String>,
    expanded: Boolean,
    onClickCopyCode: (String) -> Unit,
) {
    TicketOptionCommonView(
        modifier = modifier,
        title = stringResource(StringResources.ticketLessTitle),
        subtitle = htmlToAnnotatedString(stringResource(StringResources.ticketLessDescription)),
        expanded = expanded,
    ) {
        // End alignment only moves the copy button, which wraps its text; the code box fills the
        // full width.
        list.forEach { code ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End,
            ) {
                Spacer(modifier = Modifier.height(10.dp))
                // The code is passed as the format argument of the ticketLessCode string, so the
                // resource decides the wording around it.
                Text(
                    text = stringResource(StringResources.ticketLessCode, code),
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .roundedBorder(12.dp, AppTheme.colors.codeBoxBackground, borderColor = AppTheme.colors.codeBoxBorder)
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                    color = AppTheme.colors.codeBoxText,
                    style = AppTheme.typography.body,
                )
                Spacer(modifier = Modifier.height(10.dp))
                // The click lambda captures this row's code, so a tap copies the code shown just
                // above. The padding comes after the click modifier, so the padded area is part of
                // the tap target.
                Text(
                    text = stringResource(StringResources.ticketLessCopyButton),
                    modifier =
                        Modifier
                            .background(AppTheme.colors.buttonBackground, RoundedCornerShape(8.dp))
                            .rippleClickable(8.dp) { onClickCopyCode(code) }
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                    color = AppTheme.colors.onButton,
                    style = AppTheme.typography.button,
                )
            }
        }
    }
}

/**
 * Chooses one of three PAH layouts from pah: null, free or not free. Null and free both show the
 * pahTitle text with the download button, and only the free case adds a validity line built from
 * pah.code. Not free swaps in the activation title, description and an activate button wired to
 * onClickActivatePass. Unlike most panels, modifier goes on an outer Column, and the
 * TicketOptionCommonView calls use the default modifier.
 */
@Composable
fun PAHView(
    modifier: Modifier = Modifier,
    pah: HowToUse.Pah?,
    expanded: Boolean,
    onClickDownloadVouchers: () -> Unit,
    onClickActivatePass: () -> Unit,
) {
    // The context is read here in composable scope and later handed to
    // DisplayFormats.formatValidity together with pah.code.
    val ctx = LocalContext.current
    Column(modifier = modifier.fillMaxWidth()) {
        if (pah != null) {
            if (pah.isFree) {
                // The three span style factories are passed in a fixed order: bold, primary
                // colour, underline. rememberStyledAnnotatedString decides how they map onto parts
                // of the description.
                TicketOptionCommonView(
                    title = stringResource(StringResources.pahTitle),
                    subtitle =
                        rememberStyledAnnotatedString(
                            stringResource(StringResources.pahDescription),
                            { SpanStyle(fontWeight = FontWeight.Bold) },
                            { SpanStyle(color = AppTheme.colors.textPrimary) },
                            { SpanStyle(textDecoration = TextDecoration.Underline) },
                        ),
                    expanded = expanded,
                ) {
                    Spacer(modifier = Modifier.height(10.dp))
                    // The formatted validity fills the format argument of the pahValidity string.
                    Text(
                        text = stringResource(StringResources.pahValidity, DisplayFormats.formatValidity(ctx, pah.code)),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body,
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // Download button. The row, including its padding, is the tap target.
                    // onClickDownloadVouchers takes no arguments here because the caller binds the
                    // voucher list.
                    Row(
                        modifier =
                            Modifier
                                .background(AppTheme.colors.accentBackground, RoundedCornerShape(8.dp))
                                .rippleClickable(8.dp, onClick = onClickDownloadVouchers)
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(StringResources.pahDownloadButton),
                            color = AppTheme.colors.onAccent,
                            style = AppTheme.typography.button,
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Icon(
                            painter = painterResource(DrawableResources.buttonArrow),
                            contentDescription = null,
                            tint = AppTheme.colors.onAccent,
                        )
                    }
                }
            } else {
                TicketOptionCommonView(
                    title = stringResource(StringResources.pahActivationTitle),
                    subtitle =
                        rememberStyledAnnotatedString(
                            stringResource(StringResources.pahActivationDescription),
                            { SpanStyle(fontWeight = FontWeight.Bold) },
                            { SpanStyle(color = AppTheme.colors.textPrimary) },
                            { SpanStyle(textDecoration = TextDecoration.Underline) },
                        ),
                    expanded = expanded,
                ) {
                    Spacer(modifier = Modifier.height(10.dp))
                    // The activate button forwards the tap to onClickActivatePass with no data.
                    Text(
                        text = stringResource(StringResources.pahActivateButton),
                        modifier =
                            Modifier
                                .background(AppTheme.colors.buttonBackground, RoundedCornerShape(8.dp))
                                .rippleClickable(8.dp, onClick = onClickActivatePass)
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                        color = AppTheme.colors.onButton,
                        style = AppTheme.typography.button,
                    )
                }
            }
        } else {
            // With no pah data, the same title, description and download button as the free case
            // are shown, without the validity line because there is no code to format.
            TicketOptionCommonView(
                title = stringResource(StringResources.pahTitle),
                subtitle =
                    rememberStyledAnnotatedString(
                        stringResource(StringResources.pahDescription),
                        { SpanStyle(fontWeight = FontWeight.Bold) },
                        { SpanStyle(color = AppTheme.colors.textPrimary) },
                        { SpanStyle(textDecoration = TextDecoration.Underline) },
                    ),
                expanded = expanded,
            ) {
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    modifier =
                        Modifier
                            .background(AppTheme.colors.accentBackground, RoundedCornerShape(8.dp))
                            .rippleClickable(8.dp, onClick = onClickDownloadVouchers)
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(StringResources.pahDownloadButton),
                        color = AppTheme.colors.onAccent,
                        style = AppTheme.typography.button,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(DrawableResources.buttonArrow),
                        contentDescription = null,
                        tint = AppTheme.colors.onAccent,
                    )
                }
            }
        }
    }
}

/**
 * Panel with an HTML description and one arrow button. onClick is its only action and carries no
 * data.
 */
@Composable
fun MPassView(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onClick: () -> Unit,
) {
    TicketOptionCommonView(
        modifier = modifier,
        title = stringResource(StringResources.mPassTitle),
        subtitle = htmlToAnnotatedString(stringResource(StringResources.mPassDescription)),
        expanded = expanded,
    ) {
        // Same accent-styled arrow button as the PAH download button, with the mPassButton label.
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier =
                Modifier
                    .background(AppTheme.colors.accentBackground, RoundedCornerShape(8.dp))
                    .rippleClickable(8.dp, onClick = onClick)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(StringResources.mPassButton),
                color = AppTheme.colors.onAccent,
                style = AppTheme.typography.button,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = painterResource(DrawableResources.buttonArrow),
                contentDescription = null,
                tint = AppTheme.colors.onAccent,
            )
        }
    }
}

/**
 * Uses the shared frame with TODMoreInfoView as content; list supplies the codes printed at the
 * bottom.
 */
@Composable
fun TODView(
    modifier: Modifier = Modifier,
    list: List<String>,
    expanded: Boolean,
) {
    TicketOptionCommonView(
        modifier = modifier,
        title = stringResource(StringResources.todTitle),
        subtitle = htmlToAnnotatedString(stringResource(StringResources.todDescription)),
        expanded = expanded,
    ) {
        TODMoreInfoView(list = list)
    }
}

/**
 * Fixed guidance built from resource ids, followed by one read-only code box per entry of list.
 * Unlike TicketLessView, there is no copy action. The first InfoListView gets four items and three
 * notices, the second one of each, and an empty list shows only the guidance.
 */
@Composable
private fun TODMoreInfoView(
    modifier: Modifier = Modifier,
    list: List<String>,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.height(20.dp))
        // modifier is forwarded to InfoListView as well as being used on the Column here.
        InfoListView(
            modifier,
            StringResources.todFirstInfoTitle,
            listOf(
                StringResources.todFirstInfoItem1,
                StringResources.todFirstInfoItem2,
                StringResources.todFirstInfoItem3,
                StringResources.todFirstInfoItem4,
            ),
            listOf(
                StringResources.todFirstInfoNotice1,
                StringResources.todFirstInfoNotice2,
                StringResources.todFirstInfoNotice3,
            ),
        )
        Spacer(modifier = Modifier.height(20.dp))
        InfoListView(
            modifier,
            StringResources.todSecondInfoTitle,
            listOf(StringResources.todSecondInfoItem),
            listOf(StringResources.todSecondInfoNotice),
        )
        // Each code gets 10dp of space above it, so the first box sits 10dp below the second
        // notice block.
        list.forEach { code ->
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(StringResources.todCode, code),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .roundedBorder(12.dp, AppTheme.colors.codeBoxBackground, borderColor = AppTheme.colors.codeBoxBorder)
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                color = AppTheme.colors.codeBoxText,
                style = AppTheme.typography.body,
            )
        }
    }
}

/**
 * Draws a heading row, then list1 as bulleted lines, then list2 as bulleted lines inside a rounded
 * tinted box. Both lists hold string resource ids that are resolved with stringResource. An empty
 * list2 still draws the 16dp-padded background box, empty but visible.
 */
@Composable
fun InfoListView(
    modifier: Modifier = Modifier,
    titleResId: Int,
    list1: List<Int>,
    list2: List<Int>,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed literal marker in label style sits before the title, vertically centred with
            // it.
            Text(
                text = "I",
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.label,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(titleResId),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle,
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Item lines use Body2R22 with primary text and secondary bullets. The notice lines
            // below use Body3R22 with lighter colours, and both lists are spaced 4dp apart.
            list1.forEach { id ->
                BulletText(
                    style = TextStyleType.Body2R22,
                    text = stringResource(id),
                    bulletColor = AppTheme.colors.textSecondary,
                    textColor = AppTheme.colors.textPrimary,
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(12.dp))
                    .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            list2.forEach { id ->
                BulletText(
                    style = TextStyleType.Body3R22,
                    text = stringResource(id),
                    bulletColor = AppTheme.colors.textTertiary,
                    textColor = AppTheme.colors.textSecondary,
                )
            }
        }
    }
}

/**
 * Shows only the title and HTML subtitle with no content slot, so this panel has nothing to tap.
 */
@Composable
fun ETKView(
    modifier: Modifier = Modifier,
    expanded: Boolean,
) {
    TicketOptionCommonView(
        modifier = modifier,
        title = stringResource(StringResources.etkTitle),
        subtitle = htmlToAnnotatedString(stringResource(StringResources.etkDescription)),
        expanded = expanded,
    )
}

/**
 * Panel with two guide bullets and one button. The button opens a link directly, or, when there
 * are several links, opens ModalByRetrieveViaLink so the user can pick one. The modal is composed
 * after the panel as a sibling, so whether it shows depends only on modalLinks, not on expanded.
 */
@Composable
fun RetrieveViaLinkView(
    modifier: Modifier = Modifier,
    links: List<String>,
    expanded: Boolean,
    onClickLink: (String) -> Unit,
) {
    // Links offered in the modal when there is more than one to choose from.
    var modalLinks by rememberSaveable { mutableStateOf<List<String>?>(null) }
    TicketOptionCommonView(
        modifier = modifier,
        title = stringResource(StringResources.retrieveViaLinkTitle),
        subtitle = htmlToAnnotatedString(stringResource(StringResources.retrieveViaLinkDescription)),
        expanded = expanded,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        // The two guide lines sit between the subtitle and the button in a fixed order, with no
        // space between them.
        BulletText(
            style = TextStyleType.Body3R22,
            text = stringResource(StringResources.retrieveViaLinkGuide1),
            bulletColor = AppTheme.colors.textSecondary,
            textColor = AppTheme.colors.textPrimary,
        )
        BulletText(
            style = TextStyleType.Body3R22,
            text = stringResource(StringResources.retrieveViaLinkGuide2),
            bulletColor = AppTheme.colors.textSecondary,
            textColor = AppTheme.colors.textPrimary,
        )
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier =
                Modifier
                    .background(AppTheme.colors.buttonBackground, RoundedCornerShape(8.dp))
                    .rippleClickable(8.dp) {
                        // With an empty list the button does nothing, and no modal opens.
                        if (links.isNotEmpty()) {
                            // Example: two links set modalLinks to that list and the modal
                            // appears; one link calls onClickLink(links.first()) with no modal.
                            if (links.size > 1) {
                                modalLinks = links
                            } else {
                                onClickLink(links.first())
                            }
                        }
                    }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(StringResources.retrieveViaLinkButton),
                color = AppTheme.colors.onButton,
                style = AppTheme.typography.button,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = painterResource(DrawableResources.linkArrow),
                contentDescription = null,
                tint = AppTheme.colors.onButton,
            )
        }
    }
    // A non-null modalLinks composes the modal with expanded always true. onDismiss resets the
    // state to null, which drops the modal from composition. A chosen link is passed to
    // onClickLink and does not change modalLinks here.
    modalLinks?.let {
        ModalByRetrieveViaLink(
            expanded = true,
            links = it,
            onClickLink = { link ->
                onClickLink(link)
            },
            onDismiss = {
                modalLinks = null
            },
        )
    }
}

/**
 * Entry point that picks a panel from viewData.type by exact, case-sensitive string match. Any
 * other value, including lowercase forms, renders nothing. Callbacks are narrowed per type, so
 * each panel receives only the actions it uses.
 */
@Composable
fun HowToUseForBookingDetailView(
    modifier: Modifier = Modifier,
    viewData: HowToUse,
    expanded: Boolean = false,
    onClickCopyCode: (String) -> Unit,
    onClickDownloadVouchers: (List<String>) -> Unit,
    onClickRailPlanner: () -> Unit,
    handleUrl: (String) -> Unit,
) {
    when (viewData.type) {
        "ETK" -> {
            ETKView(modifier, expanded)
        }

        "PAH" -> {
            // The download lambda closes over viewData.list, so PAHView's no-argument callback
            // reaches onClickDownloadVouchers with the booking's list. The activate action sends a
            // fixed address through handleUrl.
            PAHView(
                modifier,
                viewData.pah,
                expanded,
                { onClickDownloadVouchers(viewData.list) },
                { handleUrl("https://www.activateyourpass.com/") },
            )
        }

        "MPASS" -> {
            // The MPASS button is routed to onClickRailPlanner.
            MPassView(
                modifier = modifier,
                expanded = expanded,
                onClick = onClickRailPlanner,
            )
        }

        "TICKETLESS" -> {
            // viewData.list holds the codes that are shown and copied.
            TicketLessView(modifier, viewData.list, expanded, onClickCopyCode)
        }

        "TOD" -> {
            // The same viewData.list is used here only as display text for the code boxes.
            TODView(
                modifier,
                viewData.list,
                expanded,
            )
        }

        "RETRIEVE_VIA_LINK" -> {
            // handleUrl also serves as onClickLink, so a link chosen directly or from the modal
            // goes to the same URL handler.
            RetrieveViaLinkView(modifier, viewData.list, expanded, handleUrl)
        }
    }
}
