package kr.co.belrato.waug.bases

import android.content.Context
import kr.co.belrato.waug.model.FilterCellModel

/**
 * A screen's filter state. Each filter model lists its current selections as the cells shown in
 * the filter bar; the context gives them localised names. The model is carried between screens
 * as Gson JSON, so the base holds no state of its own.
 */
abstract class BaseFilterModel {
    abstract fun getFilterCellList(context: Context): List<FilterCellModel>
}
