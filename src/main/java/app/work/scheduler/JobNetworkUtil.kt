/*
 * Wraps the call that sets a required network request on a JobInfo builder.
 */
package app.work.scheduler

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi

object JobNetworkUtil {
    /**
     * JobInfo.Builder.setRequiredNetwork exists only from API 28, so callers must check the SDK
     * level before calling this.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    @SuppressLint("ObsoleteSdkInt")
    fun setRequiredNetwork(
        builder: JobInfo.Builder,
        networkRequest: NetworkRequest?,
    ) {
        builder.setRequiredNetwork(networkRequest)
    }
}
