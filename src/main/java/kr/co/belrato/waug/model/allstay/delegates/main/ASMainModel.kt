/*
 * The order field holds one of the TYPE constants below, and these six values run from 0 to 5 with
 * no repeats.
 */
package kr.co.belrato.waug.model.allstay.delegates.main

/*
    홈 화면 리사이클 뷰 아이템
*/

open class ASMainModel(
    val order : Int
){

    companion object {
        const val TYPE_SEARCH = 0
        const val TYPE_INFO_SECTION = 1
        const val TYPE_CIRCLE_POPULAR = 2
        const val TYPE_RECENT = 3
        const val TYPE_BANNER = 4
        const val TYPE_POPULAR = 5
    }

}
