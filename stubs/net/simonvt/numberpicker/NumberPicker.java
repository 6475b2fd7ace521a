// Stand-in for the generic fork of net.simonvt.numberpicker.NumberPicker used by com.sytavel
// (DatePickerForDetail, DatePickerForOrder, ShowLandMarkDialog, ShowPickDialog); not served.
// Written from those callers: a value in [minValue, maxValue] shown in the middle, with the
// previous and next values above and below it; tapping one of those moves to it and reports
// (old, new) to the OnValueChangeListener. With displayed values set, value v shows
// displayedValues[v - minValue].getValue(); the array may be briefly shorter or longer than the
// range while callers re-range the picker, so an index outside it shows the number instead.
package net.simonvt.numberpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class NumberPicker<T extends ValueItem> extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface Formatter {
        String format(int value);
    }

    private static Formatter twoDigitFormatter;

    public static Formatter getTwoDigitFormatter() {
        if (twoDigitFormatter == null) {
            twoDigitFormatter = new Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.US, "%02d", value);
                }
            };
        }
        return twoDigitFormatter;
    }

    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel;
    private T[] displayedValues;
    private Formatter formatter;
    private OnValueChangeListener onValueChangeListener;

    private final TextView previousView;
    private final TextView currentView;
    private final TextView nextView;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        previousView = addRow(context, Color.GRAY);
        currentView = addRow(context, Color.BLACK);
        nextView = addRow(context, Color.GRAY);
        previousView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        updateViews();
    }

    private TextView addRow(Context context, int color) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * The library's picker (like Android's) throws IllegalArgumentException below 0, leaves
     * maxValue alone and turns wrapping on once the range exceeds its three rows; this one takes
     * any value, raises maxValue and keeps the wrap setting.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        if (value < minValue) {
            value = minValue;
        }
        updateViews();
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Likewise the library throws below 0, leaves minValue alone and resets wrapping from the
     * range; this one lowers minValue instead.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        updateViews();
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Sets the value without notifying the listener; outside the range it wraps or is clamped. */
    public void setValue(int value) {
        this.value = adjust(value);
        updateViews();
    }

    /**
     * Wrapping applies to any range of two or more values here; the library ignores a request to
     * wrap while maxValue - minValue is under its three wheel rows.
     */
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
        updateViews();
    }

    public void setDisplayedValues(T[] displayedValues) {
        this.displayedValues = displayedValues;
        updateViews();
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        updateViews();
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    private int adjust(int v) {
        if (v < minValue) {
            return wrapSelectorWheel ? maxValue - (minValue - v - 1) % (maxValue - minValue + 1) : minValue;
        }
        if (v > maxValue) {
            return wrapSelectorWheel ? minValue + (v - maxValue - 1) % (maxValue - minValue + 1) : maxValue;
        }
        return v;
    }

    private boolean hasStep(int delta) {
        int target = value + delta;
        return wrapSelectorWheel ? maxValue > minValue : target >= minValue && target <= maxValue;
    }

    private void step(int delta) {
        if (!hasStep(delta)) {
            return;
        }
        int oldValue = value;
        value = adjust(value + delta);
        updateViews();
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, value);
        }
    }

    private String textFor(int v) {
        if (displayedValues != null) {
            int index = v - minValue;
            if (index >= 0 && index < displayedValues.length) {
                T item = displayedValues[index];
                return item == null ? "" : item.getValue();
            }
        }
        return formatter != null ? formatter.format(v) : String.valueOf(v);
    }

    private void updateViews() {
        currentView.setText(textFor(value));
        previousView.setText(hasStep(-1) ? textFor(adjust(value - 1)) : "");
        nextView.setText(hasStep(1) ? textFor(adjust(value + 1)) : "");
    }
}
