/*
 * Applies one process-wide night mode to an activity's AppCompat delegate; the companion also
 * holds a lock and a weak list of instances that BaseActivity maintains.
 */
package compat

import androidx.appcompat.app.AppCompatDelegate
import java.lang.ref.WeakReference

class DelegateImpl(private val delegate: AppCompatDelegate) {

    fun applyNightMode() {
        delegate.localNightMode = nightMode
    }

    companion object {
        /**
         * Shared by every instance; a change reaches only delegates that call applyNightMode
         * afterwards.
         */
        var nightMode = AppCompatDelegate.MODE_NIGHT_UNSPECIFIED
        val instancesLock = Any()
        val instances = ArrayList<WeakReference<DelegateImpl>>()
    }
}
