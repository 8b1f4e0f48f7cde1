// Stand-in for the material library's text field: its collapsing hint text and end icon.
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public final CollapsingText collapsingTextHelper = new CollapsingText();
    public final EndLayout endLayout = new EndLayout();

    public static class CollapsingText {
        public float expansionFraction;

        /**
         * Only stores the fraction, whereas the library's helper also recomputes and redraws the
         * hint.
         */
        public void setExpansionFraction(float fraction) {
            this.expansionFraction = fraction;
        }
    }

    public static class EndLayout {
        /** end icon */
        public View endIconView;
    }
}
