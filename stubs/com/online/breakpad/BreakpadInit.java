// Stand-in for Breakpad (native crash-dump library, not served): plain stand-in; keeps the dump directory, no native dumps are written in the JVM.
package com.online.breakpad;

public class BreakpadInit {
    private static String dumpDir;

    public static void a(String dumpDir) {
        BreakpadInit.dumpDir = dumpDir;
    }
}
