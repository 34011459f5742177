package state

/**
 * Process-wide and in memory only, so it starts from 0 in each new process.
 */
object InstallCounter {
    // count of completed installs
    var completedInstalls = 0
}
