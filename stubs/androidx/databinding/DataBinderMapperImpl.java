// Stand-in for the mapper the data-binding compiler generates into the app
// (androidx.databinding.DataBinderMapperImpl): which binding class binds which layout.
package androidx.databinding;

import android.view.View;

import app.consult.EvaluateBinding;

class DataBinderMapperImpl {

    ViewDataBinding getDataBinder(View root, int layoutId) {
        if (layoutId == com.ixrelin.zwear.cloudconsulting.R.layout.activity_doctor_order) {
            return new EvaluateBinding(root);
        }
        return null;
    }
}
