// Stand-in for androidx.databinding (databinding-runtime, unusable here: its DataBindingUtil needs the
// mapper the data-binding compiler generates): the base of a binding, holding the bound layout's root.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
