/*
 * Room DAO for the recent areas: inserting an existing areaId replaces its row, getAll returns
 * rows newest first by createdAt, and every call returns an Rx type.
 */
package recentarea

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface RecentAreaDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg recentArea: RecentArea): Completable

    @Query("SELECT * FROM RecentArea ORDER BY createdAt DESC")
    fun getAll(): Single<List<RecentArea>>

    @Query("DELETE FROM RecentArea")
    fun deleteAll(): Completable
}
