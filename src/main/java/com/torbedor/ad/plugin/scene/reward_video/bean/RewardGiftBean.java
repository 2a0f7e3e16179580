/*
 * Filled by Gson from the reward answer's data array; the field names match the JSON keys.
 */
package com.torbedor.ad.plugin.scene.reward_video.bean;

/**
 * A gift the reward server granted for a task: its amount (coins, lottery draws, or seconds of a
 * full-screen unlock) and its type.
 */
public class RewardGiftBean {
    public int amount;

    public String gift_type;
}
