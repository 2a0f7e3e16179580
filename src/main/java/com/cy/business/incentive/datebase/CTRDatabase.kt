package com.cy.business.incentive.datebase

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The SDK's CTR database; Room builds it as CTRDatabase_Impl.
 */
@Database(entities = [CTREntry::class], version = 2, exportSchema = false)
abstract class CTRDatabase : RoomDatabase() {
    abstract fun getCTRDao(): CTRDao
}
