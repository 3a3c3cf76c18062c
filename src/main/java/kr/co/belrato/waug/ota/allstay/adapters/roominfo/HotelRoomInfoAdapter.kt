/*
 * Builds a room picker whose only state is the shared hotelRoomInfo. Item count, titles and counts
 * are all read from it, and the counters and add button change it directly. Each room row makes
 * its own child-age adapter over that room's children list and refreshes it only when a child was
 * really added or removed. Every change, from a counter, the add button or a child row, ends in
 * onChanged with hotelRoomInfo.isVerified().
 */
package kr.co.belrato.waug.ota.allstay.adapters.roominfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemAsRoomInfoAddBinding
import databinding.ItemAsRoomInfoBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.ota.allstay.views.CountingView
import viewholder.BindingViewHolder

/**
 * Edits [hotelRoomInfo] in place: one row per room with its adult and child counters and the
 * children's ages, then a row that adds a room until the maximum is reached. After every change
 * [onChanged] gets whether all rooms are complete (hotelRoomInfo.isVerified()).
 */
class HotelRoomInfoAdapter(
    private val hotelRoomInfo: ASRequiredFilterModel.HotelRoomInfo,
    private val onChanged: (isAllChecked: Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ROOM = 0
        private const val TYPE_ADD_ROOM = 1
    }

    /**
     * Read on each call, so the add row goes away once the room count reaches MAX_ROOM_COUNT. For
     * example, with a maximum of 3, two rooms give 2 + 1 = 3 rows and three rooms give 3 + 0 = 3
     * rows.
     */
    private val canAddRoom: Boolean
        get() = hotelRoomInfo.rooms.size < ASRequiredFilterModel.MAX_ROOM_COUNT

    override fun getItemCount(): Int = hotelRoomInfo.rooms.size + if (canAddRoom) 1 else 0

    /**
     * Any position past the last room can only be the add row, which is always last.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < hotelRoomInfo.rooms.size) TYPE_ROOM else TYPE_ADD_ROOM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ROOM) {
            BindingViewHolder(ItemAsRoomInfoBinding.inflate(inflater, parent, false))
        } else {
            BindingViewHolder(ItemAsRoomInfoAddBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as BindingViewHolder<*>).binding
        if (binding is ItemAsRoomInfoAddBinding) {
            binding.btnAddRoom.setOnClickListener {
                // When addRoom returns false, nothing is redrawn and onChanged is not called. A
                // full redraw is used because the new room both adds a row and may remove the add
                // row.
                if (hotelRoomInfo.addRoom()) {
                    notifyDataSetChanged()
                    onChanged(hotelRoomInfo.isVerified())
                }
            }
            return
        }
        if (binding !is ItemAsRoomInfoBinding) return
        val room = hotelRoomInfo.rooms[holder.bindingAdapterPosition]
        // Rooms are numbered from 1.
        binding.tvRoomTitle.text = binding.root.context.getString(R.string.as_room_number, holder.bindingAdapterPosition + 1)

        // A new child adapter is made on every bind, bound to this room's own children list.
        val childAdapter = ASRoomInfoChildListAdapter(room.children) {
            onChanged(hotelRoomInfo.isVerified())
        }
        binding.rvChildren.adapter = childAdapter

        binding.cvAdult.apply {
            setMax(ASRequiredFilterModel.MAX_ADULT_COUNT)
            setMin(ASRequiredFilterModel.MIN_ADULT_COUNT)
            setCount(room.adultCount)
            onCountingClickListener = object : CountingView.OnCountingClickListener {
                override fun onIncrement() {
                    room.addAdult()
                    onChanged(hotelRoomInfo.isVerified())
                }

                override fun onDecrement() {
                    room.removeAdult()
                    onChanged(hotelRoomInfo.isVerified())
                }
            }
        }
        binding.cvChild.apply {
            setMax(ASRequiredFilterModel.MAX_CHILD_COUNT)
            setCount(room.children.size)
            onCountingClickListener = object : CountingView.OnCountingClickListener {
                override fun onIncrement() {
                    // The age rows refresh only on a real change, but onChanged is sent either
                    // way.
                    if (room.addChild()) childAdapter.refresh()
                    onChanged(hotelRoomInfo.isVerified())
                }

                override fun onDecrement() {
                    if (room.removeChild()) childAdapter.refresh()
                    onChanged(hotelRoomInfo.isVerified())
                }
            }
        }
    }
}
