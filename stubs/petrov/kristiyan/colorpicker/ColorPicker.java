// Stand-in for the ColorPicker library (petrov.kristiyan.colorpicker), which no registry reachable
// here serves. Written from the app's calls: a dialog with a row of colour swatches; a tap on one
// reports its position and colour and closes the dialog, and Cancel reports onCancel().
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPicker {
    static final int[] COLORS = {Color.BLACK, Color.BLUE, Color.RED, Color.rgb(0, 128, 0), Color.rgb(128, 0, 128), Color.rgb(255, 140, 0)};
    AlertDialog dialog;
    OnChooseColorListener listener;

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    public ColorPicker(Activity activity) {
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < COLORS.length; i++) {
            final int position = i;
            View swatch = new View(activity);
            swatch.setBackgroundColor(COLORS[i]);
            // In this stub a tap on a swatch reports its colour and closes the dialog at once, and
            // there is no OK button; with this listener the library reports the choice only when
            // its OK button is pressed.
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onChooseColor(position, COLORS[position]);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 120, 1f);
            params.setMargins(8, 8, 8, 8);
            row.addView(swatch, params);
        }
        dialog = new AlertDialog.Builder(activity).setView(row)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }).create();
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
