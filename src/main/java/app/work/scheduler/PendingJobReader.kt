package app.work.scheduler

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Returns the jobs that are still pending on the scheduler it is given.
 */
object PendingJobReader {
    @RequiresApi(Build.VERSION_CODES.N)
    @SuppressLint("ObsoleteSdkInt")
    fun getPendingJobs(jobScheduler: JobScheduler): List<JobInfo> {
        // The list depends on the scheduler passed in. A namespaced scheduler reports only the
        // jobs in its own namespace.
        return jobScheduler.allPendingJobs
    }
}
