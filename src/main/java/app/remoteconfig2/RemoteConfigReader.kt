package app.remoteconfig2

import android.content.Context
import android.os.Build
import app.defaults.RemoteConfigDefaults
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.firebase.remoteConfig.MultiLanguageDTO

/**
 * RemoteConfig 값을 읽는 공통 클래스.
 *
 * useTestKeys 값에 따라 테스트 키 || 실제 키 중 하나의 키를 선택해 값을 읽는다.
 */
abstract class RemoteConfigReader {

    @JvmField
    val useTestKeys: Boolean =
        !"realVersion".contains("real")

    /**
     * default is returned only when the lookup throws. A key missing from the config still
     * yields the library's false, not default.
     */
    fun getBoolean2(remoteConfigKey: String, defaultRemoteConfig: String, default: Boolean): Boolean {
        return try {
            val keyToFetch = if (useTestKeys) defaultRemoteConfig else remoteConfigKey
            getRemoteConfig().getBoolean(keyToFetch)
        } catch (_: Exception) {
            default
        }
    }

    fun Context.getVersionCode(): Long {
        return packageManager
            .getPackageInfo(packageName, 0)
            .run {
                // longVersionCode exists only from API 28 (P). Older devices expose just the int
                // versionCode, which is widened to Long here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    longVersionCode
                } else {
                    @Suppress("DEPRECATION")
                    versionCode.toLong()
                }
            }
    }

    /**
     * The same rule as getBoolean2 applies. default covers only a thrown lookup, while a
     * missing key yields 0.
     */
    fun getLong2(remoteConfigKey: String, defaultRemoteConfig: String, default: Long): Long {
        return try {
            val keyToFetch = if (useTestKeys) defaultRemoteConfig else remoteConfigKey
            getRemoteConfig().getLong(keyToFetch)
        } catch (_: Exception) {
            default
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun getMultiLanguage(remoteConfigKey: String, defaultRemoteConfig: String): MultiLanguageDTO {
        val jsonString = getString2(remoteConfigKey, defaultRemoteConfig)

        // KotlinJsonAdapterFactory makes Moshi honour Kotlin constructor defaults and non-null
        // properties. These decide whether the "{}" fallback can succeed.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter = moshi.adapter<MultiLanguageDTO>()

        return runCatching {
            // The JSON text "null" parses to null. Turning it into an exception sends it down the
            // same fallback as malformed input.
            adapter.fromJson(jsonString) ?: throw IllegalArgumentException(
                "Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable."
            )
        }.getOrElse { e ->
            tryDefault(adapter, jsonString, e)
        }
    }

    // 기본 파싱이 실패하면 빈 JSON 객체로 다시 파싱하고, 그것도 실패하면 기본 파싱의 예외를 원인으로 던진다.
    private fun tryDefault(
        adapter: JsonAdapter<MultiLanguageDTO>,
        originalJson: String,
        originalException: Throwable
    ): MultiLanguageDTO {
        return try {
            adapter.fromJson("{}") ?: throw IllegalArgumentException(
                "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
            )
        } catch (_: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${MultiLanguageDTO::class.java.simpleName}. " +
                    "Primary parsing failed for input: '$originalJson', and fallback parsing for '{}' also failed.",
                originalException
            )
        }
    }

    fun getRemoteConfig(): FirebaseRemoteConfig {
        return Firebase.remoteConfig.apply {
            setDefaultsAsync(RemoteConfigDefaults.defaults)
        }
    }

    /**
     * Unlike the other getters, failures here are not caught and reach the caller.
     */
    fun getString2(remoteConfigKey: String, defaultRemoteConfig: String): String {
        val keyToFetch = if (useTestKeys) defaultRemoteConfig else remoteConfigKey
        return getRemoteConfig().getString(keyToFetch)
    }

    /** The string value of the key in use (the test key when useTestKeys), failures reach the caller. */
    fun readString(remoteConfigKey: String, defaultRemoteConfig: String): String =
        getString2(remoteConfigKey, defaultRemoteConfig)

}
