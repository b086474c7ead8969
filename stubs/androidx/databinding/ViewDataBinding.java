// A small working replacement for data binding's base class (androidx.databinding runtime, not served).
package androidx.databinding;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/** A generated binding registers itself for its layout's root view. */
public abstract class ViewDataBinding {

    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();

    protected ViewDataBinding(View root) {
        BINDINGS.put(root, this);
    }

    static ViewDataBinding getBinding(View root) {
        return BINDINGS.get(root);
    }
}
