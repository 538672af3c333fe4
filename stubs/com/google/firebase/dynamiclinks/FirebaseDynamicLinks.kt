// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks): short links need the server.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks private constructor() {
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData> {
        val data = intent.data ?: return Tasks.forResult(null)
        // Short links fail here; the real SDK resolves them through the Dynamic Links server.
        val link = data.getQueryParameter("link")
            ?: return Tasks.forException(IllegalStateException("short link $data needs the Dynamic Links server"))
        return Tasks.forResult(PendingDynamicLinkData(Uri.parse(link)))
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        fun getInstance() = instance
    }
}
