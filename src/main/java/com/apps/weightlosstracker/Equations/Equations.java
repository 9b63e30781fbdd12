/*
 * Computes health figures for a profile: BMI and its label, estimated body fat, basal metabolic
 * rate, age and a daily calorie target. getEnergyNeeds drives the chain, scaling getBMR (which
 * uses getAge) by an activity factor and adding the daily share of the weight change still to go.
 * Weights are taken as kilograms and heights as meters, and gender 0 selects the male formulas.
 */
package com.apps.weightlosstracker.Equations;

import com.apps.weightlosstracker.Object.Profile;

import java.math.BigDecimal;

public class Equations {



    public Equations()
    {

    }



    public float getBMI(float weight, float height)
    {
        float BMI;
        BMI = weight/height/height;
        // Rounds half up to one decimal through BigDecimal; 80 kg at 1.8 m gives 24.69...,
        // returned as 24.7.
        BMI = Float.parseFloat(new BigDecimal(BMI).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
        return BMI;
    }

    public String getBMIDes(float weight, float height)
    {
        String BMIDes = "Normal";
        float BMI = getBMI(weight,height);
        // The checks run in order and later ones overwrite earlier ones, so the highest matching
        // band wins; exactly 18.5 and 25.0 stay Normal because the tests are strict.
        if(BMI < 18.5)
        {
            BMIDes = "Underweight";
        }
        if(BMI < 16)
        {
            BMIDes = "Severely underweight";
        }
        if(BMI > 25)
        {
            BMIDes = "Overweight";
        }
        if(BMI > 30)
        {
            BMIDes = "Obese Class I";
        }
        if(BMI > 35)
        {
            BMIDes = "Obese Class II";
        }
        if(BMI > 40)
        {
            BMIDes = "Obese Class III";
        }
        return (BMIDes);
    }

    public double getBodyFatPercentage(long gender,double age,double BMI)
    {
        double fat_percentage;

        if(gender == 0)  //if male
        {
           fat_percentage = ((1.20 * BMI) + (.23 * age)) - 16.2;
        }
        else {

            fat_percentage = ((1.20 * BMI) + (.23 * age)) - 5.4;
        }
        return fat_percentage;
    }

    public int getEnergyNeeds(Profile current_profile,int energy_unit)
    {

        double per_kg = 2.20462;
        double current_date = System.currentTimeMillis();
        double end_date = current_profile.getTarget_date();
        double diff = end_date - current_date;
        double days_between = diff/(24*60*60*1000);
        days_between = Double.parseDouble(String.valueOf(new BigDecimal(days_between).setScale(0, BigDecimal.ROUND_HALF_UP)));
        double activity_level;

        switch (current_profile.getLifestyle())
        {
            case 0:activity_level = 1.2;
                break;
            case 1:activity_level = 1.375;
                break;
            case 2:activity_level = 1.55;
                break;
            case 3:activity_level = 1.725;
                break;
            case 4:activity_level = 1.9;
                break;
            // Unknown lifestyle values fall back to the lowest factor.
            default:activity_level = 1.2;
                break;
        }


        long current_daily_cal_needs = (long) (this.getBMR(current_profile.getGender(), current_profile.getDate_of_birth(),current_profile.getStart_date(),current_profile.getHeight(), current_profile.getCurrent_weight())* activity_level);

        // Converts the kilogram gap to pounds and spreads 3500 per pound over the remaining days;
        // at 80 kg now, 75 kg target and 100 days the term is -5*2.20462*3500/100, about -385.8.
        double cals = (current_daily_cal_needs) + (((current_profile.getTarget_weight() -current_profile.getCurrent_weight())*per_kg)*3500)/days_between;

        if(energy_unit == 1)
        {
            // Multiplying by 4.184 turns kilocalories into kilojoules.
            cals = cals *4.184;

        }

        return (int)cals;
    }

    public double getBMR(int gender,long date_of_birth, long start_date, float height, float current_weight)
    {
        double ans=0;
        if(gender == 0) //male
        {
            // Height is multiplied by 100 to give centimeters, and age is counted up to the start
            // date, not to today.
            ans = 66 + (13.7*current_weight)+(5.0f*height*100.0f) - (6.8 * this.getAge(date_of_birth,start_date));
        }
        else     //female
        {
            ans = 655.0 + (9.6*current_weight)+(1.8*height*100.0) - (4.7 * this.getAge(date_of_birth,start_date));
        }

        return ans;
    }

    public int getAge(long date_of_birth,long start_date)
    {
        int no_of_years;
        // Integer division first gives whole days, which are then divided by 365.25 and truncated;
        // 10,957 days gives 29.998, so 29 years.
        long time_diff = start_date - date_of_birth;

        //1000*24*60*60 for converting milliseconds to days
        time_diff = time_diff/(1000*24*60*60);

        //365.25 for  calculating no of days in a year
        no_of_years = (int) (time_diff/365.25);

        return no_of_years;
    }
}
