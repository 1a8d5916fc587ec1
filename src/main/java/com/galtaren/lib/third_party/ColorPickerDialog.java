/*
 * Builds its whole view in code: a vertical LinearLayout holding the swatch and four SeekBars,
 * kept in _channels in alpha, red, green, blue order. Every slider change repaints the swatch
 * through getColor. The OK listener calls getColor again at click time, so the swatch and the
 * colour handed on come from the same slider values.
 */
package com.galtaren.lib.third_party;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour picker: a swatch above one slider each for alpha, red, green and blue. OK hands the
 * colour shown in the swatch to the listener; Cancel hands on nothing.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final SeekBar[] _channels = new SeekBar[4];
    private final View _swatch;

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This is 16 dp in pixels, e.g. 32 px at density 2.0; the swatch is three times that tall,
        // 48 dp.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        _swatch = new View(context);
        layout.addView(_swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3 * padding));

        // channel order: alpha, red, green, blue
        int[] values = {Color.alpha(initialColor), Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < _channels.length; i++) {
            SeekBar channel = new SeekBar(context);
            // 255 is the top of one colour channel, so each slider covers exactly the byte range
            // that Color.argb takes.
            channel.setMax(255);
            channel.setProgress(values[i]);
            // The listener is set after setProgress, so the initial values don't call getColor
            // while later _channels slots are still empty.
            channel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    _swatch.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            _channels[i] = channel;
            layout.addView(channel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Paints the initial colour once all four sliders exist, because none of them reported a
        // change while being set up.
        _swatch.setBackgroundColor(getColor());
        setView(layout);

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onColorSelected(getColor());
            }
        });
        // With a null listener, Cancel just dismisses the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    /**
     * The colour the sliders currently make.
     */
    private int getColor() {
        return Color.argb(_channels[0].getProgress(), _channels[1].getProgress(), _channels[2].getProgress(), _channels[3].getProgress());
    }
}
