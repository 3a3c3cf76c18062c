/*
 * Builds a Jetpack Compose settings panel with two tappable input rows, one for currency and one
 * for language, followed by an apply button. CurrencyAndLanguageSettingView stacks them in a
 * column and passes each row's text and click callback to InputView. InputView draws a title above
 * a rounded, clickable box holding the value and a dropdown icon. The isSelect flag sets the apply
 * button's animated colors and decides whether its tap reaches onClickApply.
 */
package app.settings.views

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import resources.IconResources
import resources.R
import app.typography.AppTheme

/**
 * Keeps no state of its own: currency, language and isSelect come from the caller, and every tap
 * goes out through the callbacks, so the caller must supply new values for the panel to change.
 */
@Composable
fun CurrencyAndLanguageSettingView(
    modifier: Modifier = Modifier,
    currency : String,
    language : String,
    isSelect : Boolean,
    onClickCurrency: () -> Unit,
    onClickLanguage: () -> Unit,
    onClickApply: () -> Unit
) {
    val containerModifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .padding(top = 20.dp, bottom = 30.dp)

    // Animates toward primary when isSelect is true and toward disabled when it is false, so
    // flipping isSelect fades the apply button's background instead of switching it at once. The
    // value is used as that background.
    val currencyViewTitleColor = animateColorAsState(
        targetValue = when(isSelect){
            true -> AppTheme.colors.primary()
            false -> AppTheme.colors.disabled()
        },
        label = ""
    ).value

    // Animates the apply button's text color the same way, pairing onPrimary with primary and
    // onDisabled with disabled.
    val languageViewTitleColor = animateColorAsState(
        targetValue = when(isSelect){
            true -> AppTheme.colors.onPrimary()
            false -> AppTheme.colors.onDisabled()
        },
        label = ""
    ).value

    Column(
        modifier = containerModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InputView(
            title = stringResource(R.string.currency),
            value = currency,
            onClick = onClickCurrency
        )

        Spacer(modifier = Modifier.height(23.dp))

        InputView(
            title = stringResource(R.string.language),
            value = language,
            onClick = onClickLanguage
        )

        Spacer(modifier = Modifier.height(23.dp))

        // The background and ripple come before padding(16.dp), so both cover the padded area. The
        // button is still drawn and shows its ripple when isSelect is false.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = currencyViewTitleColor,
                    shape = RoundedCornerShape(12.dp)
                )
                .roundedRippleClickable(
                    radius = 12.dp,
                    // Taps are ignored while isSelect is false
                    onClick = { if (isSelect) onClickApply() }
                )
                .padding(16.dp),
            textAlign = TextAlign.Center,
            text = stringResource(id = R.string.apply),
            color = languageViewTitleColor,
            style = AppTheme.typography.button()
        )

    }
}

/**
 * Draws one labeled picker row and only reports taps through onClick.
 */
@Composable
fun InputView(
    modifier : Modifier = Modifier,
    title : String,
    value : String,
    onClick : () -> Unit,
){

    val inputViewModifier = modifier.fillMaxWidth()

    val inputColor = AppTheme.colors.primary()
    val titleColor = AppTheme.colors.textSecondary()
    val inputBackgroundColor = AppTheme.colors.inputBackground()
    val inputRippleColor = AppTheme.colors.inputRipple()

    Column(
        modifier = inputViewModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = titleColor,
            style =  AppTheme.typography.label()
        )

        Spacer(modifier = Modifier.height(10.dp))

        // The rounded background and ripple come before the inner padding, so the whole padded box
        // responds to taps, not just the text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .roundedBackground(radius = 12.dp, backgroundColor = inputBackgroundColor)
                .roundedRippleClickable(radius = 12.dp, color = inputRippleColor, onClick = onClick)
                .padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {

            // With weight(1f), the value gets the width left over after the spacer and icon are
            // measured, so a long value wraps instead of pushing the icon out of the row.
            Text(
                modifier = Modifier.weight(1f),
                text = value,
                color = inputColor,
                style = AppTheme.typography.body(),
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Because contentDescription is null, accessibility services skip the icon.
            Image(
                painter = painterResource(id = IconResources.dropdown),
                contentDescription = null,
            )

        }


    }

}
