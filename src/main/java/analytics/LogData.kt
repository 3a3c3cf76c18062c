package analytics

/**
 * What a screen log is about. [value] is the prefix of the event name the log is sent under
 * (see tracking.ScreenLogger).
 */
class LogData {
    enum class Type(val value: String) {
        HOTPLACE("hotplace"),
    }
}
