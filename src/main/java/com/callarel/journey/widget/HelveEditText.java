/*
 * An EditText with no added behaviour, constructible from layout XML attributes.
 */
package com.callarel.journey.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class HelveEditText extends EditText {

    public HelveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
