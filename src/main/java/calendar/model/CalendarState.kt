package calendar.model

import java.time.LocalDate

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * This class represents the states of the calendar.
 *
 * Functionally:
 * - Empty
 * - Date
 * */
sealed class CalendarState {
    /*
    * Represents an empty state
    * */
    data object Empty : CalendarState()

    /**
     * A data class representing all the necessary data for the calendar.
     *
     * @property date is the date.
     * @property cellData is the necessary data that describes the cell.
     */
    data class Date2(
        val date: LocalDate, val cellData: MutableStateFlow<CellData>
    ) : CalendarState() {

        /**
         * This class describes the data displayed in the cell.
         *
         * @property dateTextColorState is the color of the date that will be displayed in the cell.
         * @property option is an extra bonus property that some cells may have.
         * @property status describes several logical statuses.
         */

        data class CellData(
            val dateTextColorState: DateTextColor,
            val option: Option?,
            val status: Status
        ) {
            /**
             * One value per cell; weekend days use SATURDAY and SUNDAY instead of DEFAULT.
             */
            enum class DateTextColor {
                SELECTED, IN_RANGE, SATURDAY, SUNDAY, DEFAULT
            }

            /**
             * CellData holds this as nullable, so cells with no extra text carry null.
             */
            data class Option(
                val text: String, val isImportant: Boolean
            )

            /**
             * Each flag is independent, so a cell can show the left range, the right range, both
             * or neither.
             */
            data class Status(
                val isEnable: Boolean,
                val isSelectedCell: Boolean,
                val isShowLeftRange: Boolean,
                val isShowRightRange: Boolean,
            )
        }
    }
}
