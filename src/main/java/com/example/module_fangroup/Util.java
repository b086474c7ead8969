package com.example.module_fangroup;

import java.nio.charset.Charset;

public class Util {
    /**
     * Returns true at the first char that encodes to two bytes in GBK with both bytes in the ranges
     * below. Empty input gives false.
     */
    public static boolean containsDoubleByteChar(String data) {
        char[] chars = data.toCharArray();
        boolean ret = false;
        for (int i = 0; i < chars.length; i++) {
            String s = "" + chars[i];
            byte[] bytes = s.getBytes(Charset.forName("GBK"));
            if (bytes.length == 2) {
                int[] ints = new int[2];
                // Masking with 0xff makes the bytes unsigned, so the comparisons with 0x81–0xFE
                // work.
                ints[0] = bytes[0] & 0xff;
                ints[1] = bytes[1] & 0xff;
                if (ints[0] >= 0x81 && ints[0] <= 0xFE && ints[1] >= 0x40
                        && ints[1] <= 0xFE) {
                    return true;
                }
            }
        }
        return ret;
    }
}
