package com.elvalin.baonet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvalin.baonet.basemore.BaseMoreFragment;

public class CategoryFragment2 extends BaseMoreFragment {

    View rootView;
    private String tag="mainActivity";
    public static AssetManager assetManager;
    public static Activity mainActivity;
    @SuppressLint("ValidFragment")
    public CategoryFragment2(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.category_activity,
                container, false);
        super.onCreate(savedInstanceState);
        // Each inflation overwrites the static assetManager and mainActivity with the current
        // activity's, and other code reaches them through these fields; mainActivity is cleared
        // with the view, so it does not outlive the activity.
        assetManager = getActivity().getAssets();
        mainActivity = getActivity();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mainActivity = null;
    }
}
