package app.main

/**
 * Position and width of the my-page tab as reported by the navigation bar
 * (offsetX, offsetY, width), used to place the member benefit popup over that tab.
 */
typealias PagePosition = MyPagePosition
