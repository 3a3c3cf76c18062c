/*
 * Stores recent searches in a Room table with six columns: a code, the departure and arrival
 * station codes and names, and a createdAt stamp. The constructor builds an INSERT OR REPLACE
 * adapter and a delete-by-code adapter once. Each write method runs one of these adapters inside a
 * transaction through performSuspending. getAll reads only the three newest rows, without a
 * transaction.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kr.co.belrato.core.data.room.entities.RecentlyRenbevanEntity

/**
 * Reads and writes recent Renbevan searches through the given RoomDatabase; every method suspends.
 */
public class RecentlyRenbevanDao_Impl(
    __db: RoomDatabase,
) : RecentlyRenbevanDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRecentlyRenbevanEntity:
      EntityInsertAdapter<RecentlyRenbevanEntity>

  private val __deleteAdapterOfRecentlyRenbevanEntity:
      EntityDeleteOrUpdateAdapter<RecentlyRenbevanEntity>

  init {
    // The prefix this. selects the property, because the constructor parameter has the same name.
    this.__db = __db
    this.__insertAdapterOfRecentlyRenbevanEntity = object : EntityInsertAdapter<RecentlyRenbevanEntity>() {
      // A row that clashes on the primary key or on a unique column is replaced instead of failing
      // the insert.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RecentlyRenbevanEntity` (`code`,`departureStationCode`,`departureStationName`,`arrivalStationCode`,`arrivalStationName`,`createdAt`) VALUES (?,?,?,?,?,?)"

      // Placeholders one to six follow the column order in the INSERT text, so change both
      // together.
      protected override fun bind(statement: SQLiteStatement, entity: RecentlyRenbevanEntity) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.departureStationCode)
        statement.bindText(3, entity.departureStationName)
        statement.bindText(4, entity.arrivalStationCode)
        statement.bindText(5, entity.arrivalStationName)
        statement.bindLong(6, entity.createdAt)
      }
    }
    this.__deleteAdapterOfRecentlyRenbevanEntity = object : EntityDeleteOrUpdateAdapter<RecentlyRenbevanEntity>() {
      // Only code selects the row, and a code with no match deletes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `RecentlyRenbevanEntity` WHERE `code` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RecentlyRenbevanEntity) {
        statement.bindText(1, entity.code)
      }
    }
  }

  /**
   * Each vararg item is bound and executed in one write transaction, so a failure on any item
   * rolls back the whole call.
   */
  public override suspend fun insertRecentlyRenbevan(vararg recentlyRenbevan: RecentlyRenbevanEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecentlyRenbevanEntity.insert(_connection, recentlyRenbevan)
  }

  /**
   * The delete runs in a write transaction, and the affected row count is discarded.
   */
  public override suspend fun deleteOneRecentlyRenbevan(recentlyRenbevan: RecentlyRenbevanEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfRecentlyRenbevanEntity.handle(_connection, recentlyRenbevan)
  }

  public override suspend fun getAll(): List<RecentlyRenbevanEntity> {
    // SQLite matches table names regardless of case, so this reads RecentlyRenbevanEntity. Only
    // the three newest rows by createdAt return: with rows stamped 5, 9, 2 and 7 the result is 9,
    // 7, 5.
    val _sql: String = "SELECT * FROM recentlyRenbevanEntity ORDER BY createdAt DESC LIMIT 3"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by name once, before stepping, so a missing column throws before
        // any row is read.
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt, "departureStationCode")
        val _columnIndexOfDepartureStationName: Int = getColumnIndexOrThrow(_stmt, "departureStationName")
        val _columnIndexOfArrivalStationCode: Int = getColumnIndexOrThrow(_stmt, "arrivalStationCode")
        val _columnIndexOfArrivalStationName: Int = getColumnIndexOrThrow(_stmt, "arrivalStationName")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<RecentlyRenbevanEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecentlyRenbevanEntity
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpDepartureStationCode: String
          _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          val _tmpDepartureStationName: String
          _tmpDepartureStationName = _stmt.getText(_columnIndexOfDepartureStationName)
          val _tmpArrivalStationCode: String
          _tmpArrivalStationCode = _stmt.getText(_columnIndexOfArrivalStationCode)
          val _tmpArrivalStationName: String
          _tmpArrivalStationName = _stmt.getText(_columnIndexOfArrivalStationName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = RecentlyRenbevanEntity(_tmpCode,_tmpDepartureStationCode,_tmpDepartureStationName,_tmpArrivalStationCode,_tmpArrivalStationName,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to text or a long, so no type
     * converter is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
