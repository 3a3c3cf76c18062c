package recentarea

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A recently viewed area, keyed by areaId so each area is stored once.
 */
@Entity
data class RecentArea(
    @PrimaryKey(autoGenerate = false)
    val areaId: Long,
    val areaImage: String,
    val name: String,
    var createdAt: Long = System.currentTimeMillis()
)
