/*
 * Implements RecentlyGoodsDao over a RoomDatabase by preparing SQLite statements, binding
 * arguments by position and turning each result row into a RecentlyGoodsEntity built from goodsId
 * and createdAt. All work runs through performSuspending, with inserts and deletes as write
 * transactions and the three reads as read-only queries. The IN-list delete builds its SQL text on
 * each call because the number of placeholders depends on how many ids are passed, while every
 * other statement uses fixed text. The read methods share the same row-mapping loop and differ
 * only in their SQL and bound values.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kr.co.belrato.core.data.room.entities.RecentlyGoodsEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class RecentlyGoodsDao_Impl(
    __db: RoomDatabase,
) : RecentlyGoodsDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfRecentlyGoodsEntity: EntityInsertAdapter<RecentlyGoodsEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfRecentlyGoodsEntity = object :
                EntityInsertAdapter<RecentlyGoodsEntity>() {
            // goodsId binds to placeholder 1 and createdAt to placeholder 2. A row that clashes on
            // a unique or primary key is replaced rather than duplicated.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RecentlyGoodsEntity` (`goodsId`,`createdAt`) VALUES (?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: RecentlyGoodsEntity) {
                statement.bindLong(1, entity.goodsId)
                statement.bindLong(2, entity.createdAt)
            }
        }
    }

    /**
     * One transaction covers the whole array, so either all entities are written or, on an
     * exception, none are.
     */
    public override suspend fun insertRecentlyArea(recentlyGoods: Array<RecentlyGoodsEntity>):
            Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfRecentlyGoodsEntity.insert(_connection, recentlyGoods)
    }

    public override suspend fun getAll(): List<RecentlyGoodsEntity> {
        // There is no LIMIT here, so every stored row is loaded into memory in newest-first order.
        val _sql: String = "SELECT * FROM RecentlyGoodsEntity ORDER BY createdAt DESC"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfGoodsId: Int = getColumnIndexOrThrow(_stmt, "goodsId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _result: MutableList<RecentlyGoodsEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: RecentlyGoodsEntity
                    val _tmpGoodsId: Long
                    _tmpGoodsId = _stmt.getLong(_columnIndexOfGoodsId)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    _item = RecentlyGoodsEntity(_tmpGoodsId,_tmpCreatedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun getActivities(count: Int): List<RecentlyGoodsEntity> {
        val _sql: String = "SELECT * FROM RecentlyGoodsEntity ORDER BY createdAt DESC LIMIT ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // count is widened to Long for binding. SQLite treats a negative LIMIT as no
                // limit, so count = -1 returns every row, while 0 returns none.
                _stmt.bindLong(_argIndex, count.toLong())
                val _columnIndexOfGoodsId: Int = getColumnIndexOrThrow(_stmt, "goodsId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _result: MutableList<RecentlyGoodsEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: RecentlyGoodsEntity
                    val _tmpGoodsId: Long
                    _tmpGoodsId = _stmt.getLong(_columnIndexOfGoodsId)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    _item = RecentlyGoodsEntity(_tmpGoodsId,_tmpCreatedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteItemsByIds(itemIds: List<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        // The SQL is assembled on each call, and appendPlaceholders writes one ? per id, so three
        // ids give IN (?,?,?).
        _stringBuilder.append("DELETE FROM RecentlyGoodsEntity WHERE goodsId IN (")
        val _inputSize: Int = itemIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Ids bind in list order starting at position 1, matching the placeholders just
                // written. A duplicate id only repeats a value in the IN list, and the matching
                // row is still deleted once.
                for (_item: Long in itemIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // A DELETE yields no rows, so a single step runs it to completion.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteAll() {
        val _sql: String = "DELETE FROM RecentlyGoodsEntity"
        // Clears the whole table inside a write transaction.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun getActivitiesForPaging(page: Int, size: Int): List<RecentlyGoodsEntity> {
        val _sql: String =
                "SELECT * FROM RecentlyGoodsEntity ORDER BY createdAt DESC LIMIT ? OFFSET (?)*?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, size.toLong())
                _argIndex = 2
                // For page 1 and size 10, the statement skips 10 rows and returns the next 10
                // newest.
                _stmt.bindLong(_argIndex, page.toLong())
                _argIndex = 3
                _stmt.bindLong(_argIndex, size.toLong())
                val _columnIndexOfGoodsId: Int = getColumnIndexOrThrow(_stmt, "goodsId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _result: MutableList<RecentlyGoodsEntity> = mutableListOf()
                // The last page returns fewer than size rows, and the result is an empty list once
                // the offset passes the end of the table.
                while (_stmt.step()) {
                    val _item: RecentlyGoodsEntity
                    val _tmpGoodsId: Long
                    _tmpGoodsId = _stmt.getLong(_columnIndexOfGoodsId)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    _item = RecentlyGoodsEntity(_tmpGoodsId,_tmpCreatedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
