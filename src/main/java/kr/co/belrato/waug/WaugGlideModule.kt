/*
 * Configures Glide for the app: a custom memory calculation sets the bitmap pool size, network
 * URLs load through OkHttp, and SVG streams decode into picture drawables.
 */
package kr.co.belrato.waug

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import java.io.InputStream
import okhttp3.OkHttpClient
import svg.SvgDecoder
import svg.SvgDrawableTranscoder

@GlideModule
class WaugGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        // Only bitmapPoolSize from this calculator is applied; the memory cache itself is not set
        // here and keeps Glide's default sizing.
        val calculator = MemorySizeCalculator.Builder(context)
            .setMemoryCacheScreens(10f)
            .build()
        val defaultBitmapPoolSize = calculator.bitmapPoolSize.toLong()
        builder.setBitmapPool(LruBitmapPool(defaultBitmapPoolSize))
    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // replace drops Glide's built-in GlideUrl loader, so each URL image request goes through
        // the OkHttp client instead.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(HttpClientFactory.createClient())
        )

        // append puts the SVG decoder after the existing InputStream decoders, so it is tried
        // after the built-in image decoders; the transcoder turns the decoded SVG into a
        // PictureDrawable.
        registry
            .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }

    object HttpClientFactory {
        /**
         * Builds a new client with OkHttp defaults on every call; registerComponents calls it
         * once.
         */
        fun createClient(): OkHttpClient {
            return OkHttpClient.Builder().build()
        }
    }
}
