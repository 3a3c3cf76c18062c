/*
 * Decides when to ask the user for an in-app Play review and runs that request. The next allowed
 * prompt time is one ISO date-time string in AppPreferences: isReviewDue compares it with now, and
 * postponeReview and the flow's completion push it forward. requestReview first fetches a
 * ReviewInfo and only then launches the flow, so the stored date and the caller's callback change
 * only after both steps succeed.
 */
package app.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.time.LocalDateTime
import settings2.AppPreferences

class ReviewPrompter {

    fun isReviewDue(context: Context): Boolean {
        val preferences = AppPreferences.get(context)
        val nextDate = preferences.rateUsReviewNextDateV2
        // An empty stored value means no prompt was ever postponed, so the review counts as due at
        // once.
        if (nextDate.isEmpty()) {
            return true
        }
        // The stored text must be in the form LocalDateTime.toString writes, which is what both
        // postpone methods store.
        val date = LocalDateTime.parse(nextDate)
        return LocalDateTime.now().isAfter(date)
    }

    private fun startReviewFlow(
        manager: ReviewManager,
        activity: Activity,
        reviewInfo: ReviewInfo,
        onComplete: () -> Unit,
    ) {
        manager
            .launchReviewFlow(activity, reviewInfo)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The later date is saved before onComplete runs, so the callback already sees
                    // the review as not due. On failure neither happens.
                    postponeReviewLong(activity)
                    onComplete()
                }
            }
    }

    private fun postponeReviewLong(context: Context) {
        // Variants without "real" in their name ask again after five minutes.
        if (!"realVersion".contains("real")) {
            AppPreferences.get(context).rateUsReviewNextDateV2 = LocalDateTime.now().plusMinutes(5).toString()
        } else {
            // A completed flow waits 90 days, three times the 30 days of postponeReview.
            AppPreferences.get(context).rateUsReviewNextDateV2 = LocalDateTime.now().plusDays(90).toString()
        }
    }

    fun postponeReview(context: Context) {
        // Variants without "real" in their name ask again after five minutes.
        if (!"realVersion".contains("real")) {
            AppPreferences.get(context).rateUsReviewNextDateV2 = LocalDateTime.now().plusMinutes(5).toString()
        } else {
            AppPreferences.get(context).rateUsReviewNextDateV2 = LocalDateTime.now().plusDays(30).toString()
        }
    }

    fun requestReview(activity: Activity, onCompleted: () -> Unit) {
        val manager = ReviewManagerFactory.create(activity)

        manager
            .requestReviewFlow()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A successful request task carries its ReviewInfo, so the non-null assertion
                    // holds on this branch.
                    task.result!!.let { reviewInfo ->
                        startReviewFlow(manager, activity, reviewInfo, onCompleted)
                    }
                }
            }
    }
}
