/*
 * Renders one section of the ticket purchase screen: a title, a horizontal row of selectable
 * use-date chips, a divider, and guide text with highlighted phrases. TotalDateView reads
 * everything from a TicketPurchaseState.TotalDate and holds no state of its own. It hands each
 * ticket to TicketView with a selected flag derived from selectedPosition, and reports taps upward
 * only as an index. Selection therefore changes on screen only when the caller supplies new
 * viewData. The guide text is styled by createStyledGuideText, which picks a per-language block
 * through addStyleByLanguage and colors spans found by searching the text for each highlight
 * string.
 */
package mivevan.ticketdetail.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ticket.state.TicketPurchaseState
import app.typography.AppTheme
import app.ui.edgetoedge.addStyleByLanguage
import app.ui.edgetoedge.roundedRippleClickable
import norrator.LazyRowViewIndexed
import resources.StringResources

/**
 * onClickUseDate receives the 0-based position of the tapped chip within viewData.tickets, not the
 * ticket itself, so the caller must map it back against the same list.
 */
@Composable
fun TotalDateView(
    modifier: Modifier = Modifier,
    viewData: TicketPurchaseState.TotalDate,
    onClickUseDate: (Int) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth()
            .background(AppTheme.colors.surface)
            .padding(
                horizontal = 16.dp,
                vertical = 30.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(StringResources.total_date_title),
            color = AppTheme.colors.secondaryText,
            style = AppTheme.typography.labelLarge,
        )

        Spacer(
            modifier = Modifier.height(16.dp)
        )

        LazyRowViewIndexed(
            modifier = Modifier.fillMaxWidth(),
            contents = viewData.tickets
        ) { index, ticket, _ ->
            val selected = viewData.selectedPosition == index
            // Keying remember on both the callback and the index keeps the same lambda instance
            // across recompositions, so TicketView sees unchanged parameters; a new onClickUseDate
            // from the parent produces a fresh lambda.
            val onClick = remember(onClickUseDate, index) { { onClickUseDate(index) } }

            TicketView(
                ticket = ticket, selected = selected,
                onClick = onClick
            )

            // Gaps go only between chips. With 3 tickets, spacers follow indices 0 and 1 but not
            // 2, so the row has no trailing gap.
            if (index < viewData.tickets.size - 1) Spacer(
                modifier = Modifier.width(10.dp)
            )
        }

        Spacer(
            modifier = Modifier.height(16.dp)
        )

        HorizontalDivider(color = AppTheme.semanticColors.line.divider)

        Spacer(
            modifier = Modifier.height(16.dp)
        )

        Text(
            text = createStyledGuideText(
                guideText = viewData.guideText,
                highlightTexts = viewData.highlightTexts,
                isContinuous = viewData.isContinuous
            ),
            color = AppTheme.colors.guideText,
            style = AppTheme.typography.bodyMedium
        )
    }
}

/**
 * Selection flips both colors together: a primary background with surface-colored text when
 * selected, otherwise a border-colored background with onSurface text.
 */
@Composable
fun TicketView(
    modifier: Modifier = Modifier,
    ticket: TicketPurchaseState.TotalDate.Ticket,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val bgRadius = 8.dp
    // Background comes before the clickable and padding comes last, so the colored shape and the
    // touch area both include the 18dp by 10dp padding, and the ripple uses the same 8dp radius as
    // the background.
    Text(
        modifier = modifier.background(
            color = if (selected) AppTheme.colors.primary
            else AppTheme.colors.border,
            shape = RoundedCornerShape(bgRadius)
        ).roundedRippleClickable(
            radius = bgRadius,
            onClick = onClick
        ).padding(
            horizontal = 18.dp,
            vertical = 10.dp,
        ),
        text = ticket.useDate,
        color = if (selected) AppTheme.colors.surface else AppTheme.colors.onSurface,
        style = AppTheme.typography.titleMedium,
        textAlign = TextAlign.Center
    )
}

/**
 * Each highlight is located by its first occurrence via indexOf, so a phrase that appears twice is
 * styled only once. In continuous mode every entry gets a span exactly its own length, in every
 * language block.
 */
