/*
 * Checks that ShellUtil drains stdout and stderr in full even when each one outgrows a pipe
 * buffer.
 */
package com.dorridex.network.utiles;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Shell commands: both outputs come back whole, however much the command writes. */
public class ShellUtilTest {

    /**
     * The timeout makes a command blocked on a full, unread pipe fail the test rather than hang
     * it.
     */
    @Test(timeout = 30000)
    public void aCommandThatWritesMoreThanAPipeHoldsEnds() {
        ShellUtil.CommandResult result = ShellUtil.INSTANCE.runCommand(
                "head -c 300000 /dev/zero | tr '\\0' e 1>&2; head -c 300000 /dev/zero | tr '\\0' o", false, true);
        assertEquals(0, result.getResult());
        assertEquals(300000, result.getErrorMsg().length());
        assertEquals(300000, result.getSuccessMsg().length());
    }
}
