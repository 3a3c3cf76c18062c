/*
 * Marks an empty suggestion list with a row that holds only TYPE_EMPTY.
 */
package kr.co.belrato.waug.model.allstay.delegates.suggest

class ASSuggestListEmptyModel : ASSuggestListModel(TYPE_EMPTY)
