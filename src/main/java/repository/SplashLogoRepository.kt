package repository

import android.content.Context
import com.google.gson.Gson
import kr.co.belrato.core.model.firebase.remoteConfig.logo.SplashLogoDTO
import kr.co.belrato.waug.managers.SplashLogoManager
import kr.co.belrato.waug.model.remoteConfig.SplashLogoModel

/**
 * Keeps the splash logo of the Remote Config setting: its images are downloaded into the app's
 * private folder and the logo is saved with the local files, where the splash screen reads it
 * ([SplashLogoManager], which the older worker uses; the DTO has the model's JSON fields).
 */
class SplashLogoRepository private constructor() {
    companion object {
        private val repository by lazy { SplashLogoRepository() }

        fun getInstance(): SplashLogoRepository = repository
    }

    fun save(context: Context, logo: SplashLogoDTO) {
        val model = Gson().fromJson(Gson().toJson(logo), SplashLogoModel::class.java)
        SplashLogoManager.instance.cacheSplashLogo(context, model)
    }
}
