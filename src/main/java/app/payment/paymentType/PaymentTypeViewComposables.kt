/*
 * Provides two composable lambdas for a payment-type section: a header row and the list of payment
 * types below it. The header takes a Float that sets how far its arrow image is rotated. The
 * content lambda keeps the chosen type in its own remembered state and passes it to
 * PaymentTypeView. The two lambdas share no state.
 */
package app.payment.paymentType

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.payment.res.ImageKeys
import app.payment.res.StringKeys
import app.typography.AppTheme
import checkout.defaults.paymentConfig

object PaymentTypeViewComposables {
    /**
     * The Float goes straight to Modifier.rotate as degrees, so 0f leaves the arrow as drawn and
     * 180f turns it upside down. The caller decides the value.
     */
    val expendableScaffoldLambda: @Composable() (ColumnScope.(Float) -> Unit) = { value ->
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.surface)
                    .padding(horizontal = 16.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width left after the 20dp spacer and the icon,
            // which pushes the arrow to the row's end.
            Text(
                text = stringResource(StringKeys.paymentTypeTitle),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.sectionTitle
            )
            Spacer(modifier = Modifier.width(20.dp))
            Image(
                painter = painterResource(ImageKeys.arrowIcon),
                contentDescription = null,
                modifier = Modifier.padding(6.dp).rotate(value)
            )
        }
    }

    /**
     * selectedType starts as null, so no type is selected at first. remember keeps the choice
     * across recompositions, but it resets when this lambda leaves composition. Each click stores
     * whatever value PaymentTypeView passes back.
     */
    val textFieldLambda: @Composable() (() -> Unit) = {
        var selectedType by remember { mutableStateOf<String?>(null) }
        PaymentTypeView(
            paymentTypes = paymentConfig,
            selectedType = selectedType,
            onClickPaymentType = { selectedType = it }
        )
    }
}
