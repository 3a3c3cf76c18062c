package info

import kr.co.belrato.waug.adapter.KeyValueListAdapter

/** The older booking models' name for a title/value row of [KeyValueListAdapter]. */
object InfoRow {
    typealias KeyValue = KeyValueListAdapter.KeyValueItem
}
