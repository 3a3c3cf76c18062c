// Stand-in for the Channel.io SDK's settings store (io.channel.plugin.android.store.SettingsStore),
// which the registry does not serve and the tree does not hold. It holds the messenger language,
// starting from the device's, and the translation and sound-and-vibration options (on at first).
package io.channel.plugin.android.store

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class SettingsStore private constructor() {
    val language = AtomicReference(Locale.getDefault().language)
    val showTranslation = AtomicBoolean(true)
    val raiseSoundVibrate = AtomicBoolean(true)

    companion object {
        private val instance = SettingsStore()

        @JvmStatic
        fun get(): SettingsStore = instance
    }
}
