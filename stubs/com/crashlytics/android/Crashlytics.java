/*
 * Stand-in for Crashlytics (a crash-report service, not rebuilt here): it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
