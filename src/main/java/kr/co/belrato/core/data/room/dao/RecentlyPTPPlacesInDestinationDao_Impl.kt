/*
 * Stores recent destination places in a Room table with five columns, and reads them back as
 * RecentlyPTPPlacesInDestinationEntity objects. The constructor builds one insert adapter, which
 * holds the INSERT OR REPLACE text and the field binding, and insertRecentlyPlace passes its items
 * to it. Writes run through performSuspending inside a transaction. getAll runs read-only and
 * rebuilds entities from column indexes that it looks up by name.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInDestinationEntity

public class RecentlyPTPPlacesInDestinationDao_Impl(
    __db: RoomDatabase,
) : RecentlyPTPPlacesInDestinationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRecentlyPTPPlacesInDestinationEntity:
      EntityInsertAdapter<RecentlyPTPPlacesInDestinationEntity>

  init {
    // The prefix this. selects the property, because the constructor parameter has the same name.
    this.__db = __db
    this.__insertAdapterOfRecentlyPTPPlacesInDestinationEntity = object : EntityInsertAdapter<RecentlyPTPPlacesInDestinationEntity>() {
      // A row that clashes on the table's primary key or on a unique column is replaced instead of
      // failing the insert.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RecentlyPTPPlacesInDestinationEntity` (`code`,`type`,`label`,`countryLabel`,`createdAt`) VALUES (?,?,?,?,?)"

      // Placeholder numbers one to five follow the column order in the INSERT text, so reorder
      // both together or values land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: RecentlyPTPPlacesInDestinationEntity) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.type)
        statement.bindText(3, entity.label)
        statement.bindText(4, entity.countryLabel)
        statement.bindLong(5, entity.createdAt)
      }
    }
  }

  /**
   * Runs as a write in one transaction, binding and executing each vararg item in turn, so an
   * exception on any item rolls back the whole call.
   */
  public override suspend fun insertRecentlyPlace(vararg items: RecentlyPTPPlacesInDestinationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecentlyPTPPlacesInDestinationEntity.insert(_connection, items)
  }

  public override suspend fun getAll(): List<RecentlyPTPPlacesInDestinationEntity> {
    // Rows come back newest first by createdAt, capped at 10, and older rows stay in the table.
    // With 12 rows stamped 1 to 12 the result holds 12 down to 3, and an empty table gives an
    // empty list.
    val _sql: String = "SELECT * FROM RecentlyPTPPlacesInDestinationEntity ORDER BY createdAt DESC LIMIT 10"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfCountryLabel: Int = getColumnIndexOrThrow(_stmt, "countryLabel")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<RecentlyPTPPlacesInDestinationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecentlyPTPPlacesInDestinationEntity
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpCountryLabel: String
          _tmpCountryLabel = _stmt.getText(_columnIndexOfCountryLabel)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = RecentlyPTPPlacesInDestinationEntity(_tmpCode,_tmpType,_tmpLabel,_tmpCountryLabel,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM RecentlyPTPPlacesInDestinationEntity"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step runs the DELETE, which has no WHERE clause and so clears every row, and finally
        // closes the statement even if the step throws.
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
