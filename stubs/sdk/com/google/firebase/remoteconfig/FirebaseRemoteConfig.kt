// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config,
// com.google.firebase.remoteconfig.FirebaseRemoteConfig), which the registry does not serve. Values
// live in memory: the getters answer with the activated values (given by the host through
// activate, as the console would publish them), else the defaults the app sets (a map, or an XML
// defaults resource). There is no backend: fetchAndActivate activates the values the host last
// published (result true, as Firebase answers when the fetched values were new) and otherwise
// succeeds without activating anything (result false, as when the fetched values are unchanged).
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class FirebaseRemoteConfig private constructor() {
    private val defaults = linkedMapOf<String, String>()

    @Volatile
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        synchronized(this.defaults) {
            this.defaults.clear()
            defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        }
        return Tasks.forResult(null)
    }

    /** Reads a `<defaultsMap><entry><key/><value/></entry>...` XML resource. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parsed = linkedMapOf<String, Any>()
        FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId).use { parser ->
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlResourceParser.START_TAG -> tag = parser.name
                    XmlResourceParser.TEXT -> when (tag) {
                        "key" -> key = parser.text
                        "value" -> value = parser.text
                    }
                    XmlResourceParser.END_TAG -> {
                        if (parser.name == "entry" && key != null) parsed[key!!] = value ?: ""
                        if (parser.name == "entry") { key = null; value = null }
                        tag = null
                    }
                }
            }
        }
        return setDefaultsAsync(parsed)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Values published in the console and not fetched yet (null: none). */
    private var published: Map<String, Any>? = null

    fun fetchAndActivate(): Task<Boolean> {
        val values = synchronized(defaults) { published.also { published = null } } ?: return Tasks.forResult(false)
        activate(values)
        return Tasks.forResult(true)
    }

    /** Stands in for publishing [values] in the console: the next fetchAndActivate activates them. */
    fun publish(values: Map<String, Any>) {
        synchronized(defaults) { published = values }
    }

    /** The values last activated (as published in the console), which the getters prefer to the defaults. */
    private val activated = linkedMapOf<String, String>()

    /**
     * Stands in for values published in the console and already activated on the device: there is
     * no backend, so the host (a test) gives them; they become the whole activated set and, like
     * activated values, outlast setDefaultsAsync.
     */
    fun activate(values: Map<String, Any>) {
        synchronized(defaults) {
            published = null
            activated.clear()
            values.forEach { (key, value) -> activated[key] = value.toString() }
        }
    }

    private fun value(key: String): String? = synchronized(defaults) { activated[key] ?: defaults[key] }

    fun getString(key: String): String = value(key) ?: DEFAULT_VALUE_FOR_STRING

    fun getLong(key: String): Long =
        value(key)?.trim()?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() } ?: DEFAULT_VALUE_FOR_LONG

    fun getBoolean(key: String): Boolean = when (value(key)?.trim()?.lowercase()) {
        "1", "true", "t", "yes", "y", "on" -> true
        else -> DEFAULT_VALUE_FOR_BOOLEAN
    }

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_LONG = 0L
        const val DEFAULT_VALUE_FOR_BOOLEAN = false

        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
