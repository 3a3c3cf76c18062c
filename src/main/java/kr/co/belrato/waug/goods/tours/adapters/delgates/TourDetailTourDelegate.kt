/*
 * Renders one course row of the tour timeline. It claims rows holding TourDetailTourListModel and,
 * on each bind, sets the course number, outer margins, connector line and course card from the
 * model, sending image taps on the card to onClickImage together with the course's image list.
 */
package kr.co.belrato.waug.goods.tours.adapters.delgates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import models.TourDetailTourListModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateTourDetailTourBinding
import listitem.ListItem
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.waug.components.card.product.bindCourseCard

class TourDetailTourDelegate(
    private val onClickImage: (List<String>, Int) -> Unit,
) : AdapterDelegate<List<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateTourDetailTourBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun isForViewType(
        items: List<ListItem>,
        position: Int
    ) = (items[position] is TourDetailTourListModel)

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val binding = (holder as? BindingViewHolder<*>)?.binding
        (binding as? DelegateTourDetailTourBinding)?.apply {
            // As in the map delegate, the model is read at bindingAdapterPosition and is cast on
            // the strength of isForViewType.
            val tourModel = (items[holder.bindingAdapterPosition] as TourDetailTourListModel)

            // 레이아웃 > 마진
            root.updateLayoutParams<RecyclerView.LayoutParams> {
                // Only the first row gets a 24dp top margin and only the last row a 24dp bottom
                // margin; writing 0 in every other case clears margins a recycled holder kept from
                // a previous row, and the same reasoning applies to resetting the connector line's
                // visibility below.
                setMargins(0, if (tourModel.isFirst) getDpToPixel(24F) else 0, 0, if (tourModel.isLast) getDpToPixel(24F) else 0)
            }

            // 인덱스
            tvCourseNumber.text = tourModel.index.toString()

            // 연결선 마지막 코스는 숨김
            viewConnectorLine.visibility = if (tourModel.isLast) View.GONE else View.VISIBLE

            // 상품정보 카드
            layoutCourse.bindCourseCard(tourModel.isLast, tourModel.course) {
                // The card reports the tapped image position, which is passed on with the course's
                // full image list.
                onClickImage.invoke(tourModel.course.images, it)
            }
        }
    }

}
