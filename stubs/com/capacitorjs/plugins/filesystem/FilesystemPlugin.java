/*
 * Stand-in for the Filesystem plugin: a registered plugin whose controller holds the file
 * operations that the call jobs in unnamed run.
 */
package com.capacitorjs.plugins.filesystem;

import com.getcapacitor.annotation.CapacitorPlugin;

import unnamed.CapacitorLog;
import unnamed.Plugin;

@CapacitorPlugin(name = "Filesystem")
public class FilesystemPlugin extends Plugin {
    public final CapacitorLog controller = CapacitorLog.TYPE_PRIMARY;
}
