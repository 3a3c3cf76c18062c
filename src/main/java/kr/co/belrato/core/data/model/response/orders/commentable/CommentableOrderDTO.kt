/*
 * One ordered goods item with its option, ticket and date details, kept as plain strings and
 * numbers with zero or empty defaults.
 */
package kr.co.belrato.core.data.model.response.orders.commentable

import java.time.LocalDate

data class CommentableOrderDTO(
    val goodsId: Long = 0L,
    val orderGoodsId: Long = 0L,
    val goodImg: String = "",
    val goodsTitle: String = "",
    val optionTitle: String = "",
    val optionItemTitle: String = "",
    val timeSlotText: String = "",
    val optionCount: Int = 0,
    val useDate: String = "",
    val ticketIdx: Long = 0L,
    val startDate: String = "",
    val endDate: String = "",
    val subject: String = ""
) {
    // useDate 문자열을 LocalDate로 변환합니다.
    val useDateLocalDate: LocalDate
        get() = try {
            // Parses ISO yyyy-MM-dd text, and any text that fails to parse lands in the catch
            // branch.
            LocalDate.parse(useDate)
        } catch (e: Exception) {
            // The getter runs on every access, so this fallback moves with the current day.
            LocalDate.now() // 파싱 에러 시 현재 날짜 반환
        }
}
