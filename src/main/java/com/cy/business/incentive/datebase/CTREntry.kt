package com.cy.business.incentive.datebase

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One show or click of an ad: where it was shown, its source, code id and price, when, whether
 * it was a click on the CTR area, and the kind of ad.
 */
@Entity(tableName = "reward_video")
class CTREntry(
    @ColumnInfo(name = "expose_pos", defaultValue = "")
    val exposePos: String? = "",
    @ColumnInfo(name = "ad_source", defaultValue = "")
    val adSource: String? = "",
    @ColumnInfo(name = "pid", defaultValue = "")
    val pid: String? = "",
    /** "ad_show" or "ad_click" */
    @ColumnInfo(name = "type", defaultValue = "ad_show")
    val eventType: String? = "ad_show",
    @ColumnInfo(name = "price", defaultValue = "0")
    val price: Long? = 0,
    /** in ms */
    @ColumnInfo(name = "time", defaultValue = "0")
    val time: Long? = 0,
    @ColumnInfo(name = "is_ctr_click", defaultValue = "false")
    val isCtrClick: Boolean? = false,
    @ColumnInfo(name = "ad_type", defaultValue = "reward_video")
    val ad_type: String? = "reward_video",
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
)
