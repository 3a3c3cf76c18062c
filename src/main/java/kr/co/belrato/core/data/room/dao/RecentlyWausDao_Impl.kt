/*
 * Implements RecentlyWausDao against a RoomDatabase. An insert adapter created in init writes
 * entities with INSERT OR REPLACE. getAll binds the caller's code into a LIKE query and maps each
 * result row back into an entity. Both methods go through performSuspending: the insert runs in a
 * write transaction and the query runs read-only.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import kr.co.belrato.core.data.room.entities.RecentlyWausEntity

@Suppress("ConvertSecondaryConstructorToPrimary", "NAME_SHADOWING", "UNCHECKED_CAST")
public class RecentlyWausDao_Impl(__db: RoomDatabase) : RecentlyWausDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRecentlyWausEntity: EntityInsertAdapter<RecentlyWausEntity>
  init {
    this.__db = __db
    // Slots 1 to 3 match the column list in createQuery, in the order id, code, createdAt.
    this.__insertAdapterOfRecentlyWausEntity = object : EntityInsertAdapter<RecentlyWausEntity>() {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `RecentlyWausEntity` (`id`,`code`,`createdAt`) VALUES (?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: RecentlyWausEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.code)
        statement.bindLong(3, entity.createdAt)
      }
    }
  }

  public override suspend fun insertRecentlyWaus(recentlyWaus: Array<out RecentlyWausEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecentlyWausEntity.insert(_connection, recentlyWaus)
  }

  public override suspend fun getAll(wausCode: String): List<RecentlyWausEntity> {
    // wausCode acts as a LIKE pattern rather than a plain value. For example, "AB%" returns codes
    // starting with AB, and a value without % or _ matches as equality that ignores ASCII case. At
    // most ten rows come back, newest createdAt first.
    val _sql: String = "SELECT * FROM recentlyWausEntity WHERE code LIKE ? ORDER BY createdAt DESC LIMIT 10"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder takes slot 1, and it has to be bound before the first step.
        _stmt.bindText(_argIndex, wausCode)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<RecentlyWausEntity> = mutableListOf()
        // Each step moves to the next row until step returns false, so a pattern that matches
        // nothing yields an empty list.
        while (_stmt.step()) {
          val _item: RecentlyWausEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = RecentlyWausEntity(_tmpId,_tmpCode,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
