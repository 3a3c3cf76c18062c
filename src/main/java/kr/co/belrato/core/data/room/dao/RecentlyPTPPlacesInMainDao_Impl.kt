/*
 * Stores recent routes in a Room table with ten columns, where each route pairs departure and
 * arrival station fields with a code and a createdAt stamp. The constructor prepares two adapters
 * once: an INSERT OR REPLACE adapter that binds all ten fields, and a delete adapter that matches
 * rows on code alone. insertRecentlyPlace and deleteRecentlyPlace each run their adapter inside a
 * write transaction through performSuspending. getAll reads without a transaction and looks up
 * column indexes by name before it steps through the rows.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInMainEntity

public class RecentlyPTPPlacesInMainDao_Impl(
    __db: RoomDatabase,
) : RecentlyPTPPlacesInMainDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRecentlyPTPPlacesInMainEntity:
      EntityInsertAdapter<RecentlyPTPPlacesInMainEntity>

  private val __deleteAdapterOfRecentlyPTPPlacesInMainEntity:
      EntityDeleteOrUpdateAdapter<RecentlyPTPPlacesInMainEntity>

  init {
    // The prefix this. selects the property, because the constructor parameter has the same name.
    this.__db = __db
    this.__insertAdapterOfRecentlyPTPPlacesInMainEntity = object : EntityInsertAdapter<RecentlyPTPPlacesInMainEntity>() {
      // A row that clashes on the primary key or on a unique column is replaced instead of failing
      // the insert.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RecentlyPTPPlacesInMainEntity` (`code`,`departureStationType`,`departureStationCode`,`departureStationLabel`,`departureStationCountryLabel`,`arrivalStationType`,`arrivalStationCode`,`arrivalStationLabel`,`arrivalStationCountryLabel`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Positions one to ten follow the column list above: code, then the four departure fields,
      // then the four arrival fields, then createdAt as a long. Keep both in step when you add or
      // move a column.
      protected override fun bind(statement: SQLiteStatement, entity: RecentlyPTPPlacesInMainEntity) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.departureStationType)
        statement.bindText(3, entity.departureStationCode)
        statement.bindText(4, entity.departureStationLabel)
        statement.bindText(5, entity.departureStationCountryLabel)
        statement.bindText(6, entity.arrivalStationType)
        statement.bindText(7, entity.arrivalStationCode)
        statement.bindText(8, entity.arrivalStationLabel)
        statement.bindText(9, entity.arrivalStationCountryLabel)
        statement.bindLong(10, entity.createdAt)
      }
    }
    this.__deleteAdapterOfRecentlyPTPPlacesInMainEntity = object : EntityDeleteOrUpdateAdapter<RecentlyPTPPlacesInMainEntity>() {
      // Only code decides which row is removed, and the other fields of the passed entity are
      // ignored. A code with no matching row deletes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `RecentlyPTPPlacesInMainEntity` WHERE `code` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RecentlyPTPPlacesInMainEntity) {
        statement.bindText(1, entity.code)
      }
    }
  }

  /**
   * Binds and executes each vararg item in turn inside one write transaction, so an exception on
   * any item rolls back all of them.
   */
  public override suspend fun insertRecentlyPlace(vararg items: RecentlyPTPPlacesInMainEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecentlyPTPPlacesInMainEntity.insert(_connection, items)
  }

  public override suspend fun getAll(): List<RecentlyPTPPlacesInMainEntity> {
    // Rows come back newest first by createdAt, at most 10, and older rows are not pruned here.
    // With rows stamped 1 to 12 the result is 12 down to 3, and an empty table yields an empty
    // list.
    val _sql: String = "SELECT * FROM RecentlyPTPPlacesInMainEntity ORDER BY createdAt DESC LIMIT 10"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by name once, before the loop, so the mapping does not depend on
        // the column order of SELECT *. A missing column throws before any row is read.
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfDepartureStationType: Int = getColumnIndexOrThrow(_stmt, "departureStationType")
        val _columnIndexOfDepartureStationCode: Int = getColumnIndexOrThrow(_stmt, "departureStationCode")
        val _columnIndexOfDepartureStationLabel: Int = getColumnIndexOrThrow(_stmt, "departureStationLabel")
        val _columnIndexOfDepartureStationCountryLabel: Int = getColumnIndexOrThrow(_stmt, "departureStationCountryLabel")
        val _columnIndexOfArrivalStationType: Int = getColumnIndexOrThrow(_stmt, "arrivalStationType")
        val _columnIndexOfArrivalStationCode: Int = getColumnIndexOrThrow(_stmt, "arrivalStationCode")
        val _columnIndexOfArrivalStationLabel: Int = getColumnIndexOrThrow(_stmt, "arrivalStationLabel")
        val _columnIndexOfArrivalStationCountryLabel: Int = getColumnIndexOrThrow(_stmt, "arrivalStationCountryLabel")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<RecentlyPTPPlacesInMainEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecentlyPTPPlacesInMainEntity
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpDepartureStationType: String
          _tmpDepartureStationType = _stmt.getText(_columnIndexOfDepartureStationType)
          val _tmpDepartureStationCode: String
          _tmpDepartureStationCode = _stmt.getText(_columnIndexOfDepartureStationCode)
          val _tmpDepartureStationLabel: String
          _tmpDepartureStationLabel = _stmt.getText(_columnIndexOfDepartureStationLabel)
          val _tmpDepartureStationCountryLabel: String
          _tmpDepartureStationCountryLabel = _stmt.getText(_columnIndexOfDepartureStationCountryLabel)
          val _tmpArrivalStationType: String
          _tmpArrivalStationType = _stmt.getText(_columnIndexOfArrivalStationType)
          val _tmpArrivalStationCode: String
          _tmpArrivalStationCode = _stmt.getText(_columnIndexOfArrivalStationCode)
          val _tmpArrivalStationLabel: String
          _tmpArrivalStationLabel = _stmt.getText(_columnIndexOfArrivalStationLabel)
          val _tmpArrivalStationCountryLabel: String
          _tmpArrivalStationCountryLabel = _stmt.getText(_columnIndexOfArrivalStationCountryLabel)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Arguments are passed by position and must follow the entity constructor's parameter
          // order.
          _item = RecentlyPTPPlacesInMainEntity(_tmpCode,_tmpDepartureStationType,_tmpDepartureStationCode,_tmpDepartureStationLabel,_tmpDepartureStationCountryLabel,_tmpArrivalStationType,_tmpArrivalStationCode,_tmpArrivalStationLabel,_tmpArrivalStationCountryLabel,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a step throws.
        _stmt.close()
      }
    }
  }

  /**
   * Runs the delete adapter in a write transaction. The row count it reports is discarded, so
   * callers cannot tell whether a row was removed.
   */
  public override suspend fun deleteRecentlyPlace(items: RecentlyPTPPlacesInMainEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfRecentlyPTPPlacesInMainEntity.handle(_connection, items)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
