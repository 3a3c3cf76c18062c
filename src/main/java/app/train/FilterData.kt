/*
 * Describes the train list filter: which train categories are checked or disabled, whether to show
 * only available trains, and a departure hour range.
 */
package app.train

import app.time.HourRange

data class FilterData(
    val trainTypes: List<TrainType>,
    val isOnlyAvailableTrains: Boolean,
    val departureHourRange: HourRange
) {
    data class TrainType(
        val type: TrainCategory,
        val isChecked: Boolean,
        val disable: Boolean
    ) {

        enum class TrainCategory {
            KTX, SAMAUL, MUGUNHAW
        }

        /**
         * Built anew for each TrainType instance, and it holds every category rather than only
         * this row's type.
         */
        val hourCodesByType = mapOf(
            TrainCategory.KTX to listOf("00", "07", "10", "16", "19"),
            TrainCategory.SAMAUL to listOf("01", "08", "09", "15", "18"),
            TrainCategory.MUGUNHAW to listOf("02", "04")
        )

        /** Same as [disable], under the name the filter sheet reads. */
        val isDisabled: Boolean get() = disable

        /** Same as [getDisplayName]. */
        @get:JvmName("displayNameValue")
        val displayName: String get() = getDisplayName()

        /**
         * The when covers every TrainCategory with no else, so adding a category will not compile
         * until it gets a label here.
         */
        fun getDisplayName(): String {
            return when (type) {
                TrainCategory.KTX -> "KTX / 산천 / 이음 / 청룡"
                TrainCategory.SAMAUL -> "새마을 / ITX"
                TrainCategory.MUGUNHAW -> "무궁화 / 누리로"
            }
        }
    }

}
