package kr.co.belrato.waug.retofit

class RetrofitRequestParams : LinkedHashMap<String, Any>() {
    // List values are flattened into indexed keys: key[0], key[1], ...
    fun add(key: String, value: Any) {
        // Only ArrayList is flattened; other collections are stored whole under the key.
        if (value is ArrayList<*>)
            value.forEachIndexed { index, obj -> put("$key[$index]", obj!!) }
        else
            put(key, value)
    }
}
