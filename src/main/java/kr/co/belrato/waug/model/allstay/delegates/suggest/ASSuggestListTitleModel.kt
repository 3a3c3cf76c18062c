/*
 * Marks the popular title row, which holds no data beyond TYPE_POPULAR_TITLE.
 */
package kr.co.belrato.waug.model.allstay.delegates.suggest

class ASSuggestListTitleModel : ASSuggestListModel(TYPE_POPULAR_TITLE)
