package kr.co.belrato.waug.model.internal.responses

/**
 * 상품 검색 결과
 */
class InSearchGoodsResponse : InGoodsResponse() {
}
