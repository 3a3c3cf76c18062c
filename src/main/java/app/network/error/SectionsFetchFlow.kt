/*
 * Fetches sections from the repository's service and emits one ApiResult to the collector. On
 * success, each section keeps only accommodations whose main price is above zero. Any thrown error
 * becomes an HttpError instead, with the HTTP error body parsed into ErrorResponseDTO or an empty
 * JSON object used when it cannot be read.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.network.error.ApiRepository as AppRepository
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.sections.SectionDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult
import retrofit2.HttpException

// Parses the string with Moshi; if that fails, parses "{}" instead.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.toModel(): T {
    val moshi = Moshi.Builder().apply {
        add(KotlinJsonAdapterFactory())
    }.build()
    val adapter = moshi.adapter<T>()
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // When the "{}" fallback also fails, the first parse error is attached as the cause,
            // so the problem with the original input stays visible.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}

private fun parseErrorResponse(json: String?): ErrorResponseDTO<Any> {
    // A null body is parsed as "{}" rather than producing null.
    return json?.toModel<ErrorResponseDTO<Any>>() ?: "{}".toModel<ErrorResponseDTO<Any>>()
}

suspend fun FlowCollector<ApiResult<ResponseDTO<List<SectionDTO>>>>.sectionsFetchFlow(repository: AppRepository, id: String, date: Long?) {
    val dto = try {
        val resp = repository.service.fetchSectionGoods(id, date, repository.preference.languageCode(), repository.preference.currency, "app")
        // A null data list stays null; for example, a section with main prices 0 and 120 keeps
        // only the 120 entry.
        val tmp = resp.data?.map { s -> s.copy(accommodations = s.accommodations.filter { it.mainPrice.price > 0 }) }
        resp.copy(data = tmp)
    } catch (t: Throwable) {
        val err = t as? HttpException
        val response = if (err != null) {
            // Reading or parsing the body may throw, and any such failure falls back to parsing
            // "{}".
            runCatching { parseErrorResponse(err.response()?.errorBody()?.string()) }
                .getOrElse { "{}".toModel<ErrorResponseDTO<Any>>() }
        } else {
            "{}".toModel<ErrorResponseDTO<Any>>()
        }
        // Failures that are not HTTP errors report code 0.
        val code = err?.code() ?: 0
        emit(ApiResult.HttpError(response, code))
        // Returning here stops the Success emit below from running after an error has been
        // emitted.
        return
    }
    emit(ApiResult.Success(dto))
}
