package state

/**
 * Paths of downloaded files, stored as plain strings.
 */
class DownloadedFiles(val items: List<String>)

object AppState {
    // set when a download completes
    var files: DownloadedFiles? = null
}
