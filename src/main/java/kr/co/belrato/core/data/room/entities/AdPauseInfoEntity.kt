/*
 * Room row holding one pause-until timestamp per area, keyed by area id with no auto-generation.
 */
package kr.co.belrato.core.data.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ad_pause_info")
data class AdPauseInfoEntity (
    @PrimaryKey(autoGenerate = false)
    val areaId: Long,
    val pausedUntilTimestamp: Long
)
