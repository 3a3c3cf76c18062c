// Stand-in for the Channel.io SDK's presenter base (io.channel.plugin.android.base.presenter.BasePresenter),
// which the registry does not serve and the tree does not hold: what a screen's presenter frees when
// its screen goes (BaseActivity calls release).
package io.channel.plugin.android.base.presenter

abstract class BasePresenter {
    open fun release() {}
}
