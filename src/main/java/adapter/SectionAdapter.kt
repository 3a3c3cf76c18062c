package adapter

import adapters.DetailInfoAdapter

import kr.co.belrato.waug.adapter.KeyValueListAdapter

/** The older booking models' name for the titled row groups that [DetailInfoAdapter] shows. */
object SectionAdapter {
    typealias Section = DetailInfoAdapter.DetailInfoItem

    /**
     * A group titled [title] over the rows of [contentList]; the rows are read when the group is
     * shown, so rows added to the list after this call are part of it.
     */
    fun Section(title: String, contentList: List<KeyValueListAdapter.KeyValueItem>) =
        DetailInfoAdapter.DetailInfoItem(title, object : AbstractList<Pair<String, String>>() {
            override val size get() = contentList.size
            override fun get(index: Int) = contentList[index].let { it.key to it.value }
        })
}
