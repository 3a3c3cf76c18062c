package app.category.view

data class CategoryViewData (
    val isSeeAll: Boolean,
    val imageUrl : String,
    val title: String,
    val data: List<ChildCategory>
) {
    /**
     * A child may carry no rank, since the field is nullable.
     */
    data class ChildCategory (
        val rank : Int?,
        val imageUrl : String ,
        val title : String,
        val link : String,
        val isAdvertise : Boolean
    )
}
