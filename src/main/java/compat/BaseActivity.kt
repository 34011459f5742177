/*
 * Base activity that registers its night-mode helper in DelegateImpl's shared weak list for its
 * lifetime and applies the shared night mode before the framework's onCreate runs. Every access to
 * that list goes through instancesLock. getAppBar wraps the support action bar when one exists.
 */
package compat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

open class BaseActivity : AppCompatActivity() {
    /**
     * Created on first access in onCreate, one per activity, wrapping this activity's AppCompat
     * delegate.
     */
    private val delegateImpl by lazy { DelegateImpl(delegate) }

    override fun onCreate(savedInstanceState: Bundle?) {
        synchronized(DelegateImpl.instancesLock) {
            DelegateImpl.instances.add(WeakReference(delegateImpl))
        }
        // Runs before super.onCreate so that the local night mode is set before the activity
        // builds itself.
        delegateImpl.applyNightMode()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        synchronized(DelegateImpl.instancesLock) {
            // Also prunes entries whose objects were already collected, so the list doesn't keep
            // dead references.
            DelegateImpl.instances.removeAll { it.get() == null || it.get() === delegateImpl }
        }
        super.onDestroy()
    }

    /**
     * Null when there is no support action bar; each call makes a new wrapper.
     */
    fun getAppBar(): DecorAppBar? = supportActionBar?.let { DecorAppBar(it) }
}
