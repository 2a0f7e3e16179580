// Stand-in for the host app's video-task store: the task data the host (or a run) saves, kept as
// JSON in SharedPreferences and held in memory, so a count changed on a read object stays for the run.
package com.torbedor.incentive.redpackage.floatView.coinTask

import com.google.gson.Gson
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.AdData
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.GoldTaskData
import com.torbedor.incentive.redpackage.floatView.coinTask.bean.InsertRewardVideoAdData
import com.torbedor.mmkvstore.KVStorage

object VideoTaskKVStorage : KVStorage() {
    private const val NAME = "video_task_kv"
    private val gson = Gson()
    private val loaded = HashMap<String, Any?>()

    fun saveFeedAdData(data: AdData?) = save("feed_ad", data)
    fun getFeedAdData(): AdData? = read("feed_ad", AdData::class.java)

    fun saveVideoAgainAdData(data: AdData?) = save("video_again_ad", data)
    fun getVideoAgainAdData(): AdData? = read("video_again_ad", AdData::class.java)

    fun saveInsertRewardVideoAdData(data: InsertRewardVideoAdData?) = save("insert_reward_ad", data)
    fun getInsertRewardVideoAdData(): InsertRewardVideoAdData? =
        read("insert_reward_ad", InsertRewardVideoAdData::class.java)

    fun saveInsertRewardVideoTaskData(data: GoldTaskData?) = save("insert_reward_task", data)
    fun getInsertRewardVideoTaskData(): GoldTaskData? = read("insert_reward_task", GoldTaskData::class.java)

    @Synchronized
    private fun save(key: String, data: Any?) {
        loaded[key] = data
        doCommit(obtainEditor(NAME).putString(key, data?.let { gson.toJson(it) }))
    }

    @Synchronized
    private fun <T> read(key: String, type: Class<T>): T? {
        if (!loaded.containsKey(key)) {
            loaded[key] = obtainSP(NAME).getString(key, null)?.let { gson.fromJson(it, type) }
        }
        @Suppress("UNCHECKED_CAST")
        return loaded[key] as T?
    }
}
