package com.apps.weightlosstracker.Equations;

import com.apps.weightlosstracker.Application.AppController;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class FormatString {

    String feet,meters,pounds,kilos,stones;

    public FormatString()
    {
        feet = "%d Feet %02d Inches";
        meters = "%d.%02d Meters";
        pounds = "%d.%d lb";
        kilos = "%d.%d kg";
        stones = "%dst %d.%d lb";
    }




    public String FormatTimestampToDate(long timestamp)
    {
        // Uses the default locale and time zone; timestamp is in epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        return sdf.format(timestamp);
    }

    public String FormatTimestampToDateIncludeTime(long timestamp)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy, hh:mm a");
        return sdf.format(timestamp);
    }

    public String FormatHeight(float height)
    {
        String ans="";
        int height_unit = AppController.getInstance().getSettings().getHeight_unit();
        // 0 shows feet and inches, 1 shows meters, and any other value returns an empty string.
        switch (height_unit) {

            case 0: {
                // Splits the feet figure at the decimal point and turns the fraction into
                // truncated inches. For example, 1.80 m is 70.87 in, which is 5.905 ft, shown as 5
                // Feet 10 Inches. A whole number of feet has no point to split at, so its
                // fraction is "0".
                String x[] = String.valueOf(new BigDecimal(new Converter().MeterToInch(height) / 12.0f)).split("\\.");
                if (x.length == 1) x = new String[]{x[0], "0"};
                x[1] = String.valueOf((int)(Float.parseFloat("." + x[1]) * 12));
                ans = x[0]+" Feet "+x[1]+" Inches";
                break;
            }
            case 1:
            {
                ans = new BigDecimal(height).setScale(2, BigDecimal.ROUND_HALF_UP)+" Meters";
                break;
            }
        }
        return ans;

    }

    public String FormatWeight(float weight)  {

        String ans="";
        int weight_unit = AppController.getInstance().getSettings().getWeight_unit();
        // Weight is stored in kilograms. 0 shows pounds, 1 kilograms and 2 stones; other values
        // return an empty string.
        switch (weight_unit) {

            //converted kgs to lbs

            case 0: {
                ans = new BigDecimal(new Converter().kilosToPounds(weight)).setScale(1, BigDecimal.ROUND_HALF_UP)+" lb";
                break;
            }
            case 1:
            {
                ans = new BigDecimal(weight).setScale(1,BigDecimal.ROUND_HALF_UP)+" kg";
                break;
            }
            case 2:
            {
                //converted kgs to pounds, rounded to one decimal before it is split
                float f = new BigDecimal(new Converter().kilosToPounds(weight)).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();

                // 14 pounds to the stone, e.g. 80 kg is 176.37 lb, rounded to 176.4, shown as
                // 12st 8.4lb; 195.99998 lb rounds to 196.0 and shows as 14st 0.0lb.
                ans = (int)(f/14)+"st "+new BigDecimal(f%14).setScale(1,BigDecimal.ROUND_HALF_UP)+"lb";
                break;
            }
        }


        return ans;
    }


}
