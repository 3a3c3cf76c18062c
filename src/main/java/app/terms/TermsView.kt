/*
 * Renders the payment terms consent block: an agree-all checkbox above a bordered group of term
 * rows, where the rows shown depend on the flags in PaymentViewData.Terms. TermsView owns every
 * checkbox state as saveable state. One effect derives agree-all from the row states, and a second
 * passes each agree-all value to the caller through onChangeAgreeAll. Checking or unchecking
 * agree-all writes all row states at once. TermCheckBoxView is a stateless row that adds a
 * tappable more icon only when given a more callback.
 */
package app.terms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.LaunchedEffectOnce as launchEffectOnce
import app.ui.edgetoedge.rippleClickable
import app.ui.edgetoedge.roundedBackground
import checkout.defaults.PaymentViewData
import components.CheckBoxView
import res.ImageKeys
import resources.StringKeys

@Composable
internal fun TermsView(
    modifier: Modifier = Modifier,
    terms: PaymentViewData.Terms,
    onChangeAgreeAll: (Boolean) -> Unit,
    onClickMorePrivacyThird: () -> Unit,
    onClickMoreRenbevan: () -> Unit,
    onClickMoreRenbevanComplexPolicy: () -> Unit,
    onClickMoreAccommodation: () -> Unit,
) {
    // The privacy-third row is always shown, so its state starts false and has no terms key. It
    // keeps its value across terms changes, and agree-all can never start checked.
    val moreState = rememberSaveable { mutableStateOf(false) }
    // This state is written from two places: the aggregate effect below and the agree-all checkbox
    // handler. Both write the same value, because the handler also sets every input of the effect.
    val agreeAllState = rememberSaveable { mutableStateOf(false) }
    // Keyed on terms so these reset when terms change. A state whose row is hidden starts true, so
    // hidden rows never block agree-all. thirdState and requiredState follow hasRenbevan,
    // renbevanState follows hasAccommodation, and marketingState follows hasRentalCar.
    val thirdState = rememberSaveable(terms) { mutableStateOf(terms.hasRenbevan.not()) }
    val renbevanState = rememberSaveable(terms) { mutableStateOf(terms.hasAccommodation.not()) }
    val requiredState = rememberSaveable(terms) { mutableStateOf(terms.hasRenbevan.not()) }
    val marketingState = rememberSaveable(terms) { mutableStateOf(terms.hasRentalCar.not()) }

    // Agree-all is checked only while every single term is checked
    LaunchedEffect(moreState.value, requiredState.value, thirdState.value, renbevanState.value, marketingState.value) {
        // For example, with only hasRenbevan true, renbevanState and marketingState start true.
        // Checking the privacy-third row and both rail rows makes the AND true, so agree-all turns
        // on. Unchecking any one of them turns it off again.
        agreeAllState.value = moreState.value and requiredState.value and thirdState.value and renbevanState.value and marketingState.value
    }

    // The effect is keyed on the agree-all value, so the caller hears the result from either
    // writer, the derived effect or the checkbox, rather than each single row change.
    launchEffectOnce(agreeAllState.value) {
        onChangeAgreeAll.invoke(agreeAllState.value)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
    ) {
        Text(
            text = stringResource(StringKeys.termsTitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 30.dp)
        ) {
            // The agree-all row sits outside the bordered group and uses the same 10dp padding as
            // the term rows, so their checkboxes line up.
            CheckBoxView(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                checked = agreeAllState.value,
                label = stringResource(StringKeys.termsAgreeAll),
                textStyle = AppTheme.typography.body,
                textColor = AppTheme.colors.textPrimary,
                onCheckedChange = {
                    agreeAllState.value = it
                    moreState.value = it
                    requiredState.value = it || terms.hasRenbevan.not()
                    thirdState.value = it || terms.hasRenbevan.not()
                    renbevanState.value = it || terms.hasAccommodation.not()
                    marketingState.value = it || terms.hasRentalCar.not()
                }
            )
            // The 8dp inner padding plus the 10dp row padding puts the term rows deeper inside the
            // border than the agree-all row.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .roundedBackground(
                        radius = 12.dp,
                        backgroundColor = AppTheme.colors.background,
                        borderColor = AppTheme.colors.border
                    )
                    .padding(8.dp)
            ) {
                // This row is bound to moreState even though its label is the privacy-third term.
                TermCheckBoxView(text = stringResource(StringKeys.termsPrivacyThird),
                    checked = moreState.value,
                    onCheckedChange = { moreState.value = it },
                    onClickMore = onClickMorePrivacyThird
                )
                // Both rail rows appear together, so requiredState and thirdState share the
                // hasRenbevan default.
                if (terms.hasRenbevan) {
                    TermCheckBoxView(text = stringResource(StringKeys.termsRenbevan),
                        checked = requiredState.value,
                        onCheckedChange = { requiredState.value = it },
                        onClickMore = onClickMoreRenbevan
                    )
                    TermCheckBoxView(text = stringResource(StringKeys.termsRenbevanComplexPolicy),
                        checked = thirdState.value,
                        onCheckedChange = { thirdState.value = it },
                        onClickMore = onClickMoreRenbevanComplexPolicy
                    )
                }
                // The accommodation row reads and writes renbevanState, matching the
                // hasAccommodation default given above.
                if (terms.hasAccommodation) {
                    TermCheckBoxView(text = stringResource(StringKeys.termsAccommodation),
                        checked = renbevanState.value,
                        onCheckedChange = { renbevanState.value = it },
                        onClickMore = onClickMoreAccommodation
                    )
                }
                if (terms.hasRentalCar) {
                    // No onClickMore is passed, so this row shows no more icon and has nothing to
                    // open.
                    TermCheckBoxView(text = stringResource(StringKeys.termsRentalCar),
                        checked = marketingState.value,
                        onCheckedChange = { marketingState.value = it }
                    )
                }
            }
        }
    }

}

/**
 * The caller owns checked and must feed each change back through onCheckedChange. Otherwise the
 * box will not move, because this function keeps no state of its own.
 */
@Composable
internal fun TermCheckBoxView(
    modifier: Modifier = Modifier,
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onClickMore: (() -> Unit)? = null
) {
    // The modifier passed in gets full width and 10dp padding on top of whatever it already
    // carries.
    CheckBoxView(
        modifier = modifier
            .fillMaxWidth()
            .padding(10.dp),
        checked = checked,
        label = text,
        onCheckedChange = onCheckedChange,
        content = {
            if (onClickMore != null) {
                // The padding comes after the click modifier, so the 6dp ring is part of the
                // circular tap area. The icon is decorative, with contentDescription set to null.
                Image(
                    modifier = Modifier
                        .rippleClickable(CircleShape, onClick = onClickMore)
                        .padding(6.dp),
                    painter = painterResource(ImageKeys.icMore),
                    colorFilter = ColorFilter.tint(color = AppTheme.colors.iconTint),
                    contentDescription = null
                )
            }
        }
    )
}
