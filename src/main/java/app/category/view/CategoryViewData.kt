package app.category.view

data class CategoryViewData (
    val isAllCategory: Boolean,
    val icon : String,
    val name: String,
    val child: List<ChildCategory>
) {
    /**
     * A child may carry no parentRank, since the field is nullable.
     */
    data class ChildCategory (
        val parentRank : Int?,
        val icon : String ,
        val name : String,
        val link : String,
        val isAd : Boolean
    )
}
