package kr.co.belrato.core.data.model.response.members.orderGoods

//바우처 보기
data class OrderVoucherDTO(
    val fileUrl: String = "",
)
