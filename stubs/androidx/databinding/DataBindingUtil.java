// A small working replacement for data binding's DataBindingUtil (androidx.databinding runtime, not served).
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {

    /**
     * Returns the binding made for this root view. No binding classes are generated in this
     * build, so a view no binding was made for is, as in the library, not a binding layout.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding binding = ViewDataBinding.getBinding(root);
        if (binding == null) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + root.getTag());
        }
        return (T) binding;
    }
}
