/*
 * The log settings CapacitorLog reads, and the text check its plugin lookup uses.
 */
package unnamed

/** With [loggingEnabled] false, CapacitorLog's log helpers stay silent. */
class LogConfig(val loggingEnabled: Boolean)

object TextChecks {
    fun isBlank(text: CharSequence): Boolean = text.isBlank()
}
