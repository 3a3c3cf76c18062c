package app.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.response.ErrorResponseDTO

private val errorMoshi: Moshi =
    Moshi
        .Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

/**
 * Built once at file level and reused by every parse; KotlinJsonAdapterFactory lets Moshi map
 * Kotlin classes by reflection.
 */
private val errorAdapter: JsonAdapter<ErrorResponseDTO<Any>> = errorMoshi.adapter<ErrorResponseDTO<Any>>()

// Parses an error body; a missing or unparsable body falls back to an empty "{}" object.
internal fun parseErrorBody(raw: String?): ErrorResponseDTO<Any> {
    val json = raw ?: "{}"
    return runCatching {
        errorAdapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            // The first parse threw or gave null, so retry with "{}". If that also fails, the
            // first parse's error becomes the cause.
            errorAdapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}
