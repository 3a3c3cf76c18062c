/*
 * Renders a screen for choosing how many adults, youths and seniors are travelling, with a select
 * button pinned to the bottom. All counts come in as parameters and every tap goes out through a
 * callback, so the screen holds no traveler state of its own. The decrease and increase callbacks
 * get the category as the string "ADULT", "YOUTH" or "SENIOR". The only local state is the bottom
 * button height that bottomButtonLayout reports, which becomes bottom padding on the scrolling
 * column so the last card can scroll clear of the button.
 */
package app.ui.traveler

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.components.bottomButtonLayout
import app.ui.edgetoedge.buildStyledText
import app.ui.edgetoedge.clickableWithoutRipple
import app.typography.AppTheme
import app.res2.StringResources as CommonStringResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import resources.DrawableResources
import resources.StringResources

/**
 * isEnabled reaches only the bottom select button; the three count cards are not given it here.
 * hasPolicy picks between the notice text and the policy link, so exactly one of the two is shown.
 */
@Composable
fun WeldaLorSelectTravelerCountContentView(
    modifier: Modifier = Modifier,
    hasPolicy: Boolean,
    adultCount: Int,
    youthList: List<Int?>,
    seniorCount: Int,
    isEnabled: Boolean,
    onClickShowPolicy: () -> Unit,
    onClickDecrease: (String) -> Unit,
    onClickIncrease: (String) -> Unit,
    onClickSelectYouthAge: (Int, Int?) -> Unit,
    onClickSelect: () -> Unit
) {
    // Height of the bottom button, used to keep the scrolling content clear of it
    var bottomViewHeight by retain { mutableIntStateOf(0) }

    // fillMaxHeight is needed so that the BottomCenter alignment of the button places it at the
    // bottom of the screen rather than under the content.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(AppTheme.colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        // The padding comes after verticalScroll, so the bottom padding is part of the scrollable
        // content and lengthens the scroll range instead of shrinking the viewport.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(
                    bottom = with(LocalDensity.current) {
                        // Converts the pixel value to dp using the current density; for example,
                        // 168 px at density 3.0 gives 56.dp. Until a height is reported the value
                        // is 0 and there is no extra padding.
                        bottomViewHeight.toDp()
                    }
                )
        ) {
            // Three span style factories are passed, in the order bold, semibold and medium;
            // buildStyledText decides which parts of the title string each one styles.
            Text(
                text = buildStyledText(
                    stringResource(StringResources.selectTravelerCountTitle),
                    { SpanStyle(fontWeight = FontWeight.Bold) },
                    { SpanStyle(fontWeight = FontWeight.SemiBold) },
                    { SpanStyle(fontWeight = FontWeight.Medium) }
                ),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
            ) {
                Text(
                    text = stringResource(StringResources.selectTravelerCountDescription),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.textSecondary
                )
                // The notice appears only when there is no policy, because otherwise the policy
                // link below takes its place.
                if (!hasPolicy) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(StringResources.selectTravelerCountNotice),
                        style = AppTheme.typography.caption,
                        color = AppTheme.colors.noticeText
                    )
                }
            }
            // align(Alignment.End) is available because this call sits inside the Column's scope,
            // so the link lines up at the right edge while the rest of the content stays at the
            // start.
            if (hasPolicy) showPolicyButton(
                modifier = Modifier.align(Alignment.End),
                onClick = onClickShowPolicy
            )
            Spacer(modifier = Modifier.height(20.dp))

            // Each wrapping lambda binds the category string, so the card's own callbacks take no
            // arguments. The caller tells the cards apart only by that string.
            travelerCountView(
                modifier = Modifier
                    .background(AppTheme.colors.surface, RoundedCornerShape(20.dp))
                    .padding(20.dp),
                title = stringResource(StringResources.adult),
                subTitle = stringResource(StringResources.adultDescription),
                travelerCount = adultCount,
                onClickDecrease = { onClickDecrease("ADULT") },
                onClickIncrease = { onClickIncrease("ADULT") }
            )

            Spacer(modifier = Modifier.height(20.dp))

            // Youth takes the list itself rather than a count. onClickSelectYouthAge is passed
            // through unchanged, so its (Int, Int?) arguments come from
            // WeldaLorSelectTravelerCountByYouthView.
            WeldaLorSelectTravelerCountByYouthView(
                modifier = Modifier
                    .background(AppTheme.colors.surface, RoundedCornerShape(20.dp))
                    .padding(20.dp),
                title = stringResource(StringResources.youth),
                subTitle = stringResource(StringResources.youthDescription),
                youthList = youthList,
                onClickDecrease = { onClickDecrease("YOUTH") },
                onClickIncrease = { onClickIncrease("YOUTH") },
                onClickSelectYouthAge = onClickSelectYouthAge
            )

            Spacer(modifier = Modifier.height(20.dp))

            // Like the adult card, this one takes a plain count, unlike the youth card, which
            // receives the whole list.
            travelerCountView(
                modifier = Modifier
                    .background(AppTheme.colors.surface, RoundedCornerShape(20.dp))
                    .padding(20.dp),
                title = stringResource(StringResources.senior),
                subTitle = stringResource(StringResources.seniorDescription),
                travelerCount = seniorCount,
                onClickDecrease = { onClickDecrease("SENIOR") },
                onClickIncrease = { onClickIncrease("SENIOR") }
            )

            // This closing gap sits above the bottom padding that is derived from the button
            // height.
            Spacer(modifier = Modifier.height(10.dp))
        }

        // Declared after the Column so it draws on top of the scrolling content. onClick feeds
        // bottomViewHeight, which drives the Column's bottom padding.
        bottomButtonLayout(
            modifier = Modifier.align(Alignment.BottomCenter),
            text = stringResource(CommonStringResources.select),
            enabled = isEnabled,
            onClick = { bottomViewHeight = it },
            onSubmit = onClickSelect
        )
    }
}

/**
 * Only the Text is made clickable, through clickableWithoutRipple, so a tap on the icon does
 * nothing. The outer padding around the row is not part of the tap target.
 */
@Composable
fun showPolicyButton(
    modifier: Modifier,
    onClick: () -> Unit
) {

    Row(
        modifier = modifier
            .padding(
                horizontal = 12.dp,
                vertical = 8.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(StringResources.showPolicy),
            modifier = Modifier.clickableWithoutRipple(12.dp, onClick = onClick),
            color = AppTheme.colors.link,
            style = AppTheme.typography.label,
        )

        // A null contentDescription marks the icon as decorative, so accessibility services
        // announce only the link text.
        Icon(
            painter = painterResource(DrawableResources.showPolicyIcon),
            contentDescription = null,
            tint = AppTheme.colors.link
        )
    }
}
