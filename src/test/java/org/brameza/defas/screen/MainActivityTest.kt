package org.brameza.defas.screen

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
        System.setProperty("catalog.server", "http://127.0.0.1:1")
        DelegateImpl.nightMode = 2
        val other = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        assertEquals(2, other.delegate.localNightMode)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(1, other.delegate.localNightMode)
        assertEquals(1, activity.delegate.localNightMode)
        assertFalse(activity.supportActionBar!!.isShowing)
        assertEquals(R.id.catalogFragment, activity.findNavController(R.id.navHostFragment).currentDestination!!.id)
    }
}
