package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityOptionTimeSlotDTO
import kr.co.belrato.waug.model.internal.goods.calendars.GoodsOptionTimeSlotModel

/** Spinner of an option's time slots, each shown as its time text (e.g. "09:00-10:00"). */
class TimeSlotAdapter(
    context: Context,
    timeSlots: List<ActivityOptionTimeSlotDTO>,
) : ArrayAdapter<ActivityOptionTimeSlotDTO>(context, android.R.layout.simple_spinner_item, timeSlots) {

    /** For the older date-range reserve details, whose slots come as the older time slot model. */
    constructor(context: Context, timeSlots: ArrayList<GoodsOptionTimeSlotModel>) : this(
        context,
        timeSlots.map { ActivityOptionTimeSlotDTO(it.id, it.startTime, it.endTime, it.apiTimeslotId).apply { timeslot = it.timeslot } },
    )

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindText(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindText(super.getDropDownView(position, convertView, parent), position)

    private fun bindText(view: View, position: Int): View {
        (view as? TextView)?.text = getItem(position)?.timeslot.orEmpty()
        return view
    }
}
