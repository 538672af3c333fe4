/*
 * Shared preference settings plus three URL strings, each starting empty.
 */
package com.melnevio.neverhaveiever.utils

import android.content.Context
import android.content.SharedPreferences

val PREF_NAME = "remove-ads"

var PRIVATE_MODE = Context.MODE_PRIVATE

/**
 * Reading before assignment throws UninitializedPropertyAccessException.
 */
lateinit var sharedPref: SharedPreferences

var audioUrlPass = ""

var videoUrlPass = ""

var imageUrlPass = ""
