/*
 * Search row with no data, ordered TYPE_EMPTY for the empty state.
 */
package kr.co.belrato.waug.model.waus.delegates.search

class WausSearchEmptyModel: WausSearchListModel(TYPE_EMPTY)
