/*
 * Room database with the RecentArea and JallaVo tables at schema version 2; Room implements the
 * one DAO accessor per table.
 */
package kr.co.belrato.waug.room

import androidx.room.Database
import androidx.room.RoomDatabase
import recentarea.RecentArea
import recentarea.RecentAreaDao
import jallavo.JallaVo
import jallavo.JallaVoDao

@Database(entities = [RecentArea::class, JallaVo::class], version = 2, exportSchema = false)
abstract class WaugDatabase : RoomDatabase() {
    abstract fun recentAreaDao(): RecentAreaDao
    abstract fun jallaVoDao(): JallaVoDao
}
