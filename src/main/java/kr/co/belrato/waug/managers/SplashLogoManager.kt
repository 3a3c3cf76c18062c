/*
 * Downloads every resource of a splash logo model into the private "splash_logo" directory and
 * saves a copy of the model, whose links point at the local files, to AppPreferences.
 * cacheSplashLogo clears the directory and then merges one Flowable per resource, built by
 * createDownload. Each Flowable runs downloadInto and emits a resource that carries the downloaded
 * path. Results collect in one shared nullable model. An error drops that model and clears the
 * directory again.
 */
package kr.co.belrato.waug.managers

import android.content.Context
import android.net.Uri
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import java.time.LocalDateTime
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.common.utils.deleteRecursive
import kr.co.belrato.core.common.utils.downloadFile
import kr.co.belrato.core.common.utils.getPrivateDirectory
import kr.co.belrato.waug.model.remoteConfig.LogoResource
import kr.co.belrato.waug.model.remoteConfig.SplashLogoModel
import settings2.AppPreferences

class SplashLogoManager {
    companion object {
        /**
         * The single instance is created lazily through Holder on first access.
         */
        val instance: SplashLogoManager by lazy {
            Holder.manager
        }
    }

    private object Holder {
        val manager = SplashLogoManager()
    }

    // Interface Functions
    fun cacheSplashLogo(context: Context, splashLogo: SplashLogoModel) {
        // Only versionCode and background are copied here. The resources list is filled later with
        // local copies as each download finishes.
        var cachedSplashLogo: SplashLogoModel? = SplashLogoModel().apply {
            this.versionCode = splashLogo.versionCode
            this.background = splashLogo.background
        }

        context.getPrivateDirectory("splash_logo").deleteRecursive {
            // Resources whose link has no last path segment become null and are left out by
            // mapNotNull. Merge emits in the order downloads finish, so the saved list may not
            // follow the input order.
            Flowable.merge(splashLogo.resources.mapNotNull { logoResource ->
                createDownload(context, logoResource)
            })
                .subscribe({ logoResource ->
                    // Callback for processing results
                    cachedSplashLogo?.resources?.add(logoResource)
                }, {
                    // Error handling
                    cachedSplashLogo = null
                    context.getPrivateDirectory("splash_logo").deleteRecursive()
                }, {
                    // Processes when all downloads finish
                    AppPreferences.getInstance(context).saveSplashLogo(cachedSplashLogo ?: SplashLogoModel())
                })
        }

    }

    // private Functions
    private fun createDownload(context: Context, logoResource: LogoResource): Flowable<LogoResource>? {
        // The file name is the link's last path segment, so a link ending in "/img/logo.png" gives
        // "logo.png".
        return (Uri.parse(logoResource.link).lastPathSegment ?: return null).let { fileName ->
            Flowable.create<LogoResource>({ emitter ->
                downloadInto(context, fileName, logoResource, emitter)
            }, BackpressureStrategy.BUFFER).applySchedulers()
        }
    }

    private fun downloadInto(context: Context, fileName: String, logoResource: LogoResource, emitter: FlowableEmitter<LogoResource>) {
        // The current time is prefixed to the name, so repeated downloads of the same file get
        // separate names.
        context.getPrivateDirectory("splash_logo").downloadFile(
            fileName = LocalDateTime.now().toString() + "_" + fileName,
            fileLink = logoResource.link,
            onComplete = { path ->
                if (path.isNullOrEmpty()) {
                    // Error processing
                    emitter.onError(Throwable())
                }
                else {
                    // Path transfer after download
                    emitter.onNext(LogoResource().apply {
                        // The remote link is replaced with the local path, and the type is kept.
                        this.link = path
                        this.type = logoResource.type
                    })
                }
                emitter.onComplete()
            })
    }
}
