package com.pelletor.quickorderdownloader.winapi;

import java.util.Collections;
import java.util.Map;

import com.sun.jna.Function;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

/**
 * Loads the Windows libraries through JNA by name. Off Windows, where JNA refuses the stdcall
 * convention, the libraries found there are called with the C convention.
 */
public final class Win32API {

    private static final Map<String, Object> OPTIONS = Platform.isWindows()
            ? Collections.<String, Object>emptyMap()
            : Collections.<String, Object>singletonMap(Library.OPTION_CALLING_CONVENTION, Function.C_CONVENTION);

    private Win32API() {
    }

    public static Kernel32 kernel32() {
        return new Kernel32(Native.load("kernel32", Kernel32LowLevelAPI.class, OPTIONS));
    }

    public static Shlwapi shlwapi() {
        return Native.load("shlwapi", Shlwapi.class, OPTIONS);
    }
}
