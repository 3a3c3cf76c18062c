/*
 * Renders a column of payment promotion cards, each a block with the card name, a promotion-type
 * badge, a maximum-discount line and bulleted details drawn by the private PaymentBenefitView.
 * PromotionCardsView puts dividers between cards and passes each card's fields straight through.
 * With more than three cards, only the first three stay visible and the rest sit in an animated
 * section that a centered text toggle opens and closes. The saved expand flag is the only state,
 * and the section and the toggle both depend on the same overflow check.
 */
package ui.promotion

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.promotion.view.PromotionCardViewData
import app.res2.StringResources
import app.typography.AppTheme as WaugTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import app.ui.edgetoedge.clickableWithoutRipple
import app.ui.edgetoedge.roundedBackground

/**
 * Lays out one card from top to bottom: a row with the name and badge, the discount message across
 * the full width, then one bullet line per info string in list order.
 */
@Composable
private fun PaymentBenefitView(
    modifier: Modifier = Modifier,
    cardName: String,
    promotionType: String,
    maxDiscountMessage: String,
    cardPromotionInfos: List<String>
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 카드 정보
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = cardName,
                color = WaugTheme.colors.textPrimary,
                style = WaugTheme.typography.title,
            )
            // The rounded background comes before the padding, so the badge colour also covers the
            // 6dp by 2dp padding around the type text.
            Text(
                text = promotionType,
                modifier = Modifier.roundedBackground(4.dp, WaugTheme.colors.surfaceSecondary)
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                color = WaugTheme.colors.textSecondary,
                style = WaugTheme.typography.caption,
            )
        }
        Text(
            text = maxDiscountMessage,
            modifier = Modifier.fillMaxWidth(),
            color = WaugTheme.colors.textAccent,
            style = WaugTheme.typography.body,
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each info string becomes its own bullet, spaced 2dp apart, and an empty list adds no
            // bullets.
            for (info in cardPromotionInfos) {
                bulletText(
                    style = TextStyleType.Body3R22,
                    text = info,
                    textColor = WaugTheme.colors.textSecondary,
                    bulletColor = WaugTheme.colors.textTertiary,
                )
            }
        }
    }
}

@Composable
fun PromotionCardsView(modifier: Modifier = Modifier, promotionCards: List<PromotionCardViewData>) {
    // isExpanded is saved across recreation, so a card list that was opened or collapsed stays
    // that way. The overflow flag is taken from the current list on every composition.
    val isHas3Overflow = promotionCards.size > 3
    var isExpanded by rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // Example: with five cards, three render here, two go into the animated section, and the
        // collapsed toggle is given a count of 2.
        if (isHas3Overflow) {
            // 3개를 초과하는 경우, 처음 3개만 표시
            val firstThree = promotionCards.subList(0, 3)
            firstThree.forEachIndexed { index, card ->
                PaymentBenefitView(
                  cardName = card.cardName,
                  promotionType = card.promotionType,
                  maxDiscountMessage = card.maxDiscountMessage,
                  cardPromotionInfos = card.cardPromotionInfos
                )
                // Dividers go only between the first three cards, with none after the third,
                // because the hidden section supplies the line that separates card three from card
                // four.
                if (index < firstThree.size - 1) {
                    Divider(color = WaugTheme.colors.divider)
                }
            }

            // 나머지 카드는 펼쳐졌을 때만 표시
            AnimatedVisibility(
                visible = isExpanded,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    val remaining = promotionCards.subList(3, promotionCards.size)
                    // Each remaining card starts with its own divider, so collapsing removes that
                    // line together with the cards and leaves nothing trailing under card three.
                    remaining.forEachIndexed { _, card ->
                        Divider(color = WaugTheme.colors.divider)
                        PaymentBenefitView(
                            cardName = card.cardName,
                            promotionType = card.promotionType,
                            maxDiscountMessage = card.maxDiscountMessage,
                            cardPromotionInfos = card.cardPromotionInfos
                        )
                    }
                }
            }
        } else {
            // 3개 이하인 경우 모두 표시
            promotionCards.forEachIndexed { index, card ->
                PaymentBenefitView(
                    cardName = card.cardName,
                    promotionType = card.promotionType,
                    maxDiscountMessage = card.maxDiscountMessage,
                    cardPromotionInfos = card.cardPromotionInfos
                )
                // For one to three cards there is one divider fewer than there are cards, and an
                // empty list draws nothing and shows no toggle.
                if (index < promotionCards.size - 1) {
                    Divider(color = WaugTheme.colors.divider)
                }
            }
        }

        // 카드가 3개를 초과할 때만 접기/펼치기 버튼 표시
        if (isHas3Overflow) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The collapsed label gets the number of hidden cards, the size minus three, as a
                // format argument, while the expanded label takes none.
                val text = if (isExpanded) {
                    stringResource(StringResources.즉플가이드및융합결제안내_접기_버튼)
                } else {
                    stringResource(StringResources.즉플가이드및융합결제안내_펼치기_버튼, promotionCards.size - 3)
                }
                // Tapping flips isExpanded, which drives both the AnimatedVisibility above and
                // this label's text. The padding follows the click modifier, so the tappable area
                // includes the 6dp around the text.
                Text(
                    text = text,
                    modifier = Modifier.clickableWithoutRipple(12.dp) { isExpanded = !isExpanded }
                        .padding(6.dp),
                    color = WaugTheme.colors.textTertiary,
                    textAlign = TextAlign.Center,
                    style = WaugTheme.typography.label
                )
            }
        }
    }
}
