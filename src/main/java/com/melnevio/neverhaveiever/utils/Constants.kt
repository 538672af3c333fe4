package com.melnevio.neverhaveiever.utils

import android.content.SharedPreferences

val PREF_NAME = "remove-ads"

/**
 * 0 is the value of Context.MODE_PRIVATE.
 */
var PRIVATE_MODE = 0

/**
 * Must be assigned before its first read, or access throws UninitializedPropertyAccessException.
 */
lateinit var sharedPref: SharedPreferences

var audioUrlPass = ""

var videoUrlPass = ""

var imageUrlPass = ""
