package detailinfo

import kr.co.belrato.waug.adapter.KeyValueListAdapter

/** The older goods order's name for a title/value row of [KeyValueListAdapter]. */
object KeyValue {
    typealias Item = KeyValueListAdapter.KeyValueItem
}
