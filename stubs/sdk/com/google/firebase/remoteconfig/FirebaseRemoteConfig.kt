// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config,
// com.google.firebase.remoteconfig.FirebaseRemoteConfig), which the registry does not serve. Values
// live in memory: the getters answer with the activated values, else the defaults the app sets (a
// map, or an XML defaults resource). The backend is the stand-in server at the app's base-URL
// setting (system property app.api.baseUrl): fetchAndActivate fetches the values it publishes
// (POST v1/projects/{project}/namespaces/firebase:fetch, as Firebase's REST fetch) and activates
// them (result true when they changed); a failed fetch keeps what was activated. A host (a test)
// may publish values of its own (activate, publish), which stand over the fetched ones.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import kr.co.belrato.core.network.di.ApiEndpoint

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
                        if (parser.name == "entry" && key != null) parsed[key] = value ?: ""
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

    /** Values a host published and the next fetchAndActivate activates (null: none). */
    private var published: Map<String, Any>? = null

    /** The values last fetched from the server (what its console publishes). */
    private val fetched = linkedMapOf<String, String>()

    fun fetchAndActivate(): Task<Boolean> {
        val values = synchronized(defaults) { published.also { published = null } }
        if (values != null) activate(values)
        val entries = fetch() ?: return Tasks.forResult(values != null)
        val changed = synchronized(defaults) {
            (entries != fetched).also { fetched.clear(); fetched.putAll(entries) }
        }
        return Tasks.forResult(values != null || changed)
    }

    /** The server's published values, or null when it can't be reached or answers no entries. */
    private fun fetch(): Map<String, String>? = runCatching {
        val base = ApiEndpoint.baseUrl
        val project = runCatching { FirebaseApp.getInstance().options.projectId }.getOrNull() ?: "app"
        val connection = URL("${base}v1/projects/$project/namespaces/firebase:fetch").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 2000
            connection.readTimeout = 5000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write("{}".toByteArray()) }
            val body = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            JsonParser.parseString(body).asJsonObject.getAsJsonObject("entries").entrySet()
                .associate { (key, value) -> key to value.asString }
        } finally {
            connection.disconnect()
        }
    }.getOrNull()

    /** Stands in for publishing [values] in the console: the next fetchAndActivate activates them. */
    fun publish(values: Map<String, Any>) {
        synchronized(defaults) { published = values }
    }

    /** The values a host activated, which the getters prefer to the fetched ones and the defaults. */
    private val activated = linkedMapOf<String, String>()

    /**
     * Stands in for values published in the console and already activated on the device: the host
     * (a test) gives them; they replace all activated values (the fetched ones too), stand over
     * what later fetches bring and, like activated values, outlast setDefaultsAsync.
     */
    fun activate(values: Map<String, Any>) {
        synchronized(defaults) {
            published = null
            fetched.clear()
            activated.clear()
            values.forEach { (key, value) -> activated[key] = value.toString() }
        }
    }

    private fun value(key: String): String? = synchronized(defaults) { activated[key] ?: fetched[key] ?: defaults[key] }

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
