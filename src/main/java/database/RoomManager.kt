package database

import android.content.Context
import androidx.room.Room
import kr.co.belrato.waug.room.WaugDatabase

/**
 * Opens the recently viewed areas and goods database ([WaugDatabase]) once per process and hands
 * the same instance to every caller.
 */
object RoomManager {
    private const val DATABASE_NAME = "waug_recently.db"

    @Volatile
    private var waugDataBase: WaugDatabase? = null

    fun getWaugDataBase(context: Context): WaugDatabase =
        waugDataBase ?: synchronized(this) {
            waugDataBase ?: Room.databaseBuilder(
                context.applicationContext ?: context,
                WaugDatabase::class.java,
                DATABASE_NAME
            ).build().also { waugDataBase = it }
        }

    /** Same as [getWaugDataBase], under the name the area and my page screens call. */
    fun getDatabase(context: Context): WaugDatabase = getWaugDataBase(context)

    /** Same as [getWaugDataBase], under the name the search screens call. */
    fun getInstance(context: Context): WaugDatabase = getWaugDataBase(context)
}
