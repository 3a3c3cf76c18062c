/*
 * Stores and reads RecentlyRentalCarEntity rows through a RoomDatabase. An insert adapter built
 * once in init writes entities with INSERT OR REPLACE, and getLastSearchRentalCar reads back the
 * row with the newest createdAt. Both methods run their work through performSuspending, which
 * lends a connection to the lambda: the insert runs in a write transaction, and the read runs
 * read-only.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import kr.co.belrato.core.data.room.entities.RecentlyRentalCarEntity

@Suppress("ConvertSecondaryConstructorToPrimary", "NAME_SHADOWING", "UNCHECKED_CAST")
public class RecentlyRentalCarDao_Impl(__db: RoomDatabase) : RecentlyRentalCarDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRecentlyRentalCarEntity: EntityInsertAdapter<RecentlyRentalCarEntity>
  init {
    this.__db = __db
    // Bind slots are 1-based and follow the column list in createQuery, so id goes to slot 1,
    // areaTitle to 2 and createdAt to 3; changing one order without the other stores values in the
    // wrong columns.
    this.__insertAdapterOfRecentlyRentalCarEntity = object : EntityInsertAdapter<RecentlyRentalCarEntity>() {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `RecentlyRentalCarEntity` (`id`,`areaTitle`,`createdAt`) VALUES (?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: RecentlyRentalCarEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.areaTitle)
        statement.bindLong(3, entity.createdAt)
      }
    }
  }

  /**
   * Every entity in the array is inserted inside one write transaction, and a row that clashes on
   * a key replaces the stored one instead of failing.
   */
  public override suspend fun insertRecentlyRentalCar(recentlyRentalCar: Array<out RecentlyRentalCarEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecentlyRentalCarEntity.insert(_connection, recentlyRentalCar)
  }

  public override suspend fun getLastSearchRentalCar(): List<RecentlyRentalCarEntity> {
    // The lower-case table name still matches because SQLite table names are case-insensitive.
    // LIMIT 1 makes the list hold only the row with the largest createdAt, or be empty when the
    // table is.
    val _sql: String = "SELECT * FROM recentlyRentalCarEntity ORDER BY createdAt DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAreaTitle: Int = getColumnIndexOrThrow(_stmt, "areaTitle")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<RecentlyRentalCarEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecentlyRentalCarEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAreaTitle: String
          _tmpAreaTitle = _stmt.getText(_columnIndexOfAreaTitle)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = RecentlyRentalCarEntity(_tmpId,_tmpAreaTitle,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a step throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
