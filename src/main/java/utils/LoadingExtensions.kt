package utils

import android.app.Activity
import loading.LoadingHelper

/** Shows the app's loading spinner over this activity (see [LoadingHelper.show]). */
fun Activity.show() = LoadingHelper.show(this)
