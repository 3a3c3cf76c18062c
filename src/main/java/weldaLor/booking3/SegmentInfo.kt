package weldalor.booking3

import app.model.ptp.PTPSegmentsDetailViewData

/** One segment of a selected solution, as the segment details modal shows it. */
typealias SegmentInfo = PTPSegmentsDetailViewData
