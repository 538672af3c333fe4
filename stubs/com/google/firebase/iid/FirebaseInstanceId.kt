// Stand-in for Firebase Instance ID (com.google.firebase.iid): the token is made here, with no FCM server.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class InstanceIdResult(val token: String)

class FirebaseInstanceId private constructor(val app: FirebaseApp) {
    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(InstanceIdResult(token))

    companion object {
        private val token = UUID.randomUUID().toString()

        fun getInstance() = FirebaseInstanceId(FirebaseApp.getInstance())
    }
}
