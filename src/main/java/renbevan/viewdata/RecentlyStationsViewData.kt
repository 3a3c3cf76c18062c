/*
 * Holds one recent route as an outbound and inbound station pair, keyed by id.
 */
package renbevan.viewdata

import renbevan.model.RenbevanStation

data class RecentlyStationsViewData(
	val id: String,
	val outboundStation: RenbevanStation,
	val inboundStation: RenbevanStation,
)
