package keyvalue

import kr.co.belrato.waug.adapter.KeyValueListAdapter

/** The older stay booking's name for a title/value row of [KeyValueListAdapter]. */
object KeyValueAdapter {
    typealias KeyValue = KeyValueListAdapter.KeyValueItem
}
