package com.pelletor.quickorderdownloader.winapi;

/**
 * The Shlwapi functions as {@link Win32API#shlwapi()} gives them.
 */
public interface Shlwapi extends ShlwapiLowLevelAPI {
}
