package kr.co.belrato.waug.model.waus.delegates.list

/**
 * Waus Agency SC, Accommodation 목록 데이터없음 화면 Model
 *
 *
 * `TYPE_EMPTY` 타입 Model Object입니다.
 * @see WausAccommodationsListModel
 */
class WausAccommodationsListEmptyModel : WausAccommodationsListModel(TYPE_EMPTY)
