/*
 * Holds one review with up to three image fields and a nested agency answer, which starts as an
 * empty Answer rather than null.
 */
package kr.co.belrato.waug.model.rentarCar

class ReviewModel {
    var id: Long = 0
    var point: Int = 0
    var useCnt:Int = 0
    var agencyName = ""
    var defaultImg = ""
    var img1 = ""
    var img2 = ""
    var img3 = ""
    var contents = ""
    var bookerName = ""
    var regTime = ""
    var answer = Answer()

    //사업자 답변
    class Answer {
        var answer = ""
        var agencyName = ""
        var regTime = ""
    }

}
