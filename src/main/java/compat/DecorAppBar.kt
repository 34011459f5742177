/*
 * Shows or hides an action bar; hidden is set only at construction and updateVisibility doesn't
 * change it.
 */
package compat

import androidx.appcompat.app.ActionBar

class DecorAppBar(private val actionBar: ActionBar) {
    var hidden = !actionBar.isShowing

    fun updateVisibility(visible: Boolean) {
        if (visible) actionBar.show() else actionBar.hide()
    }
}
