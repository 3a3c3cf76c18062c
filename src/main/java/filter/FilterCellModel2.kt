package filter

import kr.co.belrato.waug.model.FilterCellModel

/**
 * A chip of the applied-filter row. type tells what the chip stands for (the price range or a
 * tag) and tag names the tag group a tag chip belongs to; it is empty for other chips.
 */
class FilterCellModel2(val type: Int, val tag: String = "") : FilterCellModel()
