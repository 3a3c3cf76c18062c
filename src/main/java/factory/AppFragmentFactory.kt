package factory

import androidx.fragment.app.FragmentFactory

/**
 * Creates the fragments of the step-by-step screens from the class names the view models hand
 * over (Fragment::class.java.name), through their no-argument constructors. Set on the fragment
 * manager before super.onCreate, so fragments restored after recreation are created the same way.
 */
class AppFragmentFactory : FragmentFactory()
