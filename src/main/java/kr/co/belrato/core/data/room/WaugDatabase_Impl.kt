/*
 * Builds and checks the SQLite schema behind WaugDatabase and hands out one DAO object for each
 * data access interface. When Room opens the file, the delegate from createOpenDelegate creates
 * the nine entity tables and room_master_table on a new database. Before migrations it runs a
 * hook, it checks every table against the expected column layout, and on each open it starts the
 * invalidation tracker. The same nine table names appear in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so a schema change must update
 * every one of these lists together with the version number and identity hash. DAO implementations
 * are created lazily, each receives this database, and the accessor methods return the cached
 * instance.
 */
package kr.co.belrato.core.data.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import kotlin.reflect.KClass

import kr.co.belrato.core.data.room.dao.AdPauseInfoDao
import kr.co.belrato.core.data.room.dao.AdPauseInfoDao_Impl
import kr.co.belrato.core.data.room.dao.RecentlyAreasDao
import kr.co.belrato.core.data.room.dao.RecentlyAreasDao_Impl
import kr.co.belrato.core.data.room.dao.RecentlyGoodsDao
import kr.co.belrato.core.data.room.dao.RecentlyGoodsDao_Impl
import kr.co.belrato.core.data.room.dao.RecentlyRenbevanDao
import kr.co.belrato.core.data.room.dao.RecentlyRenbevanDao_Impl
import kr.co.belrato.core.data.room.dao.RecentlyPTPPlacesInDestinationDao
import kr.co.belrato.core.data.room.dao.RecentlyPTPPlacesInDestinationDao_Impl
import kr.co.belrato.core.data.room.dao.RecentlyPTPPlacesInMainDao
import kr.co.belrato.core.data.room.dao.RecentlyPTPPlacesInMainDao_Impl
import kr.co.belrato.core.data.room.dao.RecentlyRentalCarDao
import kr.co.belrato.core.data.room.dao.RecentlyRentalCarDao_Impl
import kr.co.belrato.core.data.room.dao.RecentlyWausDao
import kr.co.belrato.core.data.room.dao.RecentlyWausDao_Impl
import kr.co.belrato.core.data.room.dao.SearchKeywordsDao
import kr.co.belrato.core.data.room.dao.SearchKeywordsDao_Impl

