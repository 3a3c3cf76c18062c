/*
 * Wraps another converter factory: request bodies go straight to the delegate, while each decoded
 * response that is a BaseRepo gets update() called on it before Retrofit hands it back.
 */
package io.channel.plugin.android.network

import com.dordavel.channel.plugin.android.model.repo.BaseRepo
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class BaseRepoConverterFactory(private val delegate: Converter.Factory) : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? = delegate.requestBodyConverter(
        type,
        parameterAnnotations,
        methodAnnotations,
        retrofit
    )

    /**
     * When the delegate has no converter for the type, null is returned so Retrofit moves on to
     * the next factory.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? =
        delegate.responseBodyConverter(type, annotations, retrofit)?.let { converter ->
            Converter<ResponseBody, Any?> { value ->
                converter.convert(value).also { item ->
                    if (item is BaseRepo) {
                        // Runs on the thread that decodes the body.
                        item.update()
                    }
                }
            }
        }
}
