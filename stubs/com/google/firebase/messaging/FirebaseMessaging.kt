// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): records topics, with no FCM server.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class FirebaseMessaging private constructor(val app: FirebaseApp) {
    fun subscribeToTopic(topic: String): Task<Void> {
        topics.add(topic)
        return Tasks.forResult(null)
    }

    companion object {
        val topics = mutableSetOf<String>()

        fun getInstance() = FirebaseMessaging(FirebaseApp.getInstance())
    }
}
