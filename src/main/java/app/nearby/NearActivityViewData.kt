package app.nearby

data class NearActivityViewData(val goodsId: Long, val name: String, val image: String, val lat: Double, val lng: Double,
                                val categories: List<NearActivityCategory>) {

    data class NearActivityCategory(val id: Long, val parentId: Long, val name: String, val image: String)

    /**
     * 주어진 id의 카테고리를 찾는 함수
     */
    fun findCategory(id: Long?): NearActivityCategory? {
        /**
         * Guards the empty case: first() below would throw on an empty list when id is null.
         */
        if (categories.isEmpty()) return null
        return if (id == null) {
            // id가 없는 경우 - 첫 번째 카테고리 리턴
            categories.first()
        } else {
            // id가 있는 경우 - 해당 카테고리 아이디의 카테고리 리턴
            categories.find { it.id == id }
        }
    }
}
