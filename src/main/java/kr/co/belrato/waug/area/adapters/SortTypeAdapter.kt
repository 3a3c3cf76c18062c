package kr.co.belrato.waug.area.adapters

/**
 * Spinner adapter of the stays and hotel lists' sort names: the child-age spinner's adapter, which
 * shows the selected row in bold in the open list.
 */
typealias SortTypeAdapter = childage.ASChildAgeSpinnerAdapter
