/*
 * Holds a special page's settings and the checkbox and radio state of its filter category trees.
 * Each entry in filters owns a category tree whose nodes carry their own checkedType, so every
 * call below reads or changes that shared state in place. setFilter grafts fetched categories onto
 * a matching filter, checkCategory changes one node and propagates state down and up, and
 * resetAllCategories clears it. getFilterCellList and toFilterString walk the trees with one
 * selection rule, where a fully checked node stands for its subtree.
 */
package kr.co.belrato.waug.model.remoteConfig

import android.content.Context
import com.google.gson.Gson
import cardtype.CardType
import kr.co.belrato.waug.bases.BaseFilterModel as BaseModel
import kr.co.belrato.waug.model.FilterCellModel
import kr.co.belrato.waug.model.internal.specials.InSpecialPageCategoriesDataModel
import kr.co.belrato.waug.model.internal.specials.InSpecialPageCategoryModel
import kr.co.belrato.waug.model.internal.specials.SpecialPageFilterModel
import kr.co.belrato.waug.specials.views.FilterCheckView
import kr.co.belrato.waug.util.ImageLoader

class SpecialPageModel : BaseModel() {

    var specialCode: String = ""
    var specialPageTitle: MultiLanguageModel = MultiLanguageModel()

    var specialPageImageUrl: String = ""
    get() {
        return ImageLoader.toImageUrl(field)
    }

    val filters = arrayListOf<SpecialPageFilterModel>()
    var goodSectionCode: String = ""
    var bannerCode: String = ""
    var cardType: CardType = CardType.Grid

    /**
     * Descends through every node whatever its type but changes only "check" nodes, so radio nodes
     * inside a cascaded subtree keep their state.
     */
    private fun setCheckedCategories(categories: ArrayList<InSpecialPageCategoryModel>, isChecked: Boolean) {
        categories.forEach {
            if (it.checkType == "check") {
                it.checkedType = if (isChecked) FilterCheckView.CheckState.CheckBoxChecked else FilterCheckView.CheckState.CheckBoxNonChecked
            }
            setCheckedCategories(it.subCategory, isChecked)
        }
    }

    /**
     * On a non-matching node it recurses with a callback, so once the match is found each "check"
     * ancestor on the way back takes its children's aggregate state and passes its own level's
     * aggregate up. Example: parent P over checkboxes A and B; checking A leaves one of two
     * checked, so P becomes partial. The top level passes a null callback, so propagation stops
     * there.
     */
    private fun checkCategoryRecursive(id: Long,
                                   checked: Boolean,
                                   categories: ArrayList<InSpecialPageCategoryModel>,
                                   callBack: ((FilterCheckView.CheckState) -> Unit)? = null){

        categories.forEach {
            if (it.id == id) {

                if (it.checkType == "check") {
                    it.checkedType = if (checked) FilterCheckView.CheckState.CheckBoxChecked else FilterCheckView.CheckState.CheckBoxNonChecked

                    setCheckedCategories(it.subCategory, checked)

                    // 부모 아이콘 갱신
                    sendCheckedValueToParent(categories, callBack)

                    // This return exits the whole function, not only the forEach lambda, so later
                    // siblings at this level are not scanned.
                    return
                } else if (it.checkType == "radio") {
                    // Selection is exclusive among radio siblings at this level; unchecking the
                    // matched one leaves none selected.
                    categories.forEach { rd ->
                        if (rd.checkType == "radio") {
                            rd.checkedType = if (rd.id == id && checked)
                                FilterCheckView.CheckState.RadioSelected else FilterCheckView.CheckState.RadioNonSelected
                        }
                    }

                    return
                }
            } else {
                checkCategoryRecursive(id, checked, it.subCategory, { typeCheck ->
                    if (it.checkType == "check") {
                        it.checkedType = typeCheck
                        sendCheckedValueToParent(categories, callBack)
                    }
                })
            }
        }
    }

    /**
     * All checked gives checked; none checked gives partial if any child is partial, else
     * unchecked; anything between gives partial. The size counts every sibling, so a radio sibling
     * keeps a fully ticked level partial, and an empty list gives unchecked.
     */
    private fun sendCheckedValueToParent(categories: ArrayList<InSpecialPageCategoryModel>, callback: ((FilterCheckView.CheckState) -> Unit)? = null) {

        var checkedCount = 0
        var partialCheckCount = 0

        categories.forEach {
            if (it.checkedType == FilterCheckView.CheckState.CheckBoxChecked) {
                checkedCount++
            }

            if (it.checkedType == FilterCheckView.CheckState.CheckBoxPartialChecked) {
                partialCheckCount++
            }
        }

        callback?.invoke(
                if (checkedCount == 0) {
                    if (partialCheckCount > 0) FilterCheckView.CheckState.CheckBoxPartialChecked else FilterCheckView.CheckState.CheckBoxNonChecked
                } else if (checkedCount == categories.size) {
                    FilterCheckView.CheckState.CheckBoxChecked
                } else {
                    FilterCheckView.CheckState.CheckBoxPartialChecked
                }
        )
    }

