/*
 * Holds a two-level tree of parent areas and their child entries, with value equality at every
 * level. The equals and hashCode of AreaSelection pass through to the list of parents. List
 * comparison calls AreaParent.equals, which compares its children list through AreaChild.equals.
 * Two selections are therefore equal only when every id, name, title and image path matches, in
 * the same order.
 */
package app.area

class AreaSelection(val areaSelectionData: List<AreaParent>) {
    override fun equals(other: Any?) =
        this === other || other is AreaSelection && areaSelectionData == other.areaSelectionData

    override fun hashCode() = areaSelectionData.hashCode()

    override fun toString() = "AreaSelectionViewData(areaSelectionData=$areaSelectionData)"

    class AreaParent(val id: Long, val name: String, val children: List<AreaChild>) {
        override fun equals(other: Any?): Boolean {
            return this === other || other is AreaParent &&
                id == other.id &&
                name == other.name &&
                children == other.children
        }

        /**
         * The same as (id*31 + name)*31 + children on the component hashes. For example, id 1 with
         * name and children hashes of 0 gives 961, and overflow wraps as Int arithmetic.
         */
        override fun hashCode(): Int {
            return id.hashCode() * 31 * 31 +
                name.hashCode() * 31 +
                children.hashCode()
        }

        override fun toString(): String {
            return "Parent(id=$id, name=$name, children=$children)"
        }

        class AreaChild(
            val id: Long,
            val title: String,
            val pcTitleImageFullPath: String
        ) {
            override fun equals(other: Any?): Boolean {
                return this === other || other is AreaChild &&
                    id == other.id &&
                    title == other.title &&
                    pcTitleImageFullPath == other.pcTitleImageFullPath
            }

            override fun hashCode(): Int {
                return id.hashCode() * 31 * 31 +
                    title.hashCode() * 31 +
                    pcTitleImageFullPath.hashCode()
            }

            override fun toString(): String {
                return "Child(id=$id, title=$title, pcTitleImageFullPath=$pcTitleImageFullPath)"
            }
        }
    }
}
