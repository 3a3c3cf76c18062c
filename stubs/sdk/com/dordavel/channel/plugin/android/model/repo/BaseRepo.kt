// Stand-in for the Channel.io SDK's response base type (com.dordavel.channel.plugin.android.model.repo.BaseRepo),
// which the registry does not serve and the tree does not hold. update() is the hook a decoded
// response runs to push its contents into the SDK's stores; the base has none to update.
package com.dordavel.channel.plugin.android.model.repo

abstract class BaseRepo {
    open fun update() {}
}
