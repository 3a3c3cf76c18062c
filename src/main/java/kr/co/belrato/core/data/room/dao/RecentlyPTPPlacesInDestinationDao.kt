/*
 * Declares suspending calls to store recently chosen destination places, read back the newest
 * ones, and clear them all.
 */
package kr.co.belrato.core.data.room.dao

import kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInDestinationEntity

public interface RecentlyPTPPlacesInDestinationDao {
  public suspend fun insertRecentlyPlace(vararg items: RecentlyPTPPlacesInDestinationEntity)

  public suspend fun getAll(): List<RecentlyPTPPlacesInDestinationEntity>

  public suspend fun deleteAll()
}
