/*
 * The app's Printer plugin, registered by MainActivity; the page calls none of its methods here.
 */
package app.fenvalio;

import com.getcapacitor.annotation.CapacitorPlugin;

import unnamed.Plugin;

@CapacitorPlugin(name = "Printer")
public class PrinterPlugin extends Plugin {
}
