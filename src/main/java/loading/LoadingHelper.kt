package loading

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import kr.co.belrato.waug.util.AlertUtil

/** The older XML screens' modal spinner while a request runs: one shared dialog (AlertUtil's). */
object LoadingHelper {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Shows the spinner over [activity]; a finishing activity gets none. */
    fun show(activity: Activity) {
        AlertUtil.showProgress(activity)
    }

    /**
     * Hides the spinner after [delay] ms (a show made within that time is closed too); a delay of
     * 0 closes it at once.
     */
    fun hide(delay: Long = 500L) {
        if (delay <= 0L) {
            AlertUtil.immediatelyHideProgress()
        } else {
            mainHandler.postDelayed({ AlertUtil.immediatelyHideProgress() }, delay)
        }
    }

    /** Same as [show]. */
    fun showLoading(activity: Activity) = show(activity)

    /** Same as [show] over the fragment's activity; a detached fragment gets none. */
    fun showLoading(fragment: Fragment) {
        fragment.activity?.let { show(it) }
    }

    /** Same as [hide]. */
    fun hideLoading(delay: Long = 500L) = hide(delay)

    /** Same as [hide] with its default delay. */
    fun dismiss() = hide()
}
