/*
 * Returns the activity's ViewModelStore, read from the activity on each invocation.
 */
package kr.co.belrato.waug.ota.waus

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
