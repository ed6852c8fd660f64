/*
 * Holds a single shared ApiService reference in a public static field.
 */
package pwr.event;

import com.dradevan.report.net.ApiService;

public class ApiServiceHolder {
    public static ApiService service;
}
