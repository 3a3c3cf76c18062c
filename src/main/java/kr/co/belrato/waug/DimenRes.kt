/*
 * Exposes dimension resource ids as properties of one object. They are ids, not sizes, so a caller
 * still converts them through Resources, for example with getDimensionPixelSize.
 */
package kr.co.belrato.waug

/**
 * Dimension resource ids that the older view screens read by name.
 */
object DimenRes {
    val tab_bottom_padding: Int = R.dimen.tab_bottom_padding
    val itemSpacing: Int = R.dimen.itemSpacing
    val padding: Int = R.dimen.padding
    /**
     * The first-row margin and the other-row margin are separate resources.
     */
    val rowMarginFirst: Int = R.dimen.goods_info_row_margin_first
    val rowMarginOther: Int = R.dimen.goods_info_row_margin_other
    val itemMarginStart: Int = R.dimen.goods_info_item_margin_start
    val photoItemSpacing: Int = R.dimen.photo_summary_item_spacing
    val popularAreaMargin: Int = R.dimen.popular_area_margin
    val goodsCardSpacing: Int = R.dimen.goods_card_spacing
    val traveler_item_spacing: Int = R.dimen.traveler_item_spacing
    val detail_info_item_spacing: Int = R.dimen.detail_info_item_spacing
    val spacing: Int = R.dimen.spacing
    /**
     * Upper-case names for the pass offer paddings; from Java they read as
     * INSTANCE.getVERTICAL_PADDING(), not as constants.
     */
    val VERTICAL_PADDING: Int = R.dimen.pass_offer_vertical_padding
    val VERTICAL_NEXT_PADDING: Int = R.dimen.pass_offer_vertical_next_padding
    val HORIZONTAL_PADDING: Int = R.dimen.pass_offer_horizontal_padding
}
