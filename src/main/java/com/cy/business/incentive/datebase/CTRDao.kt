package com.cy.business.incentive.datebase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * The shows and clicks of the `reward_video` table, and their counts per source and ad type in
 * a time and price window.
 */
@Dao
interface CTRDao {
    @Insert
    fun insert(vararg entry: CTREntry)

    @Delete
    fun delete(entry: CTREntry): Int

    @Update
    fun update(vararg entry: CTREntry): Int

    @Query("DELETE FROM 'reward_video' WHERE time<:time")
    fun deleteBeforeTime(time: Long): Int

    @Query("SELECT COUNT(type) FROM 'reward_video' WHERE type = 'ad_click' AND ad_type =:adType  AND time>=:startTime AND time<=:endTime AND ad_source == :adSource AND price>=:startEcpm AND price<:endEcpm")
    fun getClickCountByAdSource(adSource: String?, adType: String?, startTime: Long, endTime: Long, startEcpm: Long, endEcpm: Long): Long?

    @Query("SELECT COUNT(type) FROM 'reward_video' WHERE type = 'ad_click' AND ad_type =:adType  AND time>=:startTime AND time<=:endTime AND ad_source == :adSource AND price>=:startEcpm AND price<:endEcpm AND is_ctr_click=:isCtrClick")
    fun getCtrClickCountByAdSource(adSource: String?, adType: String?, startTime: Long, endTime: Long, startEcpm: Long, endEcpm: Long, isCtrClick: Boolean): Long?

    @Query("SELECT COUNT(type) FROM 'reward_video' WHERE type = 'ad_show' AND ad_type =:adType  AND time>=:startTime AND time<=:endTime AND ad_source == :adSource AND price>=:startEcpm AND price<:endEcpm")
    fun getShowCountByAdSource(adSource: String?, adType: String?, startTime: Long, endTime: Long, startEcpm: Long, endEcpm: Long): Long?
}
