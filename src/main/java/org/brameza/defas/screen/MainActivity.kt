/*
 * Forces light mode for the whole app and shows the main layout with its app bar hidden. The
 * night-mode switch runs before super.onCreate, so the base class's setup already sees the new
 * value, and the app bar is changed only when it is currently shown.
 */
package org.brameza.defas.screen

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.fawora.maps.R
import compat.BaseActivity
import compat.DelegateImpl

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Switch the app-wide night mode to MODE_NIGHT_NO and reapply it to every live delegate
        if (DelegateImpl.nightMode != AppCompatDelegate.MODE_NIGHT_NO) {
            DelegateImpl.nightMode = AppCompatDelegate.MODE_NIGHT_NO
            // The lock guards the shared delegate list while it is walked, and the null-safe call
            // skips entries whose delegate is already gone.
            synchronized(DelegateImpl.instancesLock) {
                for (reference in DelegateImpl.instances) {
                    reference.get()?.applyNightMode()
                }
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val appBar = getAppBar()
        if (appBar != null) {
            if (!appBar.hidden) {
                appBar.hidden = true
                appBar.updateVisibility(false)
            }
        }
    }
}
