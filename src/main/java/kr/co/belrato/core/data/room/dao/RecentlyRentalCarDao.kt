/*
 * Declares suspending calls to save recent rental car searches and to read back the saved ones.
 */
package kr.co.belrato.core.data.room.dao

import kr.co.belrato.core.data.room.entities.RecentlyRentalCarEntity

public interface RecentlyRentalCarDao {
  public suspend fun insertRecentlyRentalCar(vararg recentlyRentalCar: RecentlyRentalCarEntity)

  public suspend fun getLastSearchRentalCar(): List<RecentlyRentalCarEntity>
}
