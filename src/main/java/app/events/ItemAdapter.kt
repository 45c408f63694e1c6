package app.events

/**
 * The parameters that are deprecated for one event name.
 */
class ItemAdapter {
    var key: String? = null
        private set
    var params: List<String?> = emptyList()
        private set

    fun setKey(key: String?) {
        this.key = key
    }

    fun setParams(params: List<String?>) {
        this.params = params
    }
}
