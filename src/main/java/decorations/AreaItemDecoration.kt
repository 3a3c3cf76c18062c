package decorations

/** Spacing of the home's horizontal row of popular areas: the same edges and gaps as a goods card row. */
typealias AreaItemDecoration = GoodsItemDecoration
