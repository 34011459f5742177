package state

object ModState {
    /**
     * Set before navigating to the mod screen, where it is read.
     */
    var selectedMod: Mod? = null
    var isDownloading = false
    // id of the running download, null when none runs
    var pendingDownload: Int? = null
}
