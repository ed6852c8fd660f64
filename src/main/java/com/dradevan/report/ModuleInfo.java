/*
 * Holds the fixed module name and version strings for the report module.
 */
package com.dradevan.report;

public class ModuleInfo {
    public static final String MODULE_NAME = "dradevan-report";
    public static final String VERSION_NAME = "1.0.0";
}
