package kr.co.belrato.waug.main.wishlist

import kr.co.belrato.waug.bases.BaseFragment

/**
 * Base of the wish list's activity page: the app's base fragment (sign-in launcher and refresh
 * hook), so the wish list's pager can hold its pages as [BaseFragment]s.
 */
abstract class WishListBaseFragment : BaseFragment()
