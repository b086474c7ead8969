// A small working replacement for the ibanner library (com.ibanner, not served): makes and fills one banner page.
package com.ibanner.interfaces;

import android.content.Context;
import android.view.View;

public interface ViewPagerHolder<T> {

    View createView(Context context);

    void bind(Context context, int position, T data);
}
