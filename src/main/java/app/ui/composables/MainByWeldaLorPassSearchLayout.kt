/*
 * Builds a vertical search form with three tappable selector rows for country, date and traveler,
 * an optional Swiss family card toggle, a search button and, when coupon data is present, a
 * divider and a coupon view. The layout holds no state of its own. Every value it shows and every
 * tap is passed in by the caller, which owns the selections and updates them through the
 * callbacks. SearchLayoutButton renders each selector row and shows either the chosen label or a
 * placeholder string resource. SearchButton animates its colors between the enabled and disabled
 * looks and attaches the click handler only while enabled.
 */
package app.ui.composables

import androidx.compose.animation.animateColorAsState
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import Yj.CouponView
import app.coupon.view.CouponViewData
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import app.rentalcar.enjoymore.OnMagazineClick
import resources.R
import app.typography.AppTheme

@Composable
fun MainByWeldaLorPassSearchLayout(
    modifier: Modifier = Modifier,
    selectedCountryLabel: String,
    selectedDate: String,
    selectedTraveler: String,
    couponData: CouponViewData?,
    showSwissFamilyCard: Boolean,
    swissFamilyCardChecked: Boolean,
    searchEnabled: Boolean,
    onRequestSignIn: () -> Unit,
    onClickCountry: () -> Unit,
    onClickDate: () -> Unit,
    onClickTraveler: () -> Unit,
    onClickSwissFamilyCard: () -> Unit,
    onClickSearch: () -> Unit,
    onClickCoupon: OnMagazineClick
) {
    // Outer padding is 16dp on each side and 30dp at the bottom. The spacers below set the
    // vertical rhythm: 20dp at the top, 16dp between rows and 30dp before the search button.
    Column(
        modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(20.dp))
        SearchLayoutButton(
            iconRes = R.drawable.ic_country,
            label = selectedCountryLabel,
            labelRes = R.string.rail_pass_select_country,
            onClick = onClickCountry
        )
        Spacer(Modifier.height(16.dp))
        SearchLayoutButton(
            iconRes = R.drawable.ic_calendar,
            label = selectedDate,
            labelRes = R.string.rail_pass_select_date,
            onClick = onClickDate
        )
        Spacer(Modifier.height(16.dp))
        SearchLayoutButton(
            iconRes = R.drawable.ic_traveler,
            label = selectedTraveler,
            labelRes = R.string.rail_pass_select_traveler,
            onClick = onClickTraveler
        )
        // The card and its leading spacer are added or dropped together, so hiding the card leaves
        // no extra gap under the traveler row.
        if (showSwissFamilyCard) {
            Spacer(Modifier.height(16.dp))
            MainByWeldaLorPassSwissFamilyCard(
                isSelected = swissFamilyCardChecked,
                onClick = onClickSwissFamilyCard
            )
        }
        Spacer(Modifier.height(30.dp))
        SearchButton(enabled = searchEnabled, onClick = onClickSearch)
        // With null coupon data neither the divider nor the coupon view is composed, so the column
        // ends at the search button.
        couponData?.let { couponData ->
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 30.dp),
                color = AppTheme.colors.surface
            )
            // Sign-in requests and coupon downloads are handed straight to the caller's callbacks.
            CouponView(
                viewData = couponData,
                onRequestSignIn = onRequestSignIn,
                onDownloadCoupon = onClickCoupon
            )
        }
    }
}

@Composable
fun SearchButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // Both colors animate toward their new target whenever enabled flips, instead of switching at
    // once.
    val containerColor by animateColorAsState(
        if (enabled) AppTheme.colors.primary else AppTheme.colors.disabled, label = ""
    )
    val textColor by animateColorAsState(
        if (enabled) AppTheme.colors.onPrimary else AppTheme.colors.onDisabled, label = ""
    )
    // The ripple below is given a literal 12.dp, which equals this radius, so the ripple matches
    // the background shape.
    val roundedRadius = 12.dp
    Text(
        text = stringResource(R.string.rail_pass_search),
        modifier = modifier.fillMaxWidth()
            .background(containerColor, RoundedCornerShape(roundedRadius))
            .then(
                // Only clickable while the search is enabled
                if (enabled) Modifier.roundedRippleClickable(radius = 12.dp, onClick = onClick) else Modifier
            )
            .padding(horizontal = 10.dp, vertical = 14.dp),
        color = textColor,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.button
    )
}

@Composable
fun SearchLayoutButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    label: String,
    labelRes: Int? = null,
    onClick: () -> Unit
) {
    // Falls back to the placeholder string while nothing is selected
    val labelString = label.ifEmpty {
        // A non-empty label is shown as is. An empty label with labelRes set, such as
        // rail_pass_select_country, shows that placeholder text. An empty label with a null
        // labelRes shows an empty string.
        labelRes?.let { stringResource(it) }
            ?: ""
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedBackground(
                radius = 12.dp,
                backgroundColor = AppTheme.colors.surface,
                borderColor = AppTheme.colors.border
            )
            .roundedRippleClickable(radius = 12.dp, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The icon has a null contentDescription, so accessibility services skip it and read only
        // the text.
        Image(painter = painterResource(iconRes), contentDescription = null)
        Spacer(Modifier.width(8.dp))
        // The color is chosen from the raw label, not from labelString. A placeholder is always
        // drawn in onDisabled and a real selection in primary.
        Text(
            text = labelString,
            color = if (label.isNotEmpty()) AppTheme.colors.primary else AppTheme.colors.onDisabled,
            style = AppTheme.typography.body,
        )
    }
}
