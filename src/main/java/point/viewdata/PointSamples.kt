package point.viewdata

/** Balance shown by the point screen's previews. */
fun samplePointInfo(): PointInfoViewData = PointInfoViewData(
    currentPoint = "12,500P",
    savedPoint = "15,500P",
    usedPoint = "3,000P",
    pointInfos = listOf("2026.12.31", "3,000P")
)

/** A point earned by a review, for previews. */
fun samplePointCardA(): PointCardViewData = PointCardViewData(
    isMinus = false,
    status = "+",
    title = "Review",
    point = "+3,000P",
    date = "2026.12.01"
)

/** A point spent on an order, for previews. */
fun samplePointCardB(): PointCardViewData = PointCardViewData(
    isMinus = true,
    status = "-",
    title = "Order",
    point = "-3,000P",
    date = "2026.12.10"
)
