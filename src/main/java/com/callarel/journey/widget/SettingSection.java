/*
 * A TextView with no added behaviour, constructible from layout XML attributes.
 */
package com.callarel.journey.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SettingSection extends TextView {

    public SettingSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
