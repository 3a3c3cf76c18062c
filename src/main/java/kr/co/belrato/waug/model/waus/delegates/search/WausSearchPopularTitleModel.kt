/*
 * Search row for the popular title, holding only TYPE_POPULAR_TITLE.
 */
package kr.co.belrato.waug.model.waus.delegates.search

class WausSearchPopularTitleModel : WausSearchListModel(TYPE_POPULAR_TITLE)
