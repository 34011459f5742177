/*
 * Nullable view lookup by id within the given root, returning null when no view there has that id.
 */
package views

import android.view.View

object ViewBinder {
    fun findView(root: View, id: Int): View? = root.findViewById(id)
}
