package kr.co.belrato.waug.main.wishlist

import kr.co.belrato.waug.bases.BaseFragment

/**
 * Base of the wish list: the app's base fragment (sign-in launcher and refresh hook), which the
 * wish list overrides to show its pages once a member signs in.
 */
abstract class BaseWishListFragment : BaseFragment()
