/*
 * Each DAO call runs its SQL through performBlocking on __db. The writes run inside a transaction,
 * while the read is marked read-only and uses none. Every statement prepared here is closed in a
 * finally block, even when stepping throws.
 */
package jallavo

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/**
 * The implementation Room generates for [JallaVoDao]: each call runs on the database when the
 * returned Completable or Single is subscribed.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class JallaVoDao_Impl(
    private val __db: RoomDatabase,
) : JallaVoDao {
    private val __insertAdapterOfJallaVo: EntityInsertAdapter<JallaVo> = object : EntityInsertAdapter<JallaVo>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `JallaVo` (`goodsId`,`createdAt`) VALUES (?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: JallaVo) {
            // Placeholders are 1-based and follow the column list above: 1 is goodsId and 2 is
            // createdAt.
            statement.bindLong(1, entity.goodsId)
            statement.bindLong(2, entity.createdAt)
        }
    }

    public override fun insert(vararg jallaVo: JallaVo): Completable = Completable.fromAction {
        // false, true means a writable connection inside a transaction, so all the vararg entities
        // are written together or not at all.
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfJallaVo.insert(_connection, jallaVo)
        }
    }

    public override fun getAll(): Single<List<JallaVo>> = Single.fromCallable {
        val _sql: String = "SELECT * FROM JallaVo ORDER BY createdAt DESC"
        performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Columns are looked up by name, so the column order of SELECT * does not matter;
                // a missing column throws.
                val _columnIndexOfGoodsId: Int = getColumnIndexOrThrow(_stmt, "goodsId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _result: MutableList<JallaVo> = mutableListOf()
                // step() returns false once the rows run out, so an empty table yields an empty
                // list.
                while (_stmt.step()) {
                    _result.add(JallaVo(_stmt.getLong(_columnIndexOfGoodsId), _stmt.getLong(_columnIndexOfCreatedAt)))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteAll(): Completable = Completable.fromAction {
        val _sql: String = "DELETE FROM JallaVo"
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // A single step runs the DELETE, which returns no rows to read.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Both columns are plain Long, so no type converters are needed.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
