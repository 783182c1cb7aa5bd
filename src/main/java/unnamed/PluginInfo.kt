/*
 * The app's plugins by id, each with the class names it also goes by.
 */
package unnamed

enum class PluginInfo(vararg val aliases: String) {
    FileOpener("app.fenvalio.FileOpenerPlugin"),
    Printer("app.fenvalio.PrinterPlugin"),
    SystemBars("app.fenvalio.SystemBarsPlugin"),
    MediaPlayback("app.fenvalio.MediaPlaybackPlugin"),
    Handoff("app.fenvalio.HandoffPlugin"),
    Secret("app.fenvalio.SecretPlugin"),
    Filesystem("com.capacitorjs.plugins.filesystem.FilesystemPlugin"),
}
