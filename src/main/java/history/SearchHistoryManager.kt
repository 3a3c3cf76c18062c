package history

/**
 * The keywords searched in this run of the app, newest first. Plain searches and searches narrowed
 * to an area are kept apart. A keyword searched again moves to the front instead of being listed
 * twice, and each list keeps only the last [MAX_SIZE] keywords.
 */
class SearchHistoryManager private constructor() {
    private val keywords = ArrayDeque<String>()
    private val areaKeywords = ArrayDeque<String>()

    fun addKeyword(keyword: String) = add(keywords, keyword)

    fun addAreaKeyword(keyword: String) = add(areaKeywords, keyword)

    @Synchronized
    private fun add(history: ArrayDeque<String>, keyword: String) {
        history.remove(keyword)
        history.addFirst(keyword)
        while (history.size > MAX_SIZE) {
            history.removeLast()
        }
    }

    companion object {
        private const val MAX_SIZE = 10

        val instance: SearchHistoryManager by lazy { SearchHistoryManager() }
    }
}
