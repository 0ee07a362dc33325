/*
 * Base fragment that injects views with xUtils, keeps its hidden or shown state across recreation,
 * and calls subclass hooks in a fixed order. readArguments runs in onViewCreated, then initData
 * and initViews run in onActivityCreated. Visibility is saved under one bundle key and reapplied
 * in onCreate through a fragment transaction.
 */
package ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melvitro.myfamily.base.BaseActivity;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;
    private boolean viewInjected = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be a BaseActivity. Any other host throws
        // ClassCastException.
        activity = (BaseActivity) getActivity();

        // initData runs before initViews, and both run after the view exists, so initViews can use
        // loaded data and injected views.
        initData(savedInstanceState);
        initViews();

        Log.d("BaseFragment", "onActivityCreated: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // This runs only on recreation. A fresh fragment leaves visibility to whoever added it.
        if (savedInstanceState != null) {
            //恢复Fragment销毁时保存在bundle里面的是否隐藏的状态
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }

        Log.d("BaseFragment", "onCreate: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is set before injection so that onViewCreated does not inject a second time.
        viewInjected = true;
        // The fragment instance is kept across configuration changes, so its fields survive
        // rotation.
        setRetainInstance(true);

        Log.d("BaseFragment", "onCreateView: ");
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("BaseFragment", "onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("BaseFragment", "onDestroyView: ");
    }

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    // 记录fragment的显示隐藏状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is a fallback for subclasses whose onCreateView does not go through this one.
        if (!viewInjected) {
            x.view().inject(this, this.getView());
        }
        // getArguments is null when no arguments were set, so readArguments implementations must
        // accept null.
        readArguments(this.getArguments());

        Log.d("BaseFragment", "onViewCreated: ");
    }

    // 从argument中读取参数
    protected abstract void readArguments(Bundle bundle);

    protected abstract void initViews();

    protected abstract void initData(Bundle savedInstanceState);
}
