/*
 * Loads accommodations of a fixed type, then fetches room rates for exactly those ids, stay dates
 * and counts, and attaches each one's lowest rate. It emits once, keeping only those that got a
 * rate and confirm immediately.
 */
package app.remote

import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO

internal class AccommodationPriceFetchContinuation(
	private val repository: AccommodationRepository,
	private val ids: List<Int>,
	private val categoryId: Int,
	private val checkIn: LocalDate,
	private val checkOut: LocalDate,
	private val personCount: Int,
	private val extraIds: List<Int>,
) {
	suspend operator fun invoke(collector: FlowCollector<List<AccommodationDTO>>) {
		val service = repository.service
		// A failed call or null data becomes an empty list, so the flow still emits.
		val initialList = runCatching {
			service.fetchAccommodations(
				ids = ids,
				categoryId = categoryId,
				typeId = 50
			)
		}.getOrNull()?.data ?: emptyList()

		// The CSV is personCount followed by extraIds: 2 with [5, 7] gives "2,5,7".
		val ratesMap = runCatching {
			service.fetchRoomRates(
				ids = initialList.map(AccommodationDTO::id),
				checkIn = checkIn.toString(),
				checkOut = checkOut.toString(),
				guestCountCsv = (listOf(personCount) + extraIds).joinToString(","),
				true,
			)
		}.getOrNull()?.data ?: emptyMap()

		// Each accommodation gets its cheapest room price, or null if none was returned
		initialList.forEach { acc ->
			acc.price = ratesMap[acc.id]
				?.flatMap { it.prices }
				?.minByOrNull { it.realSalePrice }
		}

		val filtered = initialList
			.filter { it.price != null && it.immediateConfirm }

		collector.emit(filtered)
	}
}
