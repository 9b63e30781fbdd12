/*
 * Formats a kilogram value as whole pounds. Only the double overload converts, and parsing is not
 * supported.
 */
package com.apps.weightlosstracker.Equations;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class PoundFormat extends NumberFormat {


    @Override
    public StringBuffer format(double d, StringBuffer stringBuffer, FieldPosition fieldPosition) {


            Locale locale = Locale.getDefault();
            String pattern = "%d";
             // The cast truncates, so 80 kg, about 176.37 lb, prints as 176.
             int val = (int)new Converter().kilosToPounds((float)d);

            return stringBuffer.append(String.format(locale, pattern,val));


    }

    @Override
    public StringBuffer format(long l, StringBuffer stringBuffer, FieldPosition fieldPosition) {
        // Long values are appended unchanged, without conversion.
        return stringBuffer.append(l);

    }



    @Override
    public Number parse(String s, ParsePosition parsePosition) {
        return null;
    }
}
