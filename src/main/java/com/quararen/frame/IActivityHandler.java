package com.quararen.frame;

import android.app.Activity;

/**
 * Hands a screen's activity to code that holds the screen only weakly, such as a view model.
 */
public interface IActivityHandler {

    Activity getActivityContext();
}
