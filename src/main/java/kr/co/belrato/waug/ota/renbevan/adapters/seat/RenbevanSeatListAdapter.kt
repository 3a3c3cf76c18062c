/*
 * Lays out a train car's seats as a selectable grid in a RecyclerView. putItems reads the car's
 * seats-per-row code and sets a GridLayoutManager with one more column than there are seats. It
 * then fills the flat items list with one header row, followed by seat rows that each hold an
 * arrow cell in the aisle column. onBindViewHolder draws each cell as a header label, a blank
 * arrow cell or a seat button, and seat taps flip Seat.isSelected on the DTO objects themselves.
 * After each change getSelectedSeats rescans those flags and hands the list to onSelectedSeat,
 * together with the car last passed to putItems.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.seat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import databinding.SeatItemBinding
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay

/**
 * totalSelectionCount caps how many seats may be selected at once; onSelectedSeat is called after
 * every selection change with the current car and all selected seats in grid order.
 */
internal class RenbevanSeatListAdapter(private val totalSelectionCount: Int, private val onSelectedSeat: (RenbevanTrainCarDTO, List<RenbevanTrainCarDTO.Seat>) -> Unit) : RecyclerView.Adapter<BindingViewHolder<SeatItemBinding>>() {
    /**
     * Row-major cells for the grid: first columnCount headers, then rows of capacity seats plus
     * one arrow each. The whole list is rebuilt on every putItems call.
     */
    private val items = ArrayList<SeatListItem>()
    /**
     * Assigned in putItems and read by the seat click handlers, so putItems must run before any
     * cell is bound.
     */
    private lateinit var trainCar: RenbevanTrainCarDTO

    /**
     * One grid cell. text is filled only for labelled headers and seat only for Item cells, so
     * headers, empty headers and arrows all carry a null seat.
     */
    class SeatListItem(val type: ItemType) {
        var text: String = ""
        var seat: RenbevanTrainCarDTO.Seat? = null

