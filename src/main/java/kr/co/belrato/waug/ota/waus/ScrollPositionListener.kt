/*
 * Keeps an image counter label in step with a RecyclerView, rewriting it on every scroll callback
 * from the first attached child's position and the item count.
 */
package kr.co.belrato.waug.ota.waus

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import databinding.AccommodationDetailBinding

class ScrollPositionListener(
    private val binding: AccommodationDetailBinding
) : RecyclerView.OnScrollListener() {
    @SuppressLint("SetTextI18n")
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Returns early when there is no layout manager or no attached child, leaving the label
        // unchanged.
        val layoutManager = recyclerView.layoutManager ?: return
        val childAt = layoutManager.getChildAt(0) ?: return

        val itemCount = layoutManager.itemCount
        // Example: a first child at adapter position 2 of 5 items shows "3/5".
        val firstPosition = layoutManager.getPosition(childAt)

        // Shows "current/total" with a 1-based position of the first attached child
        binding.tvImageCount.text = "${firstPosition + 1}/$itemCount"
    }
}
