/*
 * Contract for a view switched between content, empty and error states by setState.
 */
package com.quararen.refresh;

import android.view.View;

/**
 * class desc：空视图
 */
public interface IEmptyView {

    int STATE_CONTENT = 1;
    int STATE_EMPTY = 2;
    int STATE_ERROR = 3;

    void setState(int state);

    View getView();
}