        enum class ItemType {
            Header,
            Arrow,
            Item
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Clears and rebuilds the grid for the given car, then refreshes every cell. The layout
     * manager is replaced on each call because the column count depends on the car.
     */
    fun putItems(recyclerView: RecyclerView, trainCar: RenbevanTrainCarDTO) {
        val context = recyclerView.context
        this.trainCar = trainCar
        items.clear()

        try {
            // A non-numeric code throws here and leaves items empty after the catch; any number
            // other than 2 to 5 sets the grid but adds no cells.
            val capacity = trainCar.seatArrayCode.toInt()
            // one extra column for the arrow cell
            val columnCount = capacity + 1
            recyclerView.layoutManager = GridLayoutManager(context, columnCount)

            // Each branch adds exactly columnCount headers. The last two addItems arguments are
            // the in-row seat index that the arrow follows for code "1" and for all other codes.
            when (capacity) {
                2 -> {
                    items.addWindowSideHeader(context)
                    items.addEmptyHeader()
                    items.addWindowSideHeader(context)

                    items.addItems(trainCar, capacity, columnCount, 1, 1)
                }
                3 -> {
                    items.addWindowSideHeader(context)

                    // Code "2" puts the empty header in column 2, matching the arrow placed by
                    // arrowRightPosition 1; other codes put it in column 1, where
                    // arrowLeftPosition 2 places the arrow for code "1".
                    if (trainCar.seatDirectDividedCode == "2") {
                        items.addInsideHeader(context)
                        items.addEmptyHeader()
                    } else {
                        items.addEmptyHeader()
                        items.addInsideHeader(context)
                    }

                    items.addWindowSideHeader(context)

                    items.addItems(trainCar, capacity, columnCount, 2, 1)
                }
                4 -> {
                    items.addWindowSideHeader(context)
                    items.addInsideHeader(context)
                    items.addEmptyHeader()
                    items.addInsideHeader(context)
                    items.addWindowSideHeader(context)

                    items.addItems(trainCar, capacity, columnCount, 2, 2)
                }
                5 -> {
                    items.addWindowSideHeader(context)
                    items.addInsideHeader(context)

                    if (trainCar.seatDirectDividedCode == "2") {
                        items.addInsideHeader(context)
                        items.addEmptyHeader()
                    } else {
                        items.addEmptyHeader()
                        items.addInsideHeader(context)
                    }

                    items.addInsideHeader(context)
                    items.addWindowSideHeader(context)

                    items.addItems(trainCar, capacity, columnCount, 3, 2)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even when parsing failed, so the grid then shows no cells instead of stale ones.
        notifyDataSetChanged()
    }

    private fun ArrayList<SeatListItem>.addWindowSideHeader(context: Context) {
        add(SeatListItem(SeatListItem.ItemType.Header).apply {
            text = context.getString(R.string.term_seat_window_side)
        })
    }

    private fun ArrayList<SeatListItem>.addInsideHeader(context: Context) {
        add(SeatListItem(SeatListItem.ItemType.Header).apply {
            text = context.getString(R.string.term_seat_inside)
        })
    }

    /**
     * A header with empty text, which onBindViewHolder paints in the blank colour to mark the
     * aisle column.
     */
    private fun ArrayList<SeatListItem>.addEmptyHeader() {
        add(SeatListItem(SeatListItem.ItemType.Header))
    }

    /**
     * addedCount is the number of cells per row (capacity plus the arrow) and serves as the stride
     * for locating each row's start in addList.
     */
    private fun ArrayList<SeatListItem>.addItems(trainCar: RenbevanTrainCarDTO, capacity: Int, addedCount: Int, arrowLeftPosition: Int, arrowRightPosition: Int) {
        val addList = ArrayList<SeatListItem>()
        // For code "1" the list is reversed here and each row is reversed again below. When the
        // count is a multiple of capacity, rows then come out last to first, with seats inside a
        // row in their original order. For other codes, rows keep their order and the seats inside
        // each row are reversed.
        val restSeatList = if (trainCar.seatDirectDividedCode == "1") trainCar.restSeatList.reversed() else trainCar.restSeatList
        restSeatList.forEachIndexed { index, seat ->
            // each cell is inserted at the start of its row, which reverses the order within a row
            val standard = index / capacity * addedCount

            // standard is the first slot of this index's row. Inserting the arrow and then the
            // seat there puts the arrow just right of that seat, so the arrow lands at column
            // capacity minus position. Example: capacity 2, position 1 and seats s0 to s3 give the
            // rows s1, A, s0 and s3, A, s2. A last row shorter than the position gets no arrow.
            if (trainCar.seatDirectDividedCode == "1") {
                if (index % capacity == arrowLeftPosition) {
                    addList.add(standard, SeatListItem(SeatListItem.ItemType.Arrow))
                }
            } else {
                if (index % capacity == arrowRightPosition) {
                    addList.add(standard, SeatListItem(SeatListItem.ItemType.Arrow))
                }
            }

            addList.add(standard, SeatListItem(SeatListItem.ItemType.Item).apply {
                this.seat = seat
            })
        }

        // Appended after the headers that putItems added first.
        addAll(addList)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<SeatItemBinding>, position: Int) {
        val binding = holder.binding
        // Reads the holder's current adapter position rather than the position argument.
        val item = items[holder.bindingAdapterPosition]

        binding.header.visibility = if (item.type == SeatListItem.ItemType.Header) View.VISIBLE else View.GONE
        binding.btnSeat.visibility = if (item.type == SeatListItem.ItemType.Item) View.VISIBLE else View.GONE
        binding.arrow.visibility = if (item.type == SeatListItem.ItemType.Arrow) View.VISIBLE else View.GONE

        when (item.type) {
            SeatListItem.ItemType.Header -> {
                // Labelled headers get the cell colour, while the empty aisle header matches the
                // arrow cells.
                binding.root.setBackgroundResource(if (item.text.isNotEmpty()) R.color.seat_cell else R.color.seat_blank)
                binding.header.text = item.text
            }
            SeatListItem.ItemType.Arrow -> {
                binding.root.setBackgroundResource(R.color.seat_blank)
            }
            SeatListItem.ItemType.Item -> {
                binding.root.setBackgroundResource(R.color.seat_cell)

                item.seat?.let { seat ->
                    val seatImage = when {
                        // Codes "000" and "009" select the window-seat artwork and move the spec
                        // text margin below it; any other code uses the regular artwork with the
                        // margin on top.
                        seat.directionSeatCode == "000" || seat.directionSeatCode == "009" -> {
                            when {
                                seat.salePossibleFlag == "Y" -> {
                                    if (seat.isSelected) R.drawable.ic_seat_selected_window else R.drawable.ic_seat_scheduled_window
                                }
                                else -> {
                                    R.drawable.ic_seat_unscheduled_window
                                }
                            }
                        }
                        else -> {
                            when {
                                seat.salePossibleFlag == "Y" -> {
                                    if (seat.isSelected) R.drawable.ic_seat_selected else R.drawable.ic_seat_scheduled
                                }
                                else -> {
                                    R.drawable.ic_seat_unscheduled
                                }
                            }
                        }
                    }

                    binding.seatImage.setImageResource(seatImage)

                    binding.seatSpec.apply {
                        text = seat.seatSpec
                        setTextColor(
                            ContextCompat.getColor(context,
                                when {
                                    seat.salePossibleFlag == "Y" -> {
                                        // A selected seat draws its spec in the seat_blank colour;
                                        // seats not for sale use the unavailable colour whatever
                                        // their selection flag.
                                        if (seat.isSelected) R.color.seat_blank else R.color.seat_text_available
                                    }
                                    else -> {
                                        R.color.seat_text_unavailable
                                    }
                                }
                            )
                        )

                        // The spec view's params must be ConstraintLayout params for this cast to
                        // succeed; only the top and bottom margins change, by 6dp.
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                            setMargins(
                                0,
                                when {
                                    seat.directionSeatCode == "000" || seat.directionSeatCode == "009" -> 0
                                    else -> 6f.dpToPixel
                                },
                                0,
                                when {
                                    seat.directionSeatCode == "000" || seat.directionSeatCode == "009" -> 6f.dpToPixel
                                    else -> 0
                                }
                            )
                        }
                    }

                    // Taps on seats not for sale do nothing. Deselecting is always allowed, and
                    // both paths report the new selection before redrawing this cell.
                    binding.btnSeat.clicksDelay().subscribe {
                        when {
                            seat.salePossibleFlag == "Y" -> {
                                when {
                                    seat.isSelected -> {
                                        // 선택한 좌석 해제
                                        seat.isSelected = false
                                        onSelectedSeat(trainCar, getSelectedSeats())
                                        notifyItemChanged(holder.bindingAdapterPosition)
                                    }
                                    else -> {
                                        // Example: with totalSelectionCount 2 and two seats
                                        // already selected, a third tap is ignored until one seat
                                        // is deselected. Since isSelected is false on this path,
                                        // the toggle sets it to true.
                                        if (isSelectable()) {
                                            // 좌석 선택
                                            seat.isSelected = !seat.isSelected
                                            onSelectedSeat(trainCar, getSelectedSeats())
                                            notifyItemChanged(holder.bindingAdapterPosition)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<SeatItemBinding> {
        return BindingViewHolder(SeatItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * True while the selected count is below the cap, so a cap of zero or less never allows a
     * selection.
     */
    private fun isSelectable(): Boolean {
        return totalSelectionCount > getSelectedSeats().size
    }

    /**
     * Walks every cell, so the result reflects the flags on the seat objects held in items;
     * headers and arrows have a null seat and are skipped.
     */
    private fun getSelectedSeats(): List<RenbevanTrainCarDTO.Seat> {
        val selectedSeats = ArrayList<RenbevanTrainCarDTO.Seat>()

        items.forEach { item ->
            item.seat?.takeIf { it.isSelected }?.let { seat ->
                selectedSeats.add(seat)
            }
        }

        return selectedSeats
    }
}
