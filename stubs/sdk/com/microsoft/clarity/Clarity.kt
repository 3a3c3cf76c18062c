// Stand-in for Microsoft Clarity (com.microsoft.clarity:clarity, com.microsoft.clarity.Clarity),
// which the registry does not serve. Analytics only: nothing is recorded or uploaded.
package com.microsoft.clarity

import android.content.Context

object Clarity {
    @Volatile
    private var config: ClarityConfig? = null

    @JvmStatic
    fun initialize(context: Context, config: ClarityConfig): Boolean {
        this.config = config
        return true
    }
}
