/*
 * Returns the activity's default ViewModelProvider.Factory, read from the activity on each
 * invocation.
 */
package kr.co.belrato.waug.ota.waus

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
