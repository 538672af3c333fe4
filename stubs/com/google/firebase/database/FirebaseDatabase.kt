// Stand-in for Firebase Realtime Database (com.google.firebase.database): one in-memory tree, no server.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    internal val values = HashMap<String, Any>()
    internal val listeners = HashMap<String, MutableList<ValueEventListener>>()

    fun getReference(path: String) = DatabaseReference(this, path.trim('/'))

    companion object {
        private val instance = FirebaseDatabase()

        fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: String) {
    fun child(path: String) = DatabaseReference(database, "${this.path}/${path.trim('/')}")

    /** The console's part. */
    fun setValue(value: Any?) {
        if (value == null) database.values.remove(path) else database.values[path] = value
        // Only listeners on exactly this path are called, and synchronously. Firebase also
        // notifies listeners on ancestor and descendant paths, and delivers events on the main
        // thread.
        database.listeners[path]?.toList()?.forEach { it.onDataChange(DataSnapshot(value)) }
    }

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listeners.getOrPut(path) { mutableListOf() }.add(listener)
        listener.onDataChange(DataSnapshot(database.values[path]))
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.listeners[path]?.remove(listener)
    }
}

class DataSnapshot internal constructor(private val value: Any?) {
    fun <T> getValue(valueType: Class<T>): T? = if (valueType.isInstance(value)) valueType.cast(value) else null
}

class DatabaseError(private val message: String) {
    fun toException() = RuntimeException(message)
}

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}
