/*
 * Carries out the three RecentAreaDao calls with prepared SQLite statements: an insert adapter
 * binds the four columns of each entity, getAll steps through the result rows building RecentArea
 * objects, and deleteAll runs one delete. Each body runs through performBlocking inside a
 * Completable or Single, so the work happens on whatever thread subscribes.
 */
package recentarea

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/**
 * The implementation Room generates for [RecentAreaDao]: each call runs on the database when the
 * returned Completable or Single is subscribed.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class RecentAreaDao_Impl(
    private val __db: RoomDatabase,
) : RecentAreaDao {
    private val __insertAdapterOfRecentArea: EntityInsertAdapter<RecentArea> = object : EntityInsertAdapter<RecentArea>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `RecentArea` (`areaId`,`areaImage`,`name`,`createdAt`) VALUES (?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: RecentArea) {
            // The bind indexes 1 to 4 follow the column list of the INSERT, so adding a field to
            // RecentArea needs the query and this binding changed in the same order.
            statement.bindLong(1, entity.areaId)
            statement.bindText(2, entity.areaImage)
            statement.bindText(3, entity.name)
            statement.bindLong(4, entity.createdAt)
        }
    }

    public override fun insert(vararg recentArea: RecentArea): Completable = Completable.fromAction {
        // The whole vararg array is written as one writing call inside a transaction.
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfRecentArea.insert(_connection, recentArea)
        }
    }

    public override fun getAll(): Single<List<RecentArea>> = Single.fromCallable {
        val _sql: String = "SELECT * FROM RecentArea ORDER BY createdAt DESC"
        // Opened read-only and without a transaction; the rows come back already ordered by the
        // query.
        performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Columns are looked up by name, so their order in the table does not matter, and
                // a missing column throws instead of reading a wrong index.
                val _columnIndexOfAreaId: Int = getColumnIndexOrThrow(_stmt, "areaId")
                val _columnIndexOfAreaImage: Int = getColumnIndexOrThrow(_stmt, "areaImage")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _result: MutableList<RecentArea> = mutableListOf()
                while (_stmt.step()) {
                    _result.add(RecentArea(_stmt.getLong(_columnIndexOfAreaId), _stmt.getText(_columnIndexOfAreaImage),
                        _stmt.getText(_columnIndexOfName), _stmt.getLong(_columnIndexOfCreatedAt)))
                }
                _result
            } finally {
                // The statement is closed in finally, also when a read throws, before the list or
                // the error leaves performBlocking.
                _stmt.close()
            }
        }
    }

    public override fun deleteAll(): Completable = Completable.fromAction {
        val _sql: String = "DELETE FROM RecentArea"
        performBlocking(__db, false, true) { _connection ->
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
