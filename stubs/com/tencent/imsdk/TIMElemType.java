// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Image, Sound, Custom, File, GroupSystem, Face
}
