// Stand-in for the Channel.io SDK's store binder (com.dordavel.channel.plugin.android.bind.Binder),
// which the registry does not serve and the tree does not hold. A binder runs its listener while
// bound; bind(activity, action) ties it to the activity, unbinding it when the activity is destroyed.
package com.dordavel.channel.plugin.android.bind

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class Binder(private val onUnbind: () -> Unit) {
    var isBound = true
        private set

    fun unbind() {
        if (!isBound) return
        isBound = false
        onUnbind()
    }

    fun bind(activity: Activity, action: BindAction): Binder = apply {
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(a: Activity) {
                if (a !== activity) return
                a.application.unregisterActivityLifecycleCallbacks(this)
                unbind()
            }
            override fun onActivityCreated(a: Activity, b: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
        })
    }
}
