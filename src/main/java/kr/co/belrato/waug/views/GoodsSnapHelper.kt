package kr.co.belrato.waug.views

import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Snap helper of the older sideways goods and banner lists: a fling or drag settles with one card
 * centred.
 */
class GoodsSnapHelper : LinearSnapHelper()
