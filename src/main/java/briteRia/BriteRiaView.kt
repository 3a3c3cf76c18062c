/*
 * Renders a rounded white panel that lists free vouchers: a fixed heading, then for each
 * FreeVoucherDTO a tappable card with a "how to use" link under it. Data flows down from
 * BriteRiaView through VoucherListView to one VoucherItemView per voucher. Clicks flow back up
 * through callbacks: a card tap passes the whole DTO, and a link tap passes the voucher's
 * voucherGoodId. The views hold no state of their own and redraw from the list they are given.
 */
package briteRia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.RemoteImage as Image
import dashLine.VerticalDashLine
import app.res2.DrawableResources
import kr.co.belrato.core.model.dto.orders.FreeVoucherDTO
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.shapedClickable
import app.res.DrawableIds
import app.res.StringIds
import app.typography.AppTheme
import app.typography.ColorPaletteBColors as ColorPaletteB

/**
 * The caller's modifier comes first in the chain, so its size and placement apply outside the 12dp
 * rounded white background and the 16dp horizontal, 30dp vertical inner padding.
 */
@Composable
fun BriteRiaView(
    modifier: Modifier = Modifier,
    freeVouchers: List<FreeVoucherDTO>,
    onClickVoucher: ((FreeVoucherDTO) -> Unit),
    onClickHowToUse: ((Long) -> Unit),
) {
    Column(
        modifier = modifier
            .roundedBackground(
                radius = 12.dp,
                backgroundColor = AppTheme.semanticColors.surface.white
            )
            .padding(horizontal = 16.dp, vertical = 30.dp)
    ) {
        // The heading comes only from a string resource, so an empty voucher list still shows the
        // title and the 20dp spacer.
        TitleView()

        Spacer(modifier = Modifier.height(20.dp))

        VoucherListView(
            list = freeVouchers,
            onClickVoucher = onClickVoucher,
            onClickHowToUse = onClickHowToUse
        )
    }
}

@Composable
fun TitleView() {
    Text(
        text = stringResource(StringIds.additional_voucher_title),
        style = AppTheme.typography.headline,
        color = AppTheme.colors.color_text_headline
    )
}

/**
 * Emits one item per DTO in list order, spaced 12dp apart. Each item's no-argument click is
 * wrapped so that onClickVoucher receives the voucher that was tapped.
 */
@Composable
fun VoucherListView(
    list: List<FreeVoucherDTO>,
    onClickVoucher: ((FreeVoucherDTO) -> Unit),
    onClickHowToUse: ((Long) -> Unit),
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        list.forEach {
            VoucherItemView(
                dto = it,
                onClick = { onClickVoucher.invoke((it)) },
                onClickHowToUse = onClickHowToUse
            )
        }
    }
}

@Composable
fun VoucherItemView(
    dto: FreeVoucherDTO,
    onClick: (() -> Unit),
    onClickHowToUse: ((Long) -> Unit),
) {
    // The link row is composed for every voucher, so each item keeps the same height below its
    // card. Its click forwards only when voucherGoodId is non-null, so tapping the invisible row
    // does nothing.
    Column {
        VoucherCardView(dto, onClick)

        Spacer(modifier = Modifier.height(4.dp))

        // Hidden but still taking its space when the voucher has no goods id
        HowToUseView(
            modifier = Modifier.align(Alignment.CenterHorizontally).alpha(if(dto.voucherGoodId != null) 1f else 0f),
            onClick = {
                dto.voucherGoodId?.let { onClickHowToUse.invoke(it) }
            }
        )
    }
}

/**
 * The modifier order matters here. The shadow and the click area share the 8dp corner shape.
 * Padding comes last, so it sits inside the background and the clickable area, and the whole card,
 * edges included, responds to taps.
 */
@Composable
fun VoucherCardView(
    dto: FreeVoucherDTO,
    onClick: (() -> Unit),
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .width(IntrinsicSize.Max)
            .shadow(
                elevation = 5.dp,
                shape = RoundedCornerShape(8.dp),
                ambientColor = AppTheme.colors.colorB37,
                spotColor = AppTheme.colors.colorB37
            )
            .shapedClickable(
                shape = RoundedCornerShape(8.dp),
                onClick = onClick
            )
            .roundedBackground(
                radius = 8.dp,
                backgroundColor = ColorPaletteB.color_dark_grey,
                borderColor = AppTheme.semanticColors.card.border
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 54dp image plus 16dp of padding above and below makes the row at least 86dp tall.
        // The transparent placeholder leaves the slot blank while the image loads.
        Image(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .size(54.dp),
            url = dto.voucherImg,
            placeholderColor = Color.Transparent
        )

        // A 1dp dashed divider, with 4dp dashes and 4dp gaps, separates the image from the text.
        VerticalDashLine(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = ColorPaletteB.colorB38,
            dashLength = 4.dp,
            gapLength = 4.dp,
            strokeWidth = 1.dp
        )

        // weight(1f) gives the text column all the width left over after the image, the divider,
        // the arrow and the 16dp gaps, so a long title wraps instead of pushing the arrow out of
        // view.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {

            Text(
                text = dto.title,
                style = AppTheme.typography.title,
                color = AppTheme.semanticColors.text.title
            )

            Text(
                text = dto.subTitle,
                style = AppTheme.typography.body,
                color = AppTheme.semanticColors.text.subtitle
            )
        }

        // The arrow has a null content description, so accessibility services skip it and the
        // card's own click carries the meaning.
        Icon(
            painter = painterResource(DrawableIds.IC_ROUND_GO_BLACK),
            contentDescription = null,
            tint = AppTheme.semanticColors.icon.accent,
            modifier = Modifier
                .padding(vertical = 29.dp)
        )
    }
}

/**
 * The 6dp padding comes before clickable, so it adds an untouchable margin around the link, and
 * only the icon and text area responds to taps.
 */
@Composable
fun HowToUseView(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit),
){
    Row(
        modifier = modifier
            .padding(6.dp)
            .clickable { onClick.invoke() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Icon(
            painter = painterResource(DrawableResources.IC_ROUND_INFO),
            contentDescription = null,
            tint = AppTheme.semanticColors.icon.primary
        )

        Text(
            text = stringResource(StringIds.how_to_use_voucher),
            style = AppTheme.typography.caption,
            color = AppTheme.semanticColors.text.body
        )
    }
}
