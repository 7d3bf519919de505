package support

/** In-memory string store, one per id; the default store is the one with the empty id. */
class KeyValueStore private constructor() {
    private val values = HashMap<String, String>()

    /** Returns the stored value, or "" when the key was never put. */
    @Synchronized
    fun getString(key: String): String = values[key] ?: ""

    @Synchronized
    fun putString(key: String, value: String) {
        values[key] = value
    }

    companion object {
        private val stores = HashMap<String, KeyValueStore>()

        @JvmStatic
        @Synchronized
        fun withId(id: String): KeyValueStore = stores.getOrPut(id) { KeyValueStore() }

        @JvmStatic
        fun defaultStore(): KeyValueStore = withId("")
    }
}
