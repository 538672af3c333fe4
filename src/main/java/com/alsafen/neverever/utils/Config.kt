/*
 * Mutable top-level string settings, readable and reassignable from any code.
 */
package com.alsafen.neverever.utils

var keyWord = "SwitcherOn"

var yandexAppId = "YOUR_YANDEX_APP_ID"
