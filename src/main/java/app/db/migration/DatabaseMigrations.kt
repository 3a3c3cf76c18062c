/*
 * Holds five schema steps, each an object of b_2 built with a from and a to version number, whose
 * pairs join end to start from 2-3 through 6-7 with no gap. Each step overrides b and passes fixed
 * SQL text to the given d_2 through W. Four steps create tables, and 4-5 drops
 * RecentlyAllStayEntity, the table made in 2-3. The objects share no state.
 */
package app.db.migration

import o4.b_2
import w4.d_2

object DatabaseMigrations {

    /**
     * Creates four tables keyed by id or code; IF NOT EXISTS lets each statement run without error
     * where its table already exists.
     */
    val migration2to3: b_2 = object : b_2(2, 3) {
        override fun b(db: d_2) {
            db.W("CREATE TABLE IF NOT EXISTS `RecentlyAllStayEntity` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `checkInDate` TEXT NOT NULL, `checkOutDate` TEXT NOT NULL, `hotelRoomInfo` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.W("CREATE TABLE IF NOT EXISTS `RecentlyWausEntity` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.W("CREATE TABLE IF NOT EXISTS `RecentlyRenbevanEntity` (`code` TEXT NOT NULL, `departureStationCode` TEXT NOT NULL, `departureStationName` TEXT NOT NULL, `arrivalStationCode` TEXT NOT NULL, `arrivalStationName` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`code`))")
            db.W("CREATE TABLE IF NOT EXISTS `RecentlyRentalCarEntity` (`id` INTEGER NOT NULL, `areaTitle` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        }
    }

    /**
     * Adds two tables keyed by code; the main table stores departure and arrival each as type,
     * code, label and country label.
     */
    val migration3to4: b_2 = object : b_2(3, 4) {
        override fun b(db: d_2) {
            db.W("CREATE TABLE IF NOT EXISTS `RecentlyPTPPlacesInDestinationEntity` (`code` TEXT NOT NULL, `type` TEXT NOT NULL, `label` TEXT NOT NULL, `countryLabel` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`code`))")
            // ptp main
            db.W("CREATE TABLE IF NOT EXISTS `RecentlyPTPPlacesInMainEntity` (`code` TEXT NOT NULL, `departureStationType` TEXT NOT NULL, `departureStationCode` TEXT NOT NULL, `departureStationLabel` TEXT NOT NULL, `departureStationCountryLabel` TEXT NOT NULL, `arrivalStationType` TEXT NOT NULL, `arrivalStationCode` TEXT NOT NULL, `arrivalStationLabel` TEXT NOT NULL, `arrivalStationCountryLabel` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        }
    }

    val migration4to5: b_2 = object : b_2(4, 5) {
        override fun b(db: d_2) {
            // IF EXISTS keeps the drop from failing when the table is missing.
            db.W("DROP TABLE IF EXISTS 'RecentlyAllStayEntity'")
        }
    }

    val migration5to6: b_2 = object : b_2(5, 6) {
        override fun b(db: d_2) {
            // The keyword is the primary key, so there is one row per distinct keyword.
            db.W(
                "CREATE TABLE IF NOT EXISTS `SearchKeywordEntity` (`keyword` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`keyword`))"
            )
        }
    }

    val migration6to7: b_2 = object : b_2(6, 7) {
        override fun b(db: d_2) {
            // The line breaks and indentation inside this raw string are only whitespace in the
            // SQL and do not change the statement; there is one row per areaId.
            db.W(
                """
            CREATE TABLE IF NOT EXISTS `AdPauseInfoEntity` (
                `areaId` INTEGER NOT NULL, 
                `pausedUntilTimestamp` INTEGER NOT NULL, 
                PRIMARY KEY(`areaId`)
            )
        """
            )
        }
    }
}
