/*
 * Abstract base that gives subclasses a reassignable AppCompatActivity reference.
 */
package app.ui.activity

import androidx.appcompat.app.AppCompatActivity

abstract class ActivityHolder(
    var activity: AppCompatActivity,
)
