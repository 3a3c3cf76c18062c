/*
 * Runs in the background to cache a splash logo. buildWorkRequest serializes the model as JSON
 * into the work input under "splash_logo". doWork reads that string back, turns it into a
 * SplashLogoModel and passes it to SplashLogoManager.cacheSplashLogo. The request returned here
 * still has to be enqueued by the caller.
 */
package kr.co.belrato.waug.services

import android.content.Context

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters

import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.waug.extensions.utils.toJsonString
import kr.co.belrato.waug.managers.SplashLogoManager
import kr.co.belrato.waug.model.remoteConfig.SplashLogoModel

/**
 * 스플래시 로고 이미지 다운로드 서비스
 */
class SplashLogoDownloadService(private val context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {
    companion object {
        fun buildWorkRequest(splashLogo: SplashLogoModel): OneTimeWorkRequest {
            val input = Data.Builder().putString("splash_logo", splashLogo.toJsonString()).build()
            return OneTimeWorkRequest.Builder(SplashLogoDownloadService::class.java).run {
                setInputData(input)
                build()
            }
        }
    }

    /**
     * If the input key is missing, "{}" is parsed, which yields a model with default fields. The
     * result is success whenever cacheSplashLogo returns without throwing.
     */
    override fun doWork(): Result {
        SplashLogoManager.instance.cacheSplashLogo(
            context = context,
            splashLogo = (inputData.getString("splash_logo") ?: "{}").toModel(SplashLogoModel::class.java)
        )

        return Result.success()
    }
}
