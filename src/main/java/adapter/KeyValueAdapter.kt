package adapter

import kr.co.belrato.waug.adapter.KeyValueListAdapter

/** The older booking models' name for the title/value rows that [KeyValueListAdapter] shows. */
object KeyValueAdapter {
    typealias KeyValue = KeyValueListAdapter.KeyValueItem
}
