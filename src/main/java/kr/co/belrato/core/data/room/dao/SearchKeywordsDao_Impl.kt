/*
 * Implements SearchKeywordsDao over a RoomDatabase. Inserts go through an adapter built once in
 * init and use INSERT OR REPLACE. getAll maps up to ten rows, newest createdAt first, back into
 * entities, and deleteAll clears the table. Each call borrows a connection from performSuspending:
 * both writes run in a transaction and the read runs read-only.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import kr.co.belrato.core.data.room.entities.SearchKeywordEntity

@Suppress("ConvertSecondaryConstructorToPrimary", "NAME_SHADOWING", "UNCHECKED_CAST")
public class SearchKeywordsDao_Impl(__db: RoomDatabase) : SearchKeywordsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSearchKeywordEntity: EntityInsertAdapter<SearchKeywordEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSearchKeywordEntity = object : EntityInsertAdapter<SearchKeywordEntity>() {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `SearchKeywordEntity` (`keyword`,`createdAt`) VALUES (?,?)"

      // Slot 1 takes keyword and slot 2 takes createdAt, in the order named in createQuery.
      public override fun bind(statement: SQLiteStatement, entity: SearchKeywordEntity) {
        statement.bindText(1, entity.keyword)
        statement.bindLong(2, entity.createdAt)
      }
    }
  }

  /**
   * Rows that clash on a key are replaced rather than rejected, so inserting a repeat does not
   * fail.
   */
  public override suspend fun insertSearchKeywords(keyword: Array<out SearchKeywordEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSearchKeywordEntity.insert(_connection, keyword)
  }

  public override suspend fun getAll(): List<SearchKeywordEntity> {
    // With eleven rows stored, the one with the oldest createdAt is left out, and an empty table
    // gives an empty list.
    val _sql: String = "SELECT * FROM SearchKeywordEntity ORDER BY createdAt DESC LIMIT 10"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKeyword: Int = getColumnIndexOrThrow(_stmt, "keyword")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<SearchKeywordEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SearchKeywordEntity
          val _tmpKeyword: String
          _tmpKeyword = _stmt.getText(_columnIndexOfKeyword)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = SearchKeywordEntity(_tmpKeyword,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM SearchKeywordEntity"
    // A single step runs the DELETE, which returns no rows, inside a write transaction like the
    // inserts.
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
    /**
     * Every column here is a String or a Long, so no type converters are required and the list is
     * empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
