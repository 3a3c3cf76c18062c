package kr.co.belrato.waug.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemGoodHorizontalBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.LoginPreferences

/**
 * Goods cards swiped sideways (the older home, search and section rows). A tap opens the goods
 * page and is told to the click handler given with the items; the heart asks a signed-out user to
 * sign in, else it adds or removes the goods from the wish list and reports the new state.
 */
class GoodListHorizontalAdapter(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: ((Long, Boolean) -> Unit)?
) : RecyclerView.Adapter<BindingViewHolder<ListItemGoodHorizontalBinding>>() {

    private val items = ArrayList<InGoodModel>()
    private var onItemClick: (InGoodModel) -> Unit = {}

    /** Replaces the goods and the click handler together. */
    fun putItems(items: List<InGoodModel>, onItemClick: (InGoodModel) -> Unit) {
        this.onItemClick = onItemClick
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemGoodHorizontalBinding> =
        BindingViewHolder(ListItemGoodHorizontalBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemGoodHorizontalBinding>, position: Int) {
        val model = items[holder.bindingAdapterPosition]
        holder.binding.goodCard.bind(model, model.goodsName, model.titleImage) {
            GoodsDetailActivity.start(activity, it)
            onItemClick(model)
        }
        holder.binding.btnWish.setImageResource(if (model.isWished) R.drawable.ic_heart_fill else R.drawable.ic_heart)
        holder.binding.btnWish.setOnClickListener {
            if (LoginPreferences.get(activity).getToken() == null) {
                onRequestSignIn()
                return@setOnClickListener
            }
            model.isWished = !model.isWished
            val request = if (model.isWished) InternalAPIController.getInstance().requestToAddWishList(model.goodsId)
            else InternalAPIController.getInstance().requestToRemoveWishList(model.goodsId)
            val wished = model.isWished
            request.subscribe({}, {
                activity.runOnUiThread {
                    model.isWished = !wished
                    val index = items.indexOfFirst { item -> item === model }
                    if (index >= 0) notifyItemChanged(index)
                    onClickWishList?.invoke(model.goodsId, model.isWished)
                }
            })
            notifyItemChanged(holder.bindingAdapterPosition)
            onClickWishList?.invoke(model.goodsId, model.isWished)
        }
    }
}
