// Stand-in for androidx.databinding (databinding-runtime, unusable here: its DataBindingUtil needs the
// mapper the data-binding compiler generates): sets an activity's layout and returns its binding.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapperImpl MAPPER = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /** Inflates the layout as the activity's content and binds it; null for a layout without a binding. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        return (T) MAPPER.getDataBinder(root, layoutId);
    }
}
