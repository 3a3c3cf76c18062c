/*
 * Declares suspending calls to save recent place entries, read back the newest ones, and remove
 * one given entry.
 */
package kr.co.belrato.core.data.room.dao

import kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInMainEntity

public interface RecentlyPTPPlacesInMainDao {
  public suspend fun insertRecentlyPlace(vararg items: RecentlyPTPPlacesInMainEntity)

  public suspend fun getAll(): List<RecentlyPTPPlacesInMainEntity>

  public suspend fun deleteRecentlyPlace(items: RecentlyPTPPlacesInMainEntity)
}
