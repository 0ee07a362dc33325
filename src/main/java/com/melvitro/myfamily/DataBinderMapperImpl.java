/*
 * Supplies the data-binding mapper for this module, which binds no layouts of its own. Both
 * getDataBinder overloads return null, and collectDependencies passes lookup on to the two mappers
 * it lists. The tag check can never throw, since tagRequiredIds is empty.
 */
package com.melvitro.myfamily;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    // Layouts whose root views must carry a tag
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two dependency mappers added below.
        List<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ixrelin.zwear.cloudconsulting.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if(tagRequiredIds.get(layoutId)>0 && view.getTag()==null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        if(tagRequiredIds.get(layoutId)>0 && views[0].getTag()==null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

}
