/*
 * Implements AdPauseInfoDao against a RoomDatabase by preparing SQLite statements, binding areaId
 * values and mapping result rows back into AdPauseInfoEntity objects. Every method runs inside
 * performSuspending: the insert and the delete run as write transactions, while the query runs
 * read-only. One insert adapter is built at construction and reused for every insert call, and it
 * binds the two columns in the same order as its INSERT text.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kr.co.belrato.core.data.room.entities.AdPauseInfoEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AdPauseInfoDao_Impl(
    __db: RoomDatabase,
) : AdPauseInfoDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfAdPauseInfoEntity: EntityInsertAdapter<AdPauseInfoEntity>
    init {
        this.__db = __db
        // Positions in bind must match the column order in createQuery, with areaId at placeholder
        // 1 and pausedUntilTimestamp at placeholder 2. REPLACE removes any row that conflicts on a
        // unique or primary key before inserting.
        this.__insertAdapterOfAdPauseInfoEntity = object : EntityInsertAdapter<AdPauseInfoEntity>() {
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `AdPauseInfoEntity` (`areaId`,`pausedUntilTimestamp`) VALUES (?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: AdPauseInfoEntity) {
                statement.bindLong(1, entity.areaId)
                statement.bindLong(2, entity.pausedUntilTimestamp)
            }
        }
    }

    /**
     * The whole array is inserted in one transaction, so an exception part way through rolls back
     * every row of that call.
     */
    public override suspend fun insert(entity: Array<AdPauseInfoEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfAdPauseInfoEntity.insert(_connection, entity)
    }

    public override suspend fun get(areaId: Long): List<AdPauseInfoEntity> {
        val _sql: String = "SELECT * FROM AdPauseInfoEntity WHERE areaId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, areaId)
                // Column positions are looked up by name because SELECT * gives no fixed order; a
                // missing column throws before any row is read.
                val _columnIndexOfAreaId: Int = getColumnIndexOrThrow(_stmt, "areaId")
                val _columnIndexOfPausedUntilTimestamp: Int = getColumnIndexOrThrow(_stmt,
                    "pausedUntilTimestamp")
                val _result: MutableList<AdPauseInfoEntity> = mutableListOf()
                // Each step advances one row. With no matching areaId the loop never runs and an
                // empty list is returned.
                while (_stmt.step()) {
                    val _item: AdPauseInfoEntity
                    val _tmpAreaId: Long
                    _tmpAreaId = _stmt.getLong(_columnIndexOfAreaId)
                    val _tmpPausedUntilTimestamp: Long
                    _tmpPausedUntilTimestamp = _stmt.getLong(_columnIndexOfPausedUntilTimestamp)
                    _item = AdPauseInfoEntity(_tmpAreaId,_tmpPausedUntilTimestamp)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the statement even when binding or reading throws.
                _stmt.close()
            }
        }
    }

    public override suspend fun delete(areaId: Long) {
        val _sql: String = "DELETE FROM AdPauseInfoEntity WHERE areaId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, areaId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
