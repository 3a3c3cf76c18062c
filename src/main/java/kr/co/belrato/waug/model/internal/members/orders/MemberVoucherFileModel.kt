package kr.co.belrato.waug.model.internal.members.orders

/**
 * 회원 바우처 파일
 */
class MemberVoucherFileModel {
    /**
     * Both fields start empty rather than null until assigned.
     */
    var fileName = ""
    var filePath = ""
}
