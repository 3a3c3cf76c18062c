/*
 * Defines a Room row per search keyword with its creation time.
 */
package kr.co.belrato.core.data.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The keyword is the primary key, so a repeated keyword maps to the same row; createdAt is
 * indexed.
 */
@Entity(tableName = "search_keyword")
data class SearchKeywordEntity(
    @PrimaryKey val keyword: String,
    @ColumnInfo(index = true, name = "createdAt") val createdAt: Long = System.currentTimeMillis(),
)
