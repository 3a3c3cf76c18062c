/*
 * Supplies CreationExtras for a view model, using the optional producer when present.
 */
package kr.co.belrato.waug.ota.waus

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // When extrasProducer is null, the elvis falls back to the activity's default extras.
        return extrasProducer?.invoke()
                ?: activity.defaultViewModelCreationExtras
    }
}
