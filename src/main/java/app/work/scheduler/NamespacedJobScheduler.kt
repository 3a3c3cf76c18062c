package app.work.scheduler

import android.app.job.JobScheduler
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Returns a JobScheduler view for the WorkManager job namespace.
 */
object NamespacedJobScheduler {
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun forWorkManagerNamespace(jobScheduler: JobScheduler): JobScheduler {
        // forNamespace exists only from API 34. Jobs scheduled or listed through the returned
        // scheduler stay within that namespace.
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler")
    }
}
