/*
 * Merges the categories of all GoodsMapDTO items into one tree keyed by top-level id. A repeated
 * root id gets that occurrence's children appended to the first root with that id. Each root's
 * children are then sorted by id, deduplicated and headed by an "all" entry with id 0, and the
 * root list gets the same head. toCategoryRoot makes recursive copies on ArrayList, which the
 * later clear and addAll calls mutate.
 */
package app.goodsmap

import android.content.Context
import resources.IconResources
import app.nearby.WelriViaCategoriesViewData
import kr.co.belrato.core.model.dto.main.goodsMap.GoodsMapDTO

/**
 * GoodsMapDTO 목록의 카테고리를 WelriViaCategoriesViewData 로 변환함.
 * @receiver 근접 액티비티 목록
 */
fun List<GoodsMapDTO>.buildCategoryTree(context: Context): WelriViaCategoriesViewData {
    // 카테고리를 트리 형태로 저장 ( 서브 카테고리를 적절한 위치에 추가 )
    val categoryTree = mutableListOf<WelriViaCategoriesViewData.Category>()
    // 트리 카테고리 생성
    forEach { nearActivity ->
        nearActivity.categories.forEach { category ->
            categoryTree.firstOrNull { it.id == category.id }?.let {
                // 루트 카테고리 목록에 서브 카테고리를 추가
                it.child.addAll(category.childCategories.map { childCategory ->
                    toCategoryRoot(
                        childCategory
                    )
                })
            } ?: run {
                categoryTree.add(toCategoryRoot(category))
            }
        }
    }

    // 각 루트 카테고리의 서브 카테고리를 정렬하고 중복을 제거
    categoryTree.forEach { root ->
        val sortedChild = root.child.sortedBy { it.id }.distinct()
        // Children are replaced in place; e.g. appended ids [7, 3, 7] become [all(0), 3, 7] when
        // the two 7 entries are equal.
        root.child.clear()
        val allChild = if (sortedChild.isNotEmpty()) {
            val all = context.getString(IconResources.allCategoryLabel)
            listOf(WelriViaCategoriesViewData.Category(0, 0, all, ArrayList())) + sortedChild
        } else {
            emptyList()
        }
        root.child.addAll(allChild)
    }

    // An empty input yields an empty list with no "all" entry, rather than a lone "all" entry.
    val allCategory = if (categoryTree.isNotEmpty()) {
        listOf(
            WelriViaCategoriesViewData.Category(
                0,
                0,
                context.getString(IconResources.allCategoryLabel),
                ArrayList()
            )
        ) + categoryTree
    } else {
        emptyList()
    }

    return WelriViaCategoriesViewData(allCategory)
}

private fun toCategoryRoot(category: GoodsMapDTO.Category): WelriViaCategoriesViewData.Category {
    return WelriViaCategoriesViewData.Category(
        category.id, category.parentId, category.value,
        ArrayList(category.childCategories.map { toCategoryRoot(it) })
    )
}
