/*
 * Plain data holder pairing traveler ages with one Legs record: coded origin and destination, a
 * departure string, nullable turnBack, a directOnly flag and nullable miveVanType.
 */
package kr.co.belrato.core.model.body.weldaLor.ptp

data class PTPTrainsBody(
    val travelers: List<Traveler>,
    val legs: Legs
) {

    data class Traveler(
        val age: Int
    )

    data class Legs(
        val origin: Destination,
        val destination: Destination,
        val departure: String,
        val turnBack: String?,
        val directOnly: Boolean,
        val miveVanType: String?
    ) {
        data class Destination(
            val code: String,
            val type: String
        )
    }
}
