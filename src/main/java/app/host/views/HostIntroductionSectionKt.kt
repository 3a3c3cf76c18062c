/*
 * Builds the host introduction section: profile, a six-line expandable intro, an optional review
 * summary and a tappable grade-info row that opens a dialog. Two boolean states, kept across
 * recompositions by rememberSaveable, drive it. One starts false and is set true by a one-time
 * effect, and it feeds the summary's animate flag. The other opens the dialog when the info row is
 * clicked and closes it on dismiss. Small private extensions read and write these states.
 */
package app.host.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.host.detail.HostDetailViewData
import app.res.StringIds
import app.res2.DrawableResources
import app.review.ui.ReviewsSummaryAVGView as reviewsSummaryAVGView
import app.typography.ColorPaletteBColors as ColorPaletteB
import app.typography.AppTheme as MagazineTheme

/**
 * The whole row is clickable, and the caller's modifier is applied before the click handler. The
 * icon has a null description, so the caption text carries the meaning.
 */
@Composable
fun HostInfo(modifier: Modifier, onClick: () -> Unit) {
    Row(
        modifier = modifier.clickable { onClick() },
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Icon(
            painter = painterResource(DrawableResources.ic_host_grade_info),
            contentDescription = null,
            tint = MagazineTheme.colors.icon().secondary(),
        )
        Text(
            text = stringResource(StringIds.host_grade_info),
            color = ColorPaletteB.colorB36,
            style = MagazineTheme.typography.caption(),
        )
    }
}

@Composable
fun hostIntroductionSection(hostDetail: HostDetailViewData, onClickBadge: () -> Unit) {
    // Starts false, so the summary first composes with animate false and then gets true once the
    // effect runs, a change from false to true.
    val showReviewsAvgInfo = rememberSaveable { createFlagState() }
    // Dialog visibility flag: it is false until the info row is clicked.
    val dialogIsOpen = rememberSaveable { createToggleState() }
    // Expand the review summary once the section is first shown
    LaunchedEffect(Unit) { showReviewsAvgInfo.assignFlag(true) }
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        hostProfile(
            hostImg = hostDetail.hostImg,
            hostName = hostDetail.hostName,
            isGreatHost = hostDetail.isGreatHost,
            onClickHostGradeInfo = onClickBadge
        )
        HostExpandableContent(
            text = hostDetail.hostInfoFrom,
            maxLines = 6,
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // With no rating yet, no summary is drawn and the expanded flag has no visible
            // effect.
            if (hostDetail.reviews.ratingMap.ratingTotal > 0) reviewsSummaryAVGView(
                reviewSummaryRate = hostDetail.reviews,
                animate = showReviewsAvgInfo.readFlag(),
                text = stringResource(StringIds.review_summary_title)
            )
            // Aligned to End inside a Start-aligned column, so only this row sits at the trailing
            // edge.
            HostInfo(modifier = Modifier.align(Alignment.End)) { dialogIsOpen.expandGradeInfo() }
        }
    }
    // The dialog sits outside the Column, so it takes no part in its spacing. Dismissing sets the
    // flag false, and the next recomposition drops the dialog.
    if (dialogIsOpen.isSectionVisible()) HostInfoDialogView(
        hostInfo = hostDetail.hostInfo,
        onDismiss = { dialogIsOpen.collapseGradeInfo() }
    )
}

/**
 * This creates the same false state as createToggleState. The two names only separate the summary
 * flag from the dialog flag.
 */
private fun createFlagState(): MutableState<Boolean> {
    return mutableStateOf(false)
}

/**
 * Opens the grade-info dialog by setting the flag that isSectionVisible reads.
 */
private fun MutableState<Boolean>.expandGradeInfo() {
    this.setFlagState(true)
}

private fun MutableState<Boolean>.collapseGradeInfo() {
    this.setFlagState(false)
}

private fun MutableState<Boolean>.readFlag(): Boolean {
    return this.value
}

private fun MutableState<Boolean>.setFlagValue(value: Boolean) {
    this.value = value
}

private fun createToggleState(): MutableState<Boolean> {
    return mutableStateOf(false)
}

private fun MutableState<Boolean>.isSectionVisible(): Boolean {
    return this.value
}

private fun MutableState<Boolean>.setFlagState(value: Boolean) {
    this.value = value
}

/**
 * This goes through setFlagValue, which writes the value just as setFlagState does.
 */
private fun MutableState<Boolean>.assignFlag(value: Boolean) {
    this.setFlagValue(value)
}
