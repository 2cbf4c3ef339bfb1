package com.chivorn.smartmaterialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Stand-in for the unserved SmartMaterialSpinner widget: a plain Spinner whose selected item is
 * typed. Listener positions are the adapter's indices (no hint row).
 */
public class SmartMaterialSpinner<T> extends AppCompatSpinner {

    public SmartMaterialSpinner(Context context) {
        super(context);
    }

    public SmartMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getSelectedItem() {
        return (T) super.getSelectedItem();
    }

    /** Forgets the selection: the first item is shown again, and no listener is told. */
    public void clearSelection() {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        super.setOnItemSelectedListener(null);
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            setSelection(0, false);
        }
        super.setOnItemSelectedListener(listener);
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener);
    }
}
