// Stand-in for the material library's text field: its collapsing hint text and end icon.
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public final CollapsingText E0 = new CollapsingText();
    public final EndLayout l = new EndLayout();

    public static class CollapsingText {
        public float expansionFraction;

        public void k(float fraction) {
            this.expansionFraction = fraction;
        }
    }

    public static class EndLayout {
        /** end icon */
        public View p;
    }
}
