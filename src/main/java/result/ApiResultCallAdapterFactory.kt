package result

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kr.co.belrato.core.model.response.ErrorResponseDTO
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets a suspending Retrofit method return [ApiResult] of its body: a 2xx response with a body
 * gives Success, an HTTP error gives HttpError with the parsed error body and the status code,
 * and any other failure (no connection, unreadable body) gives HttpError with code 0 and an empty
 * error body, the same results the repositories build by hand around the plain calls.
 */
class ApiResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, resultType)
        return object : CallAdapter<Any, Call<ApiResult<Any>>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): Call<ApiResult<Any>> = ApiResultCall(call)
        }
    }

    private class ApiResultCall(private val delegate: Call<Any>) : Call<ApiResult<Any>> {

        override fun enqueue(callback: Callback<ApiResult<Any>>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    callback.onResponse(this@ApiResultCall, Response.success(response.toApiResult()))
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    callback.onResponse(this@ApiResultCall, Response.success(ApiResult.HttpError(parseErrorBody("{}"), 0)))
                }
            })
        }

        override fun execute(): Response<ApiResult<Any>> =
            Response.success(
                runCatching { delegate.execute().toApiResult() }
                    .getOrElse { ApiResult.HttpError(parseErrorBody("{}"), 0) },
            )

        override fun clone(): Call<ApiResult<Any>> = ApiResultCall(delegate.clone())

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }

    companion object {
        @JvmStatic
        fun create(): ApiResultCallAdapterFactory = ApiResultCallAdapterFactory()

        private val errorAdapter by lazy {
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter<ErrorResponseDTO<Any>>(
                    Types.newParameterizedType(ErrorResponseDTO::class.java, Any::class.java),
                )
        }

        private fun Response<Any>.toApiResult(): ApiResult<Any> {
            val body = body()
            if (isSuccessful && body != null) return ApiResult.Success(body)
            // An unreadable or missing error body becomes the empty error model.
            val error = runCatching { errorBody()?.string()?.let { parseErrorBody(it) } }.getOrNull()
                ?: parseErrorBody("{}")
            return ApiResult.HttpError(error.apply { statusCode = code() }, code())
        }

        private fun parseErrorBody(json: String): ErrorResponseDTO<Any> =
            runCatching { errorAdapter.fromJson(json) }.getOrNull() ?: ErrorResponseDTO()
    }
}
