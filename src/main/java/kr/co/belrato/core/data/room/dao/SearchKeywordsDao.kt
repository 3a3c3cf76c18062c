/*
 * Declares Room access for SearchKeywordEntity rows. It has a replacing insert of any number of
 * keywords, a read of the ten newest by createdAt, and a delete that empties the table.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kr.co.belrato.core.data.room.entities.SearchKeywordEntity

@Dao
interface SearchKeywordsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSearchKeywords(vararg keyword: SearchKeywordEntity)

    @Query("SELECT * FROM SearchKeywordEntity ORDER BY createdAt DESC LIMIT 10")
    suspend fun getAll(): List<SearchKeywordEntity>

    @Query("DELETE FROM SearchKeywordEntity")
    suspend fun deleteAll()

}
