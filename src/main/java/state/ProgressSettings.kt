/*
 * Inclusive ranges for a duration (2000 to 3000) and a step count (20 to 40).
 */
package state

object ProgressSettings {
    val durationRange = 2000L..3000L
    val stepsRange = 20..40
}
