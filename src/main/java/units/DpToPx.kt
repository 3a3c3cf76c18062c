package units

import android.content.res.Resources

/** This many dp in screen pixels, at the device's display density (e.g. 2f.dpToPx is 6f at 3x). */
val Float.dpToPx: Float
    get() = this * Resources.getSystem().displayMetrics.density