    /**
     * A fully checked checkbox yields one cell and its subtree is skipped; otherwise the walk
     * descends. A selected radio yields a cell but its children are never visited.
     */
    private fun collectFilterCells(models: java.util.ArrayList<FilterCellModel>, categories: ArrayList<InSpecialPageCategoryModel>) {
        categories.forEach {
            if (it.checkType == "check") {
                if (it.checkedType == FilterCheckView.CheckState.CheckBoxChecked) {
                    FilterCellModel().let { model ->

                        model.name = it.title
                        model.categoryId = it.id
                        models.add(model)
                    }
                } else {
                    collectFilterCells(models, it.subCategory)
                }
            } else if (it.checkType == "radio") {
                // 라디오인경우 radion checked
                if (it.checkedType == FilterCheckView.CheckState.RadioSelected) {
                    FilterCellModel().let { model ->

                        model.name = it.title
                        model.categoryId = it.id
                        models.add(model)
                    }
                }
            } else {
                collectFilterCells(models, it.subCategory)
            }
        }
    }

    /**
     * Clears checkbox and radio state; nodes of other types stay unchanged but are still descended
     * into.
     */
    private fun resetCategories(categories: java.util.ArrayList<InSpecialPageCategoryModel>) {

        categories.forEach {
            if (it.checkType == "check") {
                it.checkedType = FilterCheckView.CheckState.CheckBoxNonChecked
            } else if (it.checkType == "radio") {
                it.checkedType = FilterCheckView.CheckState.RadioNonSelected
            }

            resetCategories(it.subCategory)
        }
    }

    private fun initCategories(categories: ArrayList<InSpecialPageCategoryModel>) {
        if (categories.isNotEmpty()) {
            categories.forEach {
                it.init()
                initCategories(it.subCategory)
            }
        }
    }

    override fun getFilterCellList(context: Context): List<FilterCellModel> {
        val result = arrayListOf<FilterCellModel>()

        filters.forEach {
            collectFilterCells(result, it.categories)
        }

        return result
    }

    /**
     * Searches every filter group, so an id present in several groups changes in each.
     */
    fun checkCategory(id: Long, checked: Boolean) {
        filters.forEach {
            checkCategoryRecursive(id, checked, it.categories, null)
        }
    }

    fun resetAllCategories() {
        filters.forEach {
            resetCategories(it.categories)
        }
    }

    /**
     * Fetched categories are initialized, then appended to the existing list instead of replacing
     * it, so repeating the call adds the nodes again; a filterCode matching no filter is ignored.
     */
    fun setFilter(specialPageCategoriesDataModel: InSpecialPageCategoriesDataModel) {

        filters.forEach {
            if (specialPageCategoriesDataModel.filterCode == it.filterCode) {
                val original = it.categories
                val fetched = specialPageCategoriesDataModel.categories

                initCategories(fetched)

                original.addAll(fetched)
            }
        }
    }

    /**
     * Same selection rule as getFilterCellList. Example: checkbox 5 and radio 9 selected give
     * "5,9"; nothing selected gives null.
     */
    fun toFilterString(): String? {
        val builder = StringBuilder()
        filters.forEach {
            appendCategoryIds(builder, it.categories)
        }

        return if (builder.toString().isEmpty()) null else builder.toString()
    }

    private fun appendCategoryIds(builder: StringBuilder, categories: ArrayList<InSpecialPageCategoryModel>) {
        categories.forEach {
            if (it.checkType == "check") {
                if (it.checkedType == FilterCheckView.CheckState.CheckBoxChecked) {
                    appendId(builder, it.id)
                } else {
                    appendCategoryIds(builder, it.subCategory)
                }
            } else if (it.checkType == "radio") {
                // 라디오인경우 radion checked
                if (it.checkedType == FilterCheckView.CheckState.RadioSelected) {
                    appendId(builder, it.id)
                }
            } else {
                appendCategoryIds(builder, it.subCategory)
            }
        }
    }

    /**
     * A comma is added only when the builder already has content, so the string never starts with
     * one.
     */
    private fun appendId(builder: StringBuilder, id: Long) {
        if (builder.isNotEmpty()) {
            builder.append(",")
        }

        builder.append(id)
    }

    fun toJsonString(): String {
        // Gson reads fields by reflection, so specialPageImageUrl is written as stored, not
        // through its ImageLoader getter.
        val gson = Gson()
        return gson.toJson(this)
    }
}
