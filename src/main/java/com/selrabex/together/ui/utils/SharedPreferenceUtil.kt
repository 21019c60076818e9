/*
 * Wraps a single SharedPreferences file that init opens in private mode; the read and write
 * overloads are picked by the type of the default or value. init must run before any other call,
 * since prefs is lateinit and would throw UninitializedPropertyAccessException.
 */
package com.selrabex.together.ui.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Shared preference util class
 */
object SharedPreferenceUtil {
    private const val PREFS_NAME: String = Constants.PrefsKeys.PREFS_NAME
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(
            PREFS_NAME, Context.MODE_PRIVATE
        )
    }

    fun read(
        key: String, defaultValue: String
    ): String? {
        return prefs.getString(
            key, defaultValue
        )
    }

    fun read(
        key: String, defaultValue: Long
    ): Long? {
        // Throws ClassCastException if the key holds a value of another type; the same holds for
        // each read.
        return prefs.getLong(
            key, defaultValue
        )
    }

    fun read(
        key: String, defaultValue: Int
    ): Int? {
        return prefs.getInt(
            key, defaultValue
        )
    }

    /**
     * A missing boolean key reads as false.
     */
    fun read(key: String): Boolean {
        return prefs.getBoolean(
            key, false
        )
    }

    fun write(
        key: String, value: String
    ) {
        val prefsEditor = prefs.edit()
        prefsEditor.putString(
            key, value
        )
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no failure.
        prefsEditor.apply()
    }

    fun write(
        key: String, value: Long
    ) {
        val prefsEditor = prefs.edit()
        prefsEditor.putLong(
            key, value
        )
        prefsEditor.apply()
    }

    fun write(
        key: String, value: Int
    ) {
        val prefsEditor = prefs.edit()
        prefsEditor.putInt(
            key, value
        )
        prefsEditor.apply()
    }

    fun write(
        key: String, value: Boolean
    ) {
        val prefsEditor = prefs.edit()
        prefsEditor.putBoolean(
            key, value
        )
        prefsEditor.apply()
    }
}
