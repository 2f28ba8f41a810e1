/*
 * Builds the picker's view in code: a dimmed LinearLayout that fills the dialog and holds one 56dp
 * square per entry of themeColors, centred in a row. Each swatch handles its own tap, so a swatch
 * tap never reaches the root's dismiss listener.
 */
package com.elvalin.baonet;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvalin.baonet.ThanhMEnu.extMenu;

/**
 * Theme colour picker: one swatch per theme colour the app names. A tap on a swatch saves it
 * through the menu's changeAppColor; a tap beside the swatches closes the picker.
 */
public class ThemeDialog extends DialogFragment {
    /**
     * Each entry must be text that Color.parseColor accepts, or onCreateView throws. Adding an
     * entry adds a swatch.
     */
    static final String[] themeColors = {"#446261", "#EC2328"};

    public static ThemeDialog newInstance() {
        return new ThemeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setGravity(Gravity.CENTER);
        // Black with alpha 0x99, which is 153 of 255, about 60% opaque.
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int size = com.elvalin.baonet.util.AppUtils.dpToPx(56, getActivity());
        for (final String color : themeColors) {
            View swatch = new View(getActivity());
            swatch.setBackgroundColor(Color.parseColor(color));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Throws ClassCastException if the dialog is shown over an activity that is
                    // not an extMenu.
                    extMenu activity = (extMenu) getActivity();
                    dismiss();
                    activity.getMenuFragment().changeAppColor(color);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // A quarter of the size on each side: 14dp for a 56dp swatch, which leaves a 28dp gap
            // between neighbours.
            params.setMargins(size / 4, 0, size / 4, 0);
            root.addView(swatch, params);
        }
        return root;
    }
}
