// Stand-in for the Channel.io SDK's screen base (io.channel.plugin.android.base.view.BaseActivity),
// which the registry does not serve and the tree does not hold. It inflates the screen's view binding
// (the type argument), then calls onCreate(); a screen that returns false from it has nothing to
// show yet and stays as it is. The presenter, if any, is released with the screen.
package io.channel.plugin.android.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import io.channel.plugin.android.base.presenter.BasePresenter
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var binding: VB
        private set

    /** The screen's presenter; one that is a BasePresenter is released with the screen. */
    abstract val presenter: Any?

    abstract fun onCreate(): Boolean

    fun initNavigation(): GlobalNavigation = GlobalNavigation(this)

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        setContentView(binding.root)
        onCreate()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        (presenter as? BasePresenter)?.release()
        super.onDestroy()
    }
}
