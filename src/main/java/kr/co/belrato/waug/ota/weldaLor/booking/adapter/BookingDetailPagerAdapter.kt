package kr.co.belrato.waug.ota.weldaLor.booking.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The booking detail's pages, one fragment per booking of the booking number. */
class BookingDetailPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val pages = arrayListOf<Fragment>()

    /** Replaces every page; the pager then creates the new fragments. */
    fun setPages(list: List<Fragment>) {
        pages.clear()
        pages.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]

    override fun getItemId(position: Int): Long = pages[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = pages.any { it.hashCode().toLong() == itemId }
}
