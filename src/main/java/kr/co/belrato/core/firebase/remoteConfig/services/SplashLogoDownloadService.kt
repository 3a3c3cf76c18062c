/*
 * Runs as a WorkManager worker that turns a splash logo definition, passed as JSON in its input
 * data, back into a SplashLogoDTO with Gson and saves it through SplashLogoRepository.
 * createWorkRequest writes that JSON under a private key, and doWork reads it back from the same
 * key. Requests should be built through createWorkRequest so the key matches. The worker reports
 * success once the save returns, whether or not parsing fell back.
 */
package kr.co.belrato.core.firebase.remoteConfig.services

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import json.JsonUtil
import kr.co.belrato.core.model.firebase.remoteConfig.logo.SplashLogoDTO
import repository.SplashLogoRepository

class SplashLogoDownloadService(private val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {
    override fun doWork(): Result {
        // If the key is missing, this parses as an empty object, so the save still runs.
        val stringJson = inputData.getString(SPLASH_LOGO) ?: "{}"
        // Malformed input falls back to an empty logo definition
        val logo = try {
            Gson().fromJson(stringJson, SplashLogoDTO::class.java)
        } catch (ex: Exception) {
            Gson().fromJson("{}", SplashLogoDTO::class.java)
        }

        SplashLogoRepository.getInstance().save(context, logo)
        return Result.success()
    }

    companion object {
        const val UNIQUE_WORK_NAME = "splash_logo_worker"
        private const val SPLASH_LOGO = "splash_logo"

        fun createWorkRequest(splashLogo: SplashLogoDTO): OneTimeWorkRequest {
            val inputData = Data.Builder()
                .putString(SPLASH_LOGO, JsonUtil.toJson(splashLogo))
                .build()

            return OneTimeWorkRequestBuilder<SplashLogoDownloadService>()
                .setInputData(inputData)
                .build()
        }
    }
}
