/*
 * Keeps schedule bans and named switches in concurrent sets, which callers query through
 * isScheduleBaned and isSpFunctionEnable. onAppStart loads the saved bans and must come before
 * init for ban changes to be saved. init builds a dialog of check boxes that edit the sets
 * directly. A change to a persistent position's ban writes the persistent bans back to
 * SharedPreferences.
 */
package com.cy.library.test_tools

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.cy.library.test_tools.dialog.schedule.IScheduleProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * A debug tool: a dialog on an activity lists the switches it is given, to turn them on, and
 * each position's schedules, to ban them from loads. Bans of the persistent positions given at
 * app start are kept across starts; the other bans and the switches last for the run.
 */
object TestToolsManager {
    private const val SP_NAME = "cy_test_tools"
    private const val KEY_BANNED = "banned_schedules"

    private var sp: SharedPreferences? = null
    private var persistentPos: Set<String> = emptySet()
    /**
     * Entries are keys built by key(). Concurrent sets let reads run while the dialog changes
     * them.
     */
    private val banned: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val enabledFunctions: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Example: position "home", source "s" and pid "1" give "home|s|1"; a null position becomes
     * "null".
     */
    private fun key(pos: String?, source: String, pid: String) = "$pos|$source|$pid"

    /** reads back the kept bans of the persistent positions */
    fun onAppStart(application: Application, persistentPos: Set<String>) {
        this.persistentPos = persistentPos
        sp = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).also {
            banned.addAll(it.getStringSet(KEY_BANNED, null).orEmpty())
        }
    }

    /** shows the tool on activity (nothing without one) */
    fun init(activity: Activity?, provider: IScheduleProvider, spFunctions: List<String>) {
        activity ?: return
        val list = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(40, 20, 40, 20)
        }
        fun addSwitch(text: String, set: MutableSet<String>, key: String, onChange: () -> Unit = {}) {
            list.addView(CheckBox(activity).apply {
                this.text = text
                // Each box opens showing whether its key is already in the set.
                isChecked = key in set
                setOnCheckedChangeListener { _, checked ->
                    if (checked) set.add(key) else set.remove(key)
                    onChange()
                }
            })
        }
        // A function's text is both its label and its key.
        spFunctions.forEach { addSwitch(it, enabledFunctions, it) }
        provider.getSchedule()?.forEach { (pos, codeIds) ->
            list.addView(TextView(activity).apply { text = pos })
            codeIds.forEach { codeId ->
                val details = codeId.extraInfo.entries.joinToString("\n") { "${it.key}: ${it.value}" }
                addSwitch("屏蔽 ${codeId.source} ${codeId.pid}\n$details", banned, key(pos, codeId.source, codeId.pid)) {
                    if (pos in persistentPos) saveBans()
                }
            }
        }
        AlertDialog.Builder(activity)
            .setTitle("广告测试工具")
            .setView(ScrollView(activity).apply { addView(list) })
            .setPositiveButton("关闭", null)
            .show()
    }

    private fun saveBans() {
        // The position is the text before the first '|', so only bans of persistent positions are
        // written, and they replace the saved set.
        val kept = banned.filterTo(HashSet()) { it.substringBefore('|') in persistentPos }
        // Before onAppStart, sp is null and nothing is written.
        sp?.edit()?.putStringSet(KEY_BANNED, kept)?.apply()
    }

    /**
     * Matches exactly the key the dialog stores for the same position, source and pid.
     */
    fun isScheduleBaned(pos: String?, source: String, pid: String): Boolean = key(pos, source, pid) in banned

    fun isSpFunctionEnable(text: String): Boolean = text in enabledFunctions
}
