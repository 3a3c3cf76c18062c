package progress

import android.view.View

/** Shows or hides a screen's progress indicator view. */
object ProgressBarUtil {
    fun setVisible(progressBar: View, visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Same as [setVisible]. */
    fun setProgressVisible(progressBar: View, visible: Boolean) = setVisible(progressBar, visible)

    /** Shows [progressBar] while [loading]; same as [setVisible]. */
    fun setLoading(progressBar: View, loading: Boolean) = setVisible(progressBar, loading)

    /** Shows [progressBar] when [show] is true; same as [setVisible]. */
    fun show(progressBar: View, show: Boolean) = setVisible(progressBar, show)
}
