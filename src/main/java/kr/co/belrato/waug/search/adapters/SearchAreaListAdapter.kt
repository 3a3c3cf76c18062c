package kr.co.belrato.waug.search.adapters

/** The older search rows' name of the search's area list. */
typealias SearchAreaListAdapter = SearchAreasListAdapter
