// Stand-in for the SenseTime licence check (licence service, not served): always refuses, so beautifying stays off.
package sensetime.senseme.com.effects.utils;

import android.content.Context;

public class STLicenseUtils {

    /** Checks the licence bundled with the app. */
    public static boolean a(Context context) {
        return false;
    }

    /** Checks the given licence key. */
    public static boolean a(Context context, String licenseKey) {
        return false;
    }
}
