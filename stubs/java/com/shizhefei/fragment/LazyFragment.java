// Working replacement for shizhefei's LazyFragment, written from the app's calls: the content is built
// (onCreateViewLazy) only once the fragment is visible to the user, and onFragmentStartLazy runs on each
// start while it is visible.
package com.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {
    private LayoutInflater inflater;
    private FrameLayout root;
    private Bundle savedState;
    private boolean created;
    private boolean started;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        savedState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        created = false;
        if (getUserVisibleHint()) createLazy();
        return root;
    }

    private void createLazy() {
        created = true;
        onCreateViewLazy(savedState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && root != null && !created) {
            createLazy();
            if (started) onFragmentStartLazy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (created && getUserVisibleHint()) onFragmentStartLazy();
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        root = null;
        created = false;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onFragmentStartLazy() {
    }

    public void setContentView(int layoutResID) {
        root.removeAllViews();
        root.addView(inflater.inflate(layoutResID, root, false));
    }

    public View findViewById(int id) {
        return root == null ? null : root.findViewById(id);
    }
}
