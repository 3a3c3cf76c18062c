package app.sortoption

import android.content.Context
import app.res2.StringResources

object SortOptions {
    
    /**
     * 정렬 타입 문자열을 정렬 코드 Int로 변환
     * 
     * @param sortType 정렬 타입 (NEW, STAR, COMMENT, MIN, MAX, RECOMMEND)
     * @return 정렬 코드 
     */
    fun toSortCode(sortType: String): Int {
        // Unknown types map to 0, as RECOMMEND does. toSortName turns 0 and unknown codes back
        // into RECOMMEND, so the six listed types round-trip.
        return when (sortType) {
            "NEW" -> 1
            "STAR" -> 2
            "COMMENT" -> 3
            "MIN" -> 4
            "MAX" -> 5
            else -> 0 // RECOMMEND
        }
    }
    
    /**
     * 정렬 옵션 라벨 목록 반환
     * 
     * @param context Context 객체 (리소스 로딩용)
     * @return 정렬 옵션 라벨 리스트
     */
    fun getSortLabels(context: Context): List<String> {
        // Labels follow sort codes 0 through 5, so a label's list index equals its sort code.
        return listOf(
            context.getString(StringResources.sortRecommend),
            context.getString(StringResources.sortNew),
            context.getString(StringResources.sortStar),
            context.getString(StringResources.sortComment),
            context.getString(StringResources.sortMin),
            context.getString(StringResources.sortMax)
        )
    }
    
    /** [toSortCode] under the name the sort views use: the list index of [sortType]'s label. */
    fun toIndex(sortType: String): Int = toSortCode(sortType)

    /** [toSortName] under the name the sort views use: the sort type of the label at [index]. */
    fun toSortType(index: Int): String = toSortName(index)

    /**
     * 정렬 코드에 해당하는 정렬 타입 문자열 반환
     * 
     * @param sortCode 정렬 코드 (0, 1, 2, 3, 4, 5)
     * @return 해당 정렬 타입 문자열
     */
    fun toSortName(sortCode: Int): String {
        return when (sortCode) {
            1 -> "NEW"
            2 -> "STAR"
            3 -> "COMMENT"
            4 -> "MIN"
            5 -> "MAX"
            else -> "RECOMMEND"
        }
    }
}
