package com.quararen.frame.theme;

import com.quararen.ut.AppCache;

/**
 * Resolves the style names used in {@link Theme} to resource ids.
 */
public class ThemeHelper {

    private static final ThemeHelper INSTANCE = new ThemeHelper();

    public static ThemeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns 0 when the package has no style of that name.
     */
    public int getThemeResId(String themeName, String packageName) {
        return AppCache.getContext().getResources().getIdentifier(themeName, "style", packageName);
    }
}
