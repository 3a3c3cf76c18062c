/*
 * Room queries for the viewed-items table; the Completable or Single that each one returns does
 * its database work only when subscribed.
 */
package jallavo

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface JallaVoDao {

    /**
     * REPLACE makes a re-viewed goodsId overwrite its row, so the row's new createdAt moves it to
     * the top of getAll.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg jallaVo: JallaVo): Completable

    @Query("SELECT * FROM JallaVo ORDER BY createdAt DESC")
    fun getAll(): Single<List<JallaVo>>

    @Query("DELETE FROM JallaVo")
    fun deleteAll(): Completable
}
