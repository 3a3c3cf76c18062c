package app.di2

import android.app.Application

/**
 * Base of the app's Application. Hilt generates the application component for the subclass that
 * carries @HiltAndroidApp, so members that subclass injects are filled before its onCreate body.
 */
abstract class BaseApplication : Application()
