/*
 * Formats a kilogram value as stones plus leftover pounds, such as 12st8.4. Only the double
 * overload converts, and parsing is not supported.
 */
package com.apps.weightlosstracker.Equations;

import java.math.BigDecimal;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class StoneFormat extends NumberFormat {


    @Override
    public StringBuffer format(double d, StringBuffer stringBuffer, FieldPosition fieldPosition) {


            //1 stone = 14 pounds
            // The pound value is rounded to one decimal before it is split, so 13.98 lb left
            // over carries into the stones.
            double val = new BigDecimal(new Converter().kilosToPounds((float)d)).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
            String sttexts = "st";
            int stones = (int)(val/14);
            double remainder = val%14;
            // Rounded again because % on a double can leave binary noise such as
            // 8.400000000000006.
            remainder = Double.parseDouble((new BigDecimal(remainder)).setScale(1,BigDecimal.ROUND_HALF_UP).toString());





            Locale locale = Locale.getDefault();
            // No space follows st, and the default locale picks the decimal separator, so 80 kg
            // prints as 12st8.4 or 12st8,4; %3.1f pads to at least three characters.
            String pattern = "%d" + sttexts + "%3.1f";
            return stringBuffer.append(String.format(locale, pattern, stones, remainder));
    }

    @Override
    public StringBuffer format(long l, StringBuffer stringBuffer, FieldPosition fieldPosition) {
        // Long values pass through unconverted.
        return stringBuffer.append(l);

    }



    @Override
    public Number parse(String s, ParsePosition parsePosition) {
        return null;
    }
}
