// Stand-in for the Channel.io SDK's text view extension setBold (io.channel.plugin.android.extension),
// which the registry does not serve and the tree does not hold.
package io.channel.plugin.android.extension

import android.graphics.Typeface
import android.widget.TextView

fun TextView.setBold(bold: Boolean) {
    setTypeface(Typeface.create(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL))
}
