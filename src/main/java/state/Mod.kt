/*
 * Immutable catalog entry with value equality: a name, a description and a download URL as parsed
 * from the catalog response.
 */
package state

data class Mod(val name: String, val description: String, val downloadUrl: String)
