package icons

import app.res2.DrawableResources

/** Drawable id of the back arrow shown as a toolbar's navigation icon. */
val BackNavigationIcon: Int = DrawableResources.defaultNavigationIcon
