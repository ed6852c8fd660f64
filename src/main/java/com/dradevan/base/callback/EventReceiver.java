/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.dradevan.base.callback;

public class EventReceiver {
}
