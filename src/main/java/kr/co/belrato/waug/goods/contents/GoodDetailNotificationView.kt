/*
 * Displays the given notification string in a single text view, with no interaction.
 */
package kr.co.belrato.waug.goods.contents

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.GoodDetailNotificationBinding

@SuppressLint("ViewConstructor")
class GoodDetailNotificationView(activity: Activity, parent: ViewGroup, notification: String): LinearLayoutCompat(activity) {
    private var binding = GoodDetailNotificationBinding.inflate(LayoutInflater.from(activity), parent, false)

    init {
        binding.tvNotification.text = notification

        // The inflated root becomes this wrapper's only child.
        addView(binding.root)
    }
}
