package detailinfo

import adapters.DetailInfoAdapter

/** The older goods order's name for a titled group of rows of [DetailInfoAdapter]. */
object TitleKeyValue {
    typealias Item = DetailInfoAdapter.DetailInfoItem
}
