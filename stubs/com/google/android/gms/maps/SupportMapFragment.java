// Stand-in for Google Maps (com.google.android.gms:play-services-maps, loads its renderer from Google Play services): the map fragment.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a plain FrameLayout holding a {@link GoogleMap}. getMapAsync answers on the main thread
 * once the fragment's view exists (at once if it already does). A touch tap, or performClick()
 * (a tap in the middle), goes to the map's click handling.
 */
public class SupportMapFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout view = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return map == null || map.onTouchEvent(event);
            }

            @Override
            public boolean performClick() {
                super.performClick();
                if (map != null) {
                    map.tapAt(getWidth() / 2f, getHeight() / 2f);
                }
                return true;
            }
        };
        view.setClickable(true);
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) {
            answer(callback);
        }
        pending.clear();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        map = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            answer(callback);
        } else {
            pending.add(callback);
        }
    }

    private void answer(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
