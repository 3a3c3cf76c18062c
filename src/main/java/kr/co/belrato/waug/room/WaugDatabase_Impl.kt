/*
 * Creates and checks the SQLite schema behind WaugDatabase at version 2 and hands out its two
 * DAOs. On first creation it makes the RecentArea and JallaVo tables plus Room's bookkeeping
 * table. On each open it compares the live tables column by column with the expected shape and
 * starts change tracking for both tables. Each DAO is built lazily with this database and then
 * reused.
 */
package kr.co.belrato.waug.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import jallavo.JallaVoDao
import jallavo.JallaVoDao_Impl
import kotlin.reflect.KClass
import recentarea.RecentAreaDao
import recentarea.RecentAreaDao_Impl

/**
 * The implementation Room generates for [WaugDatabase] (the build runs no Room processor): its two
 * tables, RecentArea and JallaVo, as their entities declare them.
 */
@Suppress("UNCHECKED_CAST", "ClassName")
public class WaugDatabase_Impl : WaugDatabase() {
  /**
   * Built on the first request and then reused. Kotlin's default lazy is synchronized, so
   * concurrent first calls get the same instance.
   */
  private val _recentAreaDao: Lazy<RecentAreaDao> = lazy { RecentAreaDao_Impl(this) }

  private val _jallaVoDao: Lazy<JallaVoDao> = lazy { JallaVoDao_Impl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 2, with the same identity hash passed twice. That hash is also written to
    // room_master_table below.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "78595a024f7724420e93ffd6d0ef67f6", "78595a024f7724420e93ffd6d0ef67f6") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // areaId and goodsId are the primary keys, so each table holds at most one row per area or
        // per goods; IF NOT EXISTS leaves existing tables untouched.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecentArea` (`areaId` INTEGER NOT NULL, `areaImage` TEXT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`areaId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `JallaVo` (`goodsId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`goodsId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // A single row at id 42; INSERT OR REPLACE overwrites it instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '78595a024f7724420e93ffd6d0ef67f6')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Drops only the two data tables and leaves room_master_table in place.
        connection.execSQL("DROP TABLE IF EXISTS `RecentArea`")
        connection.execSQL("DROP TABLE IF EXISTS `JallaVo`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on this connection so observers of either table hear of writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration step.
        dropFtsSyncTriggers(connection)
      }

      // Each table is read back from the database and compared with the expected columns,
      // RecentArea first. The first mismatch returns a failed result that names the table and
      // gives both descriptions.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsRecentArea: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The arguments are: name, type, not null, primary key position (1 for the key, 0
        // otherwise), no default, and created from the entity.
        _columnsRecentArea.put("areaId", TableInfo.Column("areaId", "INTEGER", true, 1, null, 1))
        _columnsRecentArea.put("areaImage", TableInfo.Column("areaImage", "TEXT", true, 0, null, 1))
        _columnsRecentArea.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsRecentArea.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        // The empty sets mean no foreign keys and no indices are expected, so an extra one in the
        // database fails the comparison.
        val _infoRecentArea = TableInfo("RecentArea", _columnsRecentArea, mutableSetOf(), mutableSetOf())
        val _existingRecentArea: TableInfo = TableInfo.read(connection, "RecentArea")
        if (!_infoRecentArea.equals(_existingRecentArea)) {
          return RoomOpenDelegate.ValidationResult(false,
              "RecentArea(recentarea.RecentArea).\n Expected:\n" + _infoRecentArea + "\n Found:\n" + _existingRecentArea)
        }
        val _columnsJallaVo: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsJallaVo.put("goodsId", TableInfo.Column("goodsId", "INTEGER", true, 1, null, 1))
        _columnsJallaVo.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        val _infoJallaVo = TableInfo("JallaVo", _columnsJallaVo, mutableSetOf(), mutableSetOf())
        val _existingJallaVo: TableInfo = TableInfo.read(connection, "JallaVo")
        if (!_infoJallaVo.equals(_existingJallaVo)) {
          return RoomOpenDelegate.ValidationResult(false,
              "JallaVo(jallavo.JallaVo).\n Expected:\n" + _infoJallaVo + "\n Found:\n" + _existingJallaVo)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
    val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
    // There are no shadow tables or views, so only RecentArea and JallaVo are observed.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecentArea", "JallaVo")
  }

  public override fun clearAllTables() {
    // Empties both tables; the false says there are no foreign keys to account for.
    super.performClear(false, "RecentArea", "JallaVo")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Keyed by DAO, each entry listing the type converters that DAO needs.
    _typeConvertersMap.put(RecentAreaDao::class, RecentAreaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(JallaVoDao::class, JallaVoDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto migrations are declared; the empty set and the empty list below both say so.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
      mutableListOf()

  public override fun recentAreaDao(): RecentAreaDao = _recentAreaDao.value

  public override fun jallaVoDao(): JallaVoDao = _jallaVoDao.value
}
