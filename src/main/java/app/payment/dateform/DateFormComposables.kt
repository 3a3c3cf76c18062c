package app.payment.dateform

import androidx.compose.runtime.Composable

/**
 * Composable lambdas of the date form view, held as singletons.
 */
object DateFormComposables {
    @JvmField
    var dateFormPreviewLambda: @Composable () -> Unit = {
        DateFormPreviewLambda.render()
    }

    @JvmField
    var dateFormStateLambda: @Composable () -> Unit = {
        DateFormStateLambda.render()
    }

    @JvmField
    var dateFormErrorLambda: @Composable () -> Unit = {
        DateFormErrorLambda.render()
    }
}
