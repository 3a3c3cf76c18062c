package kr.co.belrato.core.model.firebase.remoteConfig

import java.time.LocalDate

/**
 * 부킹닷컴 결제건에 대해 페이백 하는 정보를 담는 DTO 클래스 입니다.
 *
 * @property startDate 시작 날짜 (YYYY-MM-DD)
 * @property endDate 종료 날짜 (YYYY-MM-DD)
 */
data class BookingComPaybackInfoDTO(
    val title: MultiLanguageDTO = MultiLanguageDTO(),
    val url: MultiLanguageDTO = MultiLanguageDTO(),
    val startDate: String = "",
    val endDate: String = ""
) {
	/**
	 * 현재 날짜가 지급 대상인지 계산하는 함수 입니다.
	 */
	fun isPaybackTarget(): Boolean {
		val startDateStringList: List<String> = startDate.split("-")
		val endDateStringList: List<String> = endDate.split("-")

		// Anything that doesn't split into exactly three dash-separated parts is never a target.
		if (startDateStringList.size != 3 || endDateStringList.size != 3) {
			return false
		}

		return try {
			val now: LocalDate = LocalDate.now()
			val startDate = LocalDate.of(
				startDateStringList[0].toInt(),
				startDateStringList[1].toInt(),
				startDateStringList[2].toInt()
			)
			// The end bound is shifted one day later and compared exclusively, so dates through
			// endDate pass.
			val endDate = LocalDate.of(
				endDateStringList[0].toInt(),
				endDateStringList[1].toInt(),
				endDateStringList[2].toInt()
			).plusDays(1)

			(startDate.isEqual(now) || startDate.isBefore(now))
					&& endDate.isAfter(now)
		} catch (e: Exception) {
			// Non-numeric or out-of-range parts throw during parsing and count as not a target.
			false
		}
	}
}
