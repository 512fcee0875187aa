// Stand-in for Play services' Google sign-in button, not the real library: a clickable frame
// with a "Sign in" label, in a dark or light colour scheme, darker while pressed.
package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SignInButton extends FrameLayout {

    public static final int COLOR_DARK = 0;
    public static final int COLOR_LIGHT = 1;

    private final TextView label;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        // The attributes reach only FrameLayout, so an XML colorScheme or buttonSize does nothing
        // here, unlike the Play services button, which applies them.
        super(context, attrs);
        label = new TextView(context);
        label.setText("Sign in");
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
        setFocusable(true);
        setColorScheme(COLOR_LIGHT);
    }

    public void setColorScheme(int colorScheme) {
        boolean dark = colorScheme == COLOR_DARK;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(dark ? 0xFF3367D6 : 0xFFDDDDDD));
        background.addState(new int[0], new ColorDrawable(dark ? 0xFF4285F4 : Color.WHITE));
        setBackground(background);
        label.setTextColor(dark ? Color.WHITE : 0xDE000000);
    }
}
