// Stand-in for Tencent Tinker (hot patching of the installed APK): the installed patch's versions.
package com.tencent.tinker.loader.shareutil;

public class SharePatchInfo {
    public String oldVersion;
    public String newVersion;
}
