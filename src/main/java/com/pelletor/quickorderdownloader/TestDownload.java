/*
 * Declares an empty public class that has no fields, methods or behaviour.
 */
package com.pelletor.quickorderdownloader;

public class TestDownload {
}
