package base

/**
 * Common parent of the card view data classes (activity, accommodation and magazine cards), so
 * lists of mixed cards share one element type.
 */
abstract class BaseViewData
