package trainsearch

import app.model.ptp.PTPSegmentsDetailViewData

/** One segment of a solution, as the segment details modal shows it. */
typealias SegmentInfo = PTPSegmentsDetailViewData
