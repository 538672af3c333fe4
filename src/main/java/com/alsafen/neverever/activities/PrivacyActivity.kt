/*
 * Declares an activity with no body of its own beyond AppCompatActivity.
 */
package com.alsafen.neverever.activities

import androidx.appcompat.app.AppCompatActivity

class PrivacyActivity : AppCompatActivity()
