package installer

import android.app.Activity
import com.google.android.play.core.splitcompat.SplitCompat

/** Makes the code and resources of installed feature modules available to an activity. */
object ContextInstaller {
    fun installActivity(activity: Activity): Boolean = SplitCompat.installActivity(activity)
}
