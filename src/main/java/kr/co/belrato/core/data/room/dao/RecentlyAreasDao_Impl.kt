/*
 * Implements RecentlyAreasDao with prepared SQLite statements run through performSuspending, with
 * the insert and deleteAll as write transactions and getAll as a read-only query. A single insert
 * adapter, created at construction, binds the four columns of each RecentlyAreasEntity in the
 * order its INSERT text lists them. getAll maps each returned row back into an entity, finding
 * column positions by name.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kr.co.belrato.core.data.room.entities.RecentlyAreasEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class RecentlyAreasDao_Impl(
    __db: RoomDatabase,
) : RecentlyAreasDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfRecentlyAreasEntity: EntityInsertAdapter<RecentlyAreasEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfRecentlyAreasEntity = object :
                EntityInsertAdapter<RecentlyAreasEntity>() {
            // Placeholder order is areaId, areaImage, name, createdAt. bind must follow it exactly
            // or values land in the wrong columns.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RecentlyAreasEntity` (`areaId`,`areaImage`,`name`,`createdAt`) VALUES (?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: RecentlyAreasEntity) {
                statement.bindLong(1, entity.areaId)
                statement.bindText(2, entity.areaImage)
                statement.bindText(3, entity.name)
                statement.bindLong(4, entity.createdAt)
            }
        }
    }

    /**
     * All entities in the array are written in one transaction, and an exception on any of them
     * rolls back the whole call.
     */
    public override suspend fun insertRecentlyArea(recentlyArea: Array<RecentlyAreasEntity>):
            Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfRecentlyAreasEntity.insert(_connection, recentlyArea)
    }

    public override suspend fun getAll(): List<RecentlyAreasEntity> {
        // The limit of 10 exists only in this SQL, so older rows stay stored but are not returned.
        // For example, with 15 rows the 5 with the smallest createdAt are left out.
        val _sql: String = "SELECT * FROM RecentlyAreasEntity ORDER BY createdAt DESC LIMIT 10"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfAreaId: Int = getColumnIndexOrThrow(_stmt, "areaId")
                val _columnIndexOfAreaImage: Int = getColumnIndexOrThrow(_stmt, "areaImage")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _result: MutableList<RecentlyAreasEntity> = mutableListOf()
                // Rows arrive newest first and the list keeps that order; getText and getLong read
                // the current row at the positions found above.
                while (_stmt.step()) {
                    val _item: RecentlyAreasEntity
                    val _tmpAreaId: Long
                    _tmpAreaId = _stmt.getLong(_columnIndexOfAreaId)
                    val _tmpAreaImage: String
                    _tmpAreaImage = _stmt.getText(_columnIndexOfAreaImage)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    _item =
                            RecentlyAreasEntity(_tmpAreaId,_tmpAreaImage,_tmpName,_tmpCreatedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteAll() {
        val _sql: String = "DELETE FROM RecentlyAreasEntity"
        // Deletes every row in one write transaction. The statement returns no rows, so step is
        // called once and its result is ignored.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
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
