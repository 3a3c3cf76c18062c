package app.codec.registry

import java.util.concurrent.ConcurrentHashMap

/**
 * Goods names by goods id, stored when a screen loads a goods item, for the later steps (booking,
 * tracking) that only carry the id. A newer name for the same id replaces the old one.
 */
class GoodsNameStore {
    private val names = ConcurrentHashMap<Long, String>()

    fun store(goodsId: Long, goodsName: String) {
        names[goodsId] = goodsName
    }

    /** The last name stored for [goodsId], or null when none was. */
    operator fun get(goodsId: Long): String? = names[goodsId]
}
