// Replacement for the colour picker dialog library: red, green and blue sliders over a swatch; OK hands the colour to the listener.
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public final class PermissionDialogBuilder implements SeekBar.OnSeekBarChangeListener {
    /** Receives the colour the user confirmed with OK. */
    public interface ColorListener {
        void onColorPicked(int color);
    }

    public final AlertDialog dialog;
    private final SeekBar[] channels = new SeekBar[3];
    private final View swatch;
    private final int alpha;

    public PermissionDialogBuilder(Context context, int color, ColorListener listener) {
        alpha = Color.alpha(color);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        int[] values = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            channels[i].setOnSeekBarChangeListener(this);
            layout.addView(channels[i]);
        }
        swatch.setBackgroundColor(color());
        dialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onColorPicked(color()))
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    private int color() {
        return Color.argb(alpha, channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        swatch.setBackgroundColor(color());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
