/*
 * Checks what starting MainActivity does to the app. A BaseActivity already running in night mode
 * and the new activity both end up on MODE_NIGHT_NO, the action bar is hidden, and navigation
 * starts at the catalog.
 */
package org.brameza.defas.screen

import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.findNavController
import com.fawora.maps.R
import compat.BaseActivity
import compat.DelegateImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startSwitchesLiveActivitiesToLightHidesBarAndShowsCatalog() {
        // The catalog is pointed at port 1, since nothing here needs its data.
        System.setProperty("catalog.server", "http://127.0.0.1:1")
        DelegateImpl.nightMode = AppCompatDelegate.MODE_NIGHT_YES
        val other = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, other.delegate.localNightMode)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, other.delegate.localNightMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, activity.delegate.localNightMode)
        assertFalse(activity.supportActionBar!!.isShowing)
        assertEquals(R.id.catalogFragment, activity.findNavController(R.id.navHostFragment).currentDestination!!.id)
    }
}