/**
 * The suppressed warnings cover the unchecked casts and the underscore in the class name. Removing
 * the annotation changes only the diagnostics, not the behavior.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "ClassName")
public class WaugDatabase_Impl : WaugDatabase() {
  /**
   * Each DAO field wraps its implementation in Kotlin's default lazy, which is synchronized. The
   * first recentlyAreasDao() call builds RecentlyAreasDao_Impl with this database, and concurrent
   * first calls still receive that single instance. Passing this lets the DAO run its statements
   * through this database object.
   */
  private val _recentlyAreasDao: Lazy<RecentlyAreasDao> = lazy {
    RecentlyAreasDao_Impl(this)
  }


  /**
   * Created on the first recentlyGoodsDao() call and returned unchanged afterward; no DAO object
   * exists until its accessor is used.
   */
  private val _recentlyGoodsDao: Lazy<RecentlyGoodsDao> = lazy {
    RecentlyGoodsDao_Impl(this)
  }


  /**
   * Backs recentlyWausDao(). Declaring it costs nothing until that accessor runs.
   */
  private val _recentlyWausDao: Lazy<RecentlyWausDao> = lazy {
    RecentlyWausDao_Impl(this)
  }


  /**
   * Backs recentlyRenbevanDao() with one shared instance for the lifetime of this database object.
   */
  private val _recentlyRenbevanDao: Lazy<RecentlyRenbevanDao> = lazy {
    RecentlyRenbevanDao_Impl(this)
  }


  /**
   * Backs recentlyRentalCarDao(). The order of these fields has no effect, because none of them is
   * built during construction.
   */
  private val _recentlyRentalCarDao: Lazy<RecentlyRentalCarDao> = lazy {
    RecentlyRentalCarDao_Impl(this)
  }


  /**
   * Backs recentlyPTPPlacesInDestinationDao(). It is a separate lazy instance from the Main
   * variant below, so building one never builds the other.
   */
  private val _recentlyPTPPlacesInDestinationDao:
      Lazy<RecentlyPTPPlacesInDestinationDao> = lazy {
    RecentlyPTPPlacesInDestinationDao_Impl(this)
  }


  /**
   * Backs recentlyPTPPlacesInMainDao() and is built on its first call, like the others.
   */
  private val _recentlyPTPPlacesInMainDao:
      Lazy<RecentlyPTPPlacesInMainDao> = lazy {
    RecentlyPTPPlacesInMainDao_Impl(this)
  }


  /**
   * Backs searchKeywordsDao() with a single cached instance.
   */
  private val _searchKeywordsDao: Lazy<SearchKeywordsDao> = lazy {
    SearchKeywordsDao_Impl(this)
  }


  /**
   * Backs adPauseInfoDao() and is built only when that accessor is first called.
   */
  private val _adPauseInfoDao: Lazy<AdPauseInfoDao> = lazy {
    AdPauseInfoDao_Impl(this)
  }


  /**
   * Returns the delegate that Room drives while opening the file. The 7 is the schema version
   * compared with the version stored in the file. The first hash string is the identity that
   * createAllTables writes into room_master_table, so the two literals must stay equal.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(7, "ab07d476af8a77c8d142cf5f7fbefc4c",
        "ee48df25b1278c988a000b51717647d3") {
      // Runs when the database is created. Every statement uses IF NOT EXISTS, so an existing
      // table is left as it is even if its layout differs, and only onValidateSchema detects such
      // a mismatch.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every table here has a single-column primary key declared NOT NULL. For example, areaId
        // is an INTEGER key, so inserting a second row with the same areaId conflicts instead of
        // adding a row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecentlyAreasEntity` (`areaId` INTEGER NOT NULL, `areaImage` TEXT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`areaId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecentlyGoodsEntity` (`goodsId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`goodsId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecentlyWausEntity` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // This table is keyed by the TEXT column code rather than an integer. The departure and
        // arrival station code and name are stored beside it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecentlyRenbevanEntity` (`code` TEXT NOT NULL, `departureStationCode` TEXT NOT NULL, `departureStationName` TEXT NOT NULL, `arrivalStationCode` TEXT NOT NULL, `arrivalStationName` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecentlyRentalCarEntity` (`id` INTEGER NOT NULL, `areaTitle` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecentlyPTPPlacesInDestinationEntity` (`code` TEXT NOT NULL, `type` TEXT NOT NULL, `label` TEXT NOT NULL, `countryLabel` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecentlyPTPPlacesInMainEntity` (`code` TEXT NOT NULL, `departureStationType` TEXT NOT NULL, `departureStationCode` TEXT NOT NULL, `departureStationLabel` TEXT NOT NULL, `departureStationCountryLabel` TEXT NOT NULL, `arrivalStationType` TEXT NOT NULL, `arrivalStationCode` TEXT NOT NULL, `arrivalStationLabel` TEXT NOT NULL, `arrivalStationCountryLabel` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        // keyword is both the only text column and the primary key, so there is one row per
        // distinct keyword string, with createdAt beside it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SearchKeywordEntity` (`keyword` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`keyword`))")
        // AdPauseInfoEntity is the only table without a createdAt column. It stores
        // pausedUntilTimestamp keyed by areaId.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `AdPauseInfoEntity` (`areaId` INTEGER NOT NULL, `pausedUntilTimestamp` INTEGER NOT NULL, PRIMARY KEY(`areaId`))")
        // room_master_table holds the identity hash that Room compares on later opens to detect a
        // schema that differs from the one this code expects.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id together with INSERT OR REPLACE keeps a single row. Running this again
        // overwrites the hash rather than adding a second row.
        connection.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab07d476af8a77c8d142cf5f7fbefc4c')")
      }

      // Drops the nine entity tables but not room_master_table. IF EXISTS lets it run on a partly
      // created database without failing.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `RecentlyAreasEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `RecentlyGoodsEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `RecentlyWausEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `RecentlyRenbevanEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `RecentlyRentalCarEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `RecentlyPTPPlacesInDestinationEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `RecentlyPTPPlacesInMainEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `SearchKeywordEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `AdPauseInfoEntity`")
      }

      // No extra work is needed after creation, because createAllTables has already written the
      // tables and the master row.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts change tracking on the open connection, so the tracker built in
      // createInvalidationTracker can report writes to the tables it lists.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Nothing runs after migrations; validation of the resulting tables happens in
      // onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Before any migration runs, removes full-text sync triggers so that table rewrites during a
      // migration do not fire them. The empty shadow-table map in createInvalidationTracker shows
      // that no table here has a full-text shadow table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Compares each expected table with what TableInfo.read finds on disk and returns at the
      // first mismatch, so later tables are not checked and the message names only one table. For
      // example, if RecentlyWausEntity on disk lacked code, the read info would hold only id and
      // createdAt. equals would fail, and the result would be false with Expected and Found text
      // for that table alone.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // A LinkedHashMap keeps the columns in declaration order for the Expected text. The Column
        // arguments are the name, the type affinity, the not-null flag, the primary-key position
        // (1 for the single key column, 0 otherwise), the default value (none here) and a
        // created-from marker.
        val _columnsRecentlyAreasEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRecentlyAreasEntity.put("areaId", TableInfo.Column("areaId", "INTEGER", true, 1, null,
            1))
        _columnsRecentlyAreasEntity.put("areaImage", TableInfo.Column("areaImage", "TEXT", true, 0, null, 1))
        _columnsRecentlyAreasEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsRecentlyAreasEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            1))
        // The empty foreign-key and index sets mean the on-disk table must have none either,
        // because equality compares these sets as well. An extra index added by hand would
        // therefore fail validation.
        val _foreignKeysRecentlyAreasEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentlyAreasEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentlyAreasEntity: TableInfo =
            TableInfo("RecentlyAreasEntity", _columnsRecentlyAreasEntity, _foreignKeysRecentlyAreasEntity,
            _indicesRecentlyAreasEntity)
        // Reads the live layout of the table through the same connection that the open or
        // migration is using.
        val _existingRecentlyAreasEntity: TableInfo = TableInfo.read(connection, "RecentlyAreasEntity")
        // A mismatch is returned as a failed result, not thrown. The message joins the table name,
        // its entity class path, and the expected and found layouts.
        if (!_infoRecentlyAreasEntity.equals(_existingRecentlyAreasEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "RecentlyAreasEntity(kr.co.belrato.core.data.room.entities.RecentlyAreasEntity).\n Expected:\n" +
              _infoRecentlyAreasEntity + "\n Found:\n" + _existingRecentlyAreasEntity)
        }
        // RecentlyGoodsEntity expects exactly two INTEGER NOT NULL columns, with goodsId at key
        // position 1.
        val _columnsRecentlyGoodsEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRecentlyGoodsEntity.put("goodsId", TableInfo.Column("goodsId", "INTEGER", true, 1, null,
            1))
        _columnsRecentlyGoodsEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysRecentlyGoodsEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentlyGoodsEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentlyGoodsEntity: TableInfo =
            TableInfo("RecentlyGoodsEntity", _columnsRecentlyGoodsEntity, _foreignKeysRecentlyGoodsEntity,
            _indicesRecentlyGoodsEntity)
        val _existingRecentlyGoodsEntity: TableInfo = TableInfo.read(connection, "RecentlyGoodsEntity")
        if (!_infoRecentlyGoodsEntity.equals(_existingRecentlyGoodsEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "RecentlyGoodsEntity(kr.co.belrato.core.data.room.entities.RecentlyGoodsEntity).\n Expected:\n" +
              _infoRecentlyGoodsEntity + "\n Found:\n" + _existingRecentlyGoodsEntity)
        }
        // RecentlyWausEntity combines an INTEGER key id with a TEXT code column that is not part
        // of the key.
        val _columnsRecentlyWausEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRecentlyWausEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsRecentlyWausEntity.put("code", TableInfo.Column("code", "TEXT", true, 0, null, 1))
        _columnsRecentlyWausEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysRecentlyWausEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentlyWausEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentlyWausEntity: TableInfo =
            TableInfo("RecentlyWausEntity", _columnsRecentlyWausEntity, _foreignKeysRecentlyWausEntity,
            _indicesRecentlyWausEntity)
        val _existingRecentlyWausEntity: TableInfo = TableInfo.read(connection, "RecentlyWausEntity")
        if (!_infoRecentlyWausEntity.equals(_existingRecentlyWausEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "RecentlyWausEntity(kr.co.belrato.core.data.room.entities.RecentlyWausEntity).\n Expected:\n" +
              _infoRecentlyWausEntity + "\n Found:\n" + _existingRecentlyWausEntity)
        }
        // Here the key is the TEXT column code, so key position 1 goes to a text column. The four
        // station columns are all required text.
        val _columnsRecentlyRenbevanEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRecentlyRenbevanEntity.put("code", TableInfo.Column("code", "TEXT", true, 1, null, 1))
        _columnsRecentlyRenbevanEntity.put("departureStationCode", TableInfo.Column("departureStationCode",
            "TEXT", true, 0, null, 1))
        _columnsRecentlyRenbevanEntity.put("departureStationName", TableInfo.Column("departureStationName",
            "TEXT", true, 0, null, 1))
        _columnsRecentlyRenbevanEntity.put("arrivalStationCode", TableInfo.Column("arrivalStationCode",
            "TEXT", true, 0, null, 1))
        _columnsRecentlyRenbevanEntity.put("arrivalStationName", TableInfo.Column("arrivalStationName",
            "TEXT", true, 0, null, 1))
        _columnsRecentlyRenbevanEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysRecentlyRenbevanEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentlyRenbevanEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentlyRenbevanEntity: TableInfo =
            TableInfo("RecentlyRenbevanEntity", _columnsRecentlyRenbevanEntity,
            _foreignKeysRecentlyRenbevanEntity, _indicesRecentlyRenbevanEntity)
        val _existingRecentlyRenbevanEntity: TableInfo = TableInfo.read(connection, "RecentlyRenbevanEntity")
        if (!_infoRecentlyRenbevanEntity.equals(_existingRecentlyRenbevanEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "RecentlyRenbevanEntity(kr.co.belrato.core.data.room.entities.RecentlyRenbevanEntity).\n Expected:\n" +
              _infoRecentlyRenbevanEntity + "\n Found:\n" + _existingRecentlyRenbevanEntity)
        }
        // RecentlyRentalCarEntity expects three columns: the INTEGER key id, areaTitle as text,
        // and createdAt.
        val _columnsRecentlyRentalCarEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRecentlyRentalCarEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsRecentlyRentalCarEntity.put("areaTitle", TableInfo.Column("areaTitle", "TEXT", true, 0, null,
            1))
        _columnsRecentlyRentalCarEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysRecentlyRentalCarEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentlyRentalCarEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentlyRentalCarEntity: TableInfo =
            TableInfo("RecentlyRentalCarEntity", _columnsRecentlyRentalCarEntity,
            _foreignKeysRecentlyRentalCarEntity, _indicesRecentlyRentalCarEntity)
        val _existingRecentlyRentalCarEntity: TableInfo = TableInfo.read(connection,
            "RecentlyRentalCarEntity")
        if (!_infoRecentlyRentalCarEntity.equals(_existingRecentlyRentalCarEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "RecentlyRentalCarEntity(kr.co.belrato.core.data.room.entities.RecentlyRentalCarEntity).\n Expected:\n" +
              _infoRecentlyRentalCarEntity + "\n Found:\n" + _existingRecentlyRentalCarEntity)
        }
        // RecentlyPTPPlacesInDestinationEntity expects five columns, with code as the text key and
        // type, label and countryLabel as required text.
        val _columnsRecentlyPTPPlacesInDestinationEntity: MutableMap<String, TableInfo.Column> =
            LinkedHashMap()
        _columnsRecentlyPTPPlacesInDestinationEntity.put("code", TableInfo.Column("code", "TEXT", true, 1,
            null, 1))
        _columnsRecentlyPTPPlacesInDestinationEntity.put("type", TableInfo.Column("type", "TEXT", true, 0,
            null, 1))
        _columnsRecentlyPTPPlacesInDestinationEntity.put("label", TableInfo.Column("label", "TEXT", true,
            0, null, 1))
        _columnsRecentlyPTPPlacesInDestinationEntity.put("countryLabel", TableInfo.Column("countryLabel",
            "TEXT", true, 0, null, 1))
        _columnsRecentlyPTPPlacesInDestinationEntity.put("createdAt", TableInfo.Column("createdAt",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysRecentlyPTPPlacesInDestinationEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentlyPTPPlacesInDestinationEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentlyPTPPlacesInDestinationEntity: TableInfo =
            TableInfo("RecentlyPTPPlacesInDestinationEntity",
            _columnsRecentlyPTPPlacesInDestinationEntity,
            _foreignKeysRecentlyPTPPlacesInDestinationEntity,
            _indicesRecentlyPTPPlacesInDestinationEntity)
        val _existingRecentlyPTPPlacesInDestinationEntity: TableInfo = TableInfo.read(connection,
            "RecentlyPTPPlacesInDestinationEntity")
        if (!_infoRecentlyPTPPlacesInDestinationEntity.equals(_existingRecentlyPTPPlacesInDestinationEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "RecentlyPTPPlacesInDestinationEntity(kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInDestinationEntity).\n Expected:\n" +
              _infoRecentlyPTPPlacesInDestinationEntity + "\n Found:\n" + _existingRecentlyPTPPlacesInDestinationEntity)
        }
        // The widest table has ten columns: the departure fields and the arrival fields each carry
        // type, code, label and country label, plus the code key and createdAt.
        val _columnsRecentlyPTPPlacesInMainEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRecentlyPTPPlacesInMainEntity.put("code", TableInfo.Column("code", "TEXT", true, 1, null,
            1))
        _columnsRecentlyPTPPlacesInMainEntity.put("departureStationType",
            TableInfo.Column("departureStationType", "TEXT", true, 0, null, 1))
        _columnsRecentlyPTPPlacesInMainEntity.put("departureStationCode",
            TableInfo.Column("departureStationCode", "TEXT", true, 0, null, 1))
        _columnsRecentlyPTPPlacesInMainEntity.put("departureStationLabel",
            TableInfo.Column("departureStationLabel", "TEXT", true, 0, null, 1))
        _columnsRecentlyPTPPlacesInMainEntity.put("departureStationCountryLabel",
            TableInfo.Column("departureStationCountryLabel", "TEXT", true, 0, null, 1))
        _columnsRecentlyPTPPlacesInMainEntity.put("arrivalStationType",
            TableInfo.Column("arrivalStationType", "TEXT", true, 0, null, 1))
        _columnsRecentlyPTPPlacesInMainEntity.put("arrivalStationCode",
            TableInfo.Column("arrivalStationCode", "TEXT", true, 0, null, 1))
        _columnsRecentlyPTPPlacesInMainEntity.put("arrivalStationLabel",
            TableInfo.Column("arrivalStationLabel", "TEXT", true, 0, null, 1))
        _columnsRecentlyPTPPlacesInMainEntity.put("arrivalStationCountryLabel",
            TableInfo.Column("arrivalStationCountryLabel", "TEXT", true, 0, null, 1))
        _columnsRecentlyPTPPlacesInMainEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysRecentlyPTPPlacesInMainEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentlyPTPPlacesInMainEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentlyPTPPlacesInMainEntity: TableInfo =
            TableInfo("RecentlyPTPPlacesInMainEntity", _columnsRecentlyPTPPlacesInMainEntity,
            _foreignKeysRecentlyPTPPlacesInMainEntity,
            _indicesRecentlyPTPPlacesInMainEntity)
        val _existingRecentlyPTPPlacesInMainEntity: TableInfo = TableInfo.read(connection,
            "RecentlyPTPPlacesInMainEntity")
        if (!_infoRecentlyPTPPlacesInMainEntity.equals(_existingRecentlyPTPPlacesInMainEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "RecentlyPTPPlacesInMainEntity(kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInMainEntity).\n Expected:\n" +
              _infoRecentlyPTPPlacesInMainEntity + "\n Found:\n" + _existingRecentlyPTPPlacesInMainEntity)
        }
        // SearchKeywordEntity is checked with keyword at key position 1. A type change to this
        // column would fail here, even though createAllTables would not touch an existing table.
        val _columnsSearchKeywordEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsSearchKeywordEntity.put("keyword", TableInfo.Column("keyword", "TEXT", true, 1, null, 1))
        _columnsSearchKeywordEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysSearchKeywordEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSearchKeywordEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSearchKeywordEntity: TableInfo =
            TableInfo("SearchKeywordEntity", _columnsSearchKeywordEntity, _foreignKeysSearchKeywordEntity,
            _indicesSearchKeywordEntity)
        val _existingSearchKeywordEntity: TableInfo = TableInfo.read(connection, "SearchKeywordEntity")
        if (!_infoSearchKeywordEntity.equals(_existingSearchKeywordEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "SearchKeywordEntity(kr.co.belrato.core.data.room.entities.SearchKeywordEntity).\n Expected:\n" +
              _infoSearchKeywordEntity + "\n Found:\n" + _existingSearchKeywordEntity)
        }
        // The last table checked. Its key areaId has the same name as the key of
        // RecentlyAreasEntity, but no foreign key links the two tables.
        val _columnsAdPauseInfoEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsAdPauseInfoEntity.put("areaId", TableInfo.Column("areaId", "INTEGER", true, 1, null, 1))
        _columnsAdPauseInfoEntity.put("pausedUntilTimestamp", TableInfo.Column("pausedUntilTimestamp",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysAdPauseInfoEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAdPauseInfoEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAdPauseInfoEntity: TableInfo =
            TableInfo("AdPauseInfoEntity", _columnsAdPauseInfoEntity, _foreignKeysAdPauseInfoEntity,
            _indicesAdPauseInfoEntity)
        val _existingAdPauseInfoEntity: TableInfo = TableInfo.read(connection, "AdPauseInfoEntity")
        if (!_infoAdPauseInfoEntity.equals(_existingAdPauseInfoEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "AdPauseInfoEntity(kr.co.belrato.core.data.room.entities.AdPauseInfoEntity).\n Expected:\n" +
              _infoAdPauseInfoEntity + "\n Found:\n" + _existingAdPauseInfoEntity)
        }
        // Reached only when all nine tables match, with no message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the same nine tables as createAllTables; a table left out here would never notify
   * observers of its changes. Both maps are empty because no table has a full-text shadow table
   * and no view is declared.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
    val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecentlyAreasEntity","RecentlyGoodsEntity","RecentlyWausEntity","RecentlyRenbevanEntity","RecentlyRentalCarEntity",
        "RecentlyPTPPlacesInDestinationEntity","RecentlyPTPPlacesInMainEntity","SearchKeywordEntity","AdPauseInfoEntity")
  }

  /**
   * Empties the nine tables through the base class. The false flag says no foreign-key handling is
   * needed, which fits the empty foreign-key sets expected during validation.
   */
  public override fun clearAllTables() {
    super.performClear(false, "RecentlyAreasEntity", "RecentlyGoodsEntity", "RecentlyWausEntity",
        "RecentlyRenbevanEntity", "RecentlyRentalCarEntity", "RecentlyPTPPlacesInDestinationEntity",
        "RecentlyPTPPlacesInMainEntity", "SearchKeywordEntity", "AdPauseInfoEntity")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing. The base
   * class reads this map when it sets up type converters, so a DAO missing from the map has no
   * converter requirements recorded.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(RecentlyAreasDao::class,
        RecentlyAreasDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecentlyGoodsDao::class,
        RecentlyGoodsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecentlyWausDao::class,
        RecentlyWausDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecentlyRenbevanDao::class,
        RecentlyRenbevanDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecentlyRentalCarDao::class,
        RecentlyRentalCarDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecentlyPTPPlacesInDestinationDao::class,
        RecentlyPTPPlacesInDestinationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecentlyPTPPlacesInMainDao::class,
        RecentlyPTPPlacesInMainDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SearchKeywordsDao::class,
        SearchKeywordsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdPauseInfoDao::class,
        AdPauseInfoDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, because no auto-migration spec classes are declared for this database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no migrations, so this class adds no automatic step between any two schema versions.
   * The specs map it receives is ignored.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor reads its lazy field, so repeated calls on one database return the same DAO
   * object.
   */
  public override fun recentlyAreasDao(): RecentlyAreasDao = _recentlyAreasDao.value

  public override fun recentlyGoodsDao(): RecentlyGoodsDao = _recentlyGoodsDao.value

  public override fun recentlyRenbevanDao(): RecentlyRenbevanDao = _recentlyRenbevanDao.value

  public override fun recentlyPTPPlacesInDestinationDao():
      RecentlyPTPPlacesInDestinationDao = _recentlyPTPPlacesInDestinationDao.value

  public override fun recentlyPTPPlacesInMainDao():
      RecentlyPTPPlacesInMainDao = _recentlyPTPPlacesInMainDao.value

  public override fun recentlyRentalCarDao(): RecentlyRentalCarDao = _recentlyRentalCarDao.value

  public override fun recentlyWausDao(): RecentlyWausDao = _recentlyWausDao.value

  public override fun searchKeywordsDao(): SearchKeywordsDao = _searchKeywordsDao.value

  /**
   * The last accessor; like the rest, it builds its DAO only on first use and then returns the
   * cached value.
   */
  public override fun adPauseInfoDao(): AdPauseInfoDao = _adPauseInfoDao.value
}
