/*
 * Shows a confirmation dialog after something is added to the cart, built from an
 * AddedCartDialogViewData. A title and three texts from the view data come first, then one button
 * per entry of renbevanStationsAreas, then a fixed cart button. Every button first runs its own
 * callback, passing the area id for area buttons, and then calls onDismiss, so the dialog closes
 * after each choice. onDismiss is also handed to DialogView, so the dialog can be closed without a
 * choice.
 */
package passengerInfo.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import button.ButtonSize
import app.ui.boxbutton.renderBoxButton
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import cart.dialog.viewdata.AddedCartDialogViewData
import dialogs.DialogView
import strings.BookingStringRes

/**
 * Holds no state of its own: all text comes from addedCartDialogViewData and string resources, and
 * every action leaves through the three callbacks, so the caller decides whether the dialog is
 * shown.
 */
@Composable
fun AddedCartDialog(
    modifier: Modifier = Modifier,
    addedCartDialogViewData: AddedCartDialogViewData,
    onClickArea:(Long)->Unit,
    onClickCart:()->Unit,
    onDismiss:()->Unit,
){
    // The incoming modifier, widened to full width, goes to DialogView together with onDismiss,
    // and the lambda below supplies the dialog's content.
    DialogView(
        modifier
            .fillMaxWidth(),
        false,
        false,
        onDismiss
    ) {
        Text(
            text = stringResource(BookingStringRes.addedCartTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.headline
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = addedCartDialogViewData.message,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.subtitle
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = addedCartDialogViewData.benefitMessage,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Background and border use the same 12dp rounded shape so the outline follows the fill.
        // Padding comes after them in the modifier chain, so it sits inside the box and indents
        // the text.
        Text(
            text = addedCartDialogViewData.purchaseInfo,
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.backgroundSecondary,
                    shape = RoundedCornerShape(12.dp)
                )
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.borderSecondary,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(
                    horizontal = 20.dp,
                    vertical = 16.dp
                ),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption
        )

        Spacer(modifier = Modifier.height(28.dp))

        // Items are 10dp apart and centred. If renbevanStationsAreas is empty, no area button is
        // drawn, but the spacers around it still leave 48dp between the purchase info and the cart
        // button.
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The first area gets the filled button, the others an outlined one.
            addedCartDialogViewData.renbevanStationsAreas.forEachIndexed{index, area ->
                if (index == 0){
                    ActionButton2(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = stringResource(BookingStringRes.areaButtonLabel, area.title),
                        size = ButtonSize.Medium
                    ) {
                        // The area id is reported before the dialog is dismissed, so the caller
                        // sees the choice first.
                        onClickArea(area.id)
                        onDismiss()
                    }
                }else{
                    renderBoxButton(
                        modifier = Modifier.fillMaxWidth(),
                        buttonSize = ButtonSize.Medium,
                        text = stringResource(BookingStringRes.areaButtonLabel, area.title),
                        content = AppTheme.colors.textAccent,
                        background = Color.Transparent,
                        border = AppTheme.colors.borderAccent
                    ) {
                        onClickArea(area.id)
                        onDismiss()
                    }
                }
            }

        }

        Spacer(modifier = Modifier.height(20.dp))

        // Shown whatever the area list holds. Unlike the area buttons, which insert area.title
        // into areaButtonLabel, the goToCart label takes no format argument.
        ActionButton(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(BookingStringRes.goToCart),
            size = ButtonSize.Medium
        ) {
            onClickCart()
            onDismiss()
        }

    }
}
