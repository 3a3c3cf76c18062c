package kr.co.belrato.waug.maps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import kr.co.belrato.waug.R
import kr.co.belrato.waug.util.ImageLoader

/**
 * The cards under the older area map: one page per goods of [items] (the tapped cluster's or
 * marker's), showing its image, title and price; a tap on a card reports its position.
 */
class GoodsPagerAdapter(private val items: List<MapsActivity.GoodsClusterItem>) : PagerAdapter() {

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    /** Pages are rebuilt on every change, since the items are replaced as a whole. */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.goods_map_card, container, false)
        val goods = items[position].goods
        view.findViewById<TextView>(R.id.textGoodsName).text = goods.title
        view.findViewById<TextView>(R.id.textPrice).text = goods.currencySymbol + String.format("%,.0f", goods.price)
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.imageGoods), goods.titleImg)
        view.setOnClickListener { onItemClickListener?.onItemClick(it, position) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
