package holders

import android.view.View

class ViewQuad(val first: View, val second: View, val third: View, val fourth: View)
