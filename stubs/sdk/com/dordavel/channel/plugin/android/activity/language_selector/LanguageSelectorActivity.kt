// Stand-in for the Channel.io SDK's messenger language screen
// (com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorActivity), which the
// registry does not serve and the tree does not hold: a list of the device's languages; the chosen one
// becomes SettingsStore's language and the screen closes.
package com.dordavel.channel.plugin.android.activity.language_selector

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import io.channel.plugin.android.store.SettingsStore
import java.util.Locale

class LanguageSelectorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val languages = Locale.getAvailableLocales().map { it.language }.filter { it.isNotEmpty() }.distinct().sorted()
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(this@LanguageSelectorActivity, android.R.layout.simple_list_item_1,
                languages.map { Locale(it).let { l -> l.getDisplayLanguage(l) } })
            setOnItemClickListener { _, _, position, _ ->
                SettingsStore.get().language.set(languages[position])
                finish()
            }
        })
    }
}
