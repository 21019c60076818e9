// Stand-in for Cloud Firestore, a remote document store that no registry here serves: it keeps
// collections → documents → fields in memory for the process, and answers through tasks that
// complete later on the main thread, as the server's do.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseException
import com.google.gson.Gson

class FirebaseFirestore private constructor() {

    internal val collections = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>()

    /** While true, every request fails, as when the server is out of reach. */
    var unreachable = false

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    internal fun <T> request(block: () -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        Handler(Looper.getMainLooper()).post {
            if (unreachable) source.setException(FirebaseException("Failed to get a response from the server."))
            else source.setResult(block())
        }
        return source.task
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class CollectionReference internal constructor(private val store: FirebaseFirestore, val id: String) {

    fun document(documentPath: String) = DocumentReference(store, id, documentPath)

    fun get(): Task<QuerySnapshot> = store.request {
        QuerySnapshot(store.collections[id].orEmpty().map { (key, fields) -> DocumentSnapshot(key, fields) })
    }
}

class DocumentReference internal constructor(
    private val store: FirebaseFirestore,
    private val collectionId: String,
    val id: String
) {
    fun get(): Task<DocumentSnapshot> = store.request { DocumentSnapshot(id, store.collections[collectionId]?.get(id)) }

    /** Stores a map's entries, or an object's properties, as the document's fields. */
    fun set(data: Any): Task<Void?> = store.request {
        val gson = Gson()
        @Suppress("UNCHECKED_CAST")
        val fields = gson.fromJson(gson.toJson(data), Map::class.java) as Map<String, Any?>
        store.collections.getOrPut(collectionId) { LinkedHashMap() }[id] = fields
        null
    }
}

class QuerySnapshot internal constructor(private val documents: List<DocumentSnapshot>) : Iterable<DocumentSnapshot> {
    override fun iterator() = documents.iterator()
}

class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>?) {

    fun exists() = fields != null

    fun get(field: String): Any? = fields?.get(field)
}
