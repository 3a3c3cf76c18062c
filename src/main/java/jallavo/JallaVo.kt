package jallavo

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A recently viewed goods item, keyed by goodsId so each item is stored once.
 */
@Entity
data class JallaVo(
    @PrimaryKey(autoGenerate = false)
    val goodsId: Long,
    var createdAt: Long = System.currentTimeMillis()
)
