package kr.co.belrato.waug.bases

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the older sideways lists whose rows are of one type [T] and that open screens from
 * [activity]: the rows and their placing are [BaseListAdapter2]'s.
 */
abstract class BaseListAdapter<T>(
    protected val activity: Activity,
    recyclerView: RecyclerView
) : BaseListAdapter2(recyclerView)