@Composable
fun createStyledGuideText(
    guideText: String,
    highlightTexts: List<String>,
    isContinuous: Boolean,
): AnnotatedString {
    return addStyleByLanguage(
        text = guideText,
        english = {
            if (isContinuous) {
                highlightTexts.forEach { highlight ->
                    val startIndex = guideText.indexOf(highlight)

                    addStyle(
                        style = AppTheme.typography.bodyLarge
                            .copy(color = AppTheme.colors.primary)
                            .toSpanStyle(),
                        start = startIndex,
                        end = startIndex + highlight.length
                    )
                }
            } else {
                // These hold the highlight strings themselves, not indices. Non-continuous English
                // and Korean text read only the first two entries and need at least two, or
                // indexing throws.
                val startIndexFirst = highlightTexts[0]
                val startIndexSecond = highlightTexts[1]

                val firstStart = guideText.indexOf(startIndexFirst)
                // The English first span runs 3 characters past the highlight. For example, a
                // highlight of length 5 found at index 10 styles the range 10 to 18.
                val firstEnd = firstStart + startIndexFirst.length + 3

                addStyle(
                    style = AppTheme.typography.bodyLarge
                        .copy(color = AppTheme.colors.primary)
                        .toSpanStyle(),
                    start = firstStart,
                    end = firstEnd
                )

                val secondStart = guideText.indexOf(startIndexSecond)

                addStyle(
                    style = AppTheme.typography.bodyLarge
                        .copy(color = AppTheme.colors.primary)
                        .toSpanStyle(),
                    start = secondStart,
                    end = secondStart + startIndexSecond.length,
                )
            }
        },
        korean = {
            if (isContinuous) {
                highlightTexts.forEach { highlight ->
                    val startIndex = guideText.indexOf(highlight)

                    addStyle(
                        style = AppTheme.typography.bodyLarge
                            .copy(color = AppTheme.colors.primary)
                            .toSpanStyle(),
                        start = startIndex,
                        end = startIndex + highlight.length
                    )
                }
            } else {
                val startIndexFirst = highlightTexts[0]
                val startIndexSecond = highlightTexts[1]

                val firstStart = guideText.indexOf(startIndexFirst)
                // Korean keeps the highlight's own end but moves the start back, as the next call
                // shows.
                val firstEnd = firstStart + startIndexFirst.length

                addStyle(
                    style = AppTheme.typography.bodyLarge
                        .copy(color = AppTheme.colors.primary)
                        .toSpanStyle(),
                    start = firstStart - 7,
                    end = firstEnd,
                )

                // The second highlight is styled at its exact length in both the English and
                // Korean blocks.
                val secondStart = guideText.indexOf(startIndexSecond)

                addStyle(
                    style = AppTheme.typography.bodyLarge
                        .copy(color = AppTheme.colors.primary)
                        .toSpanStyle(),
                    start = secondStart,
                    end = secondStart + startIndexSecond.length,
                )
            }
        },
        thai = {
            if (isContinuous) {
                highlightTexts.forEach { highlight ->
                    val startIndex = guideText.indexOf(highlight)

                    addStyle(
                        style = AppTheme.typography.bodyLarge
                            .copy(color = AppTheme.colors.primary)
                            .toSpanStyle(),
                        start = startIndex,
                        end = startIndex + highlight.length
                    )
                }
            } else {
                // Thai handles non-continuous text the same way as continuous text: every entry in
                // highlightTexts is styled at its exact length.
                highlightTexts.forEach { highlight ->
                    val startIndex = guideText.indexOf(highlight)

                    addStyle(
                        style = AppTheme.typography.bodyLarge
                            .copy(color = AppTheme.colors.primary)
                            .toSpanStyle(),
                        start = startIndex,
                        end = startIndex + highlight.length
                    )
                }
            }
        },
        chinese_t = {
            if (isContinuous) {
                // This block acts only in continuous mode. When isContinuous is false it adds no
                // spans, so the guide text keeps only the color and style passed to the Text call.
                highlightTexts.forEach { highlight ->
                    val startIndex = guideText.indexOf(highlight)

                    addStyle(
                        style = AppTheme.typography.bodyLarge
                            .copy(color = AppTheme.colors.primary)
                            .toSpanStyle(),
                        start = startIndex,
                        end = startIndex + highlight.length
                    )
                }
            }
        }
    )
}
