package keyvalue

import adapters.DetailInfoAdapter

/** The older stay booking's name for a titled group of rows of [DetailInfoAdapter]. */
object KeyValueGroupAdapter {
    typealias KeyValueGroup = DetailInfoAdapter.DetailInfoItem
}
