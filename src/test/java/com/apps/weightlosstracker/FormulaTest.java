/*
 * Checks the calculations in Equations and the unit formatting in FormatString, PoundFormat and
 * StoneFormat against fixed inputs, so each expected value can be worked by hand. The formatting
 * test is the one that touches shared state. It loads the database through AppController and then
 * changes the unit fields on the Settings object it gets back, which changes what FormatString
 * prints.
 */
package com.apps.weightlosstracker;

import static com.apps.weightlosstracker.Screens.DAY;
import static org.junit.Assert.assertEquals;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Equations.Converter;
import com.apps.weightlosstracker.Equations.Equations;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Equations.PoundFormat;
import com.apps.weightlosstracker.Equations.StoneFormat;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormulaTest {

    private final Equations equations = new Equations();

    @Test
    public void bmiIsRoundedAndClassedAtItsBounds() {
        // 70 / 1.75² = 22.857…, rounded to one decimal.
        assertEquals(22.9f, equations.getBMI(70, 1.75f), 0);
        // With a height of 1 m the BMI equals the weight; a value on a bound keeps the lower class.
        String[][] cases = {
                {"15.9", "Severely underweight"}, {"16.0", "Underweight"}, {"18.4", "Underweight"},
                {"18.5", "Normal"}, {"25.0", "Normal"}, {"25.1", "Overweight"}, {"30.0", "Overweight"},
                {"30.1", "Obese Class I"}, {"35.1", "Obese Class II"}, {"40.1", "Obese Class III"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], equations.getBMIDes(Float.parseFloat(c[0]), 1));
        }
    }

    @Test
    public void bodyFatAgeAndEnergyNeedsFollowGenderAndUnit() {
        // The arguments are gender, age and BMI; gender 0 subtracts 16.2 and gender 1 subtracts
        // 5.4.
        assertEquals(1.2 * 25 + 0.23 * 40 - 16.2, equations.getBodyFatPercentage(0, 40, 25), 1e-9);
        assertEquals(1.2 * 25 + 0.23 * 40 - 5.4, equations.getBodyFatPercentage(1, 40, 25), 1e-9);

        long start = 1_700_000_000_000L;
        // The age boundary lies between 10957 and 10958 days, which brackets 30 × 365.25 =
        // 10957.5.
        assertEquals(30, equations.getAge(start - 10958 * DAY, start));
        assertEquals(29, equations.getAge(start - 10957 * DAY, start));

        Profile p = new Profile();
        p.setDate_of_birth(start - 10958 * DAY);
        p.setStart_date(start);
        p.setHeight(1.75f);
        p.setCurrent_weight(80);
        p.setTarget_weight(75);
        p.setTarget_date(System.currentTimeMillis() + 100 * DAY);
        // BMR 66 + 13.7 * 80 + 5 * 175 - 6.8 * 30 = 1833, times 1.2 for no exercise, less 5 kg
        // (11.02 lb at 3500 kcal each) over 100 days.
        assertEquals(1813, equations.getEnergyNeeds(p, 0));
        // With the second argument 1 the result is 7586, which equals 1813 × 4.184 rounded.
        assertEquals(7586, equations.getEnergyNeeds(p, 1));
        p.setGender(1);
        // BMR 655 + 9.6 * 80 + 1.8 * 175 - 4.7 * 30 = 1597.
        assertEquals(1530, equations.getEnergyNeeds(p, 0));
        p.setLifestyle(4);
        // Lifestyle 4 uses the factor 1.9, and the expected value cuts the product to a whole
        // number before taking off the deficit.
        assertEquals((int) ((long) (1597 * 1.9) - 5 * 2.20462 * 3500 / 100), equations.getEnergyNeeds(p, 0));
    }

    @Test
    public void weightsAndHeightsAreFormattedInEachUnit() {
        AppController.getInstance().loadDatabase();
        Settings settings = AppController.getInstance().getSettings();
        FormatString format = new FormatString();
        settings.setWeight_unit(0);
        // 80 × 2.20462 = 176.37 lb. In stones that is 176.37 − 12 × 14 = 8.37 lb, and the stone
        // text has no space before lb.
        assertEquals("176.4 lb", format.FormatWeight(80));
        settings.setWeight_unit(1);
        assertEquals("80.0 kg", format.FormatWeight(80));
        settings.setWeight_unit(2);
        assertEquals("12st 8.4lb", format.FormatWeight(80));
        // 14 st 0 lb as WeightEntry stores it reads back as 195.99... lb: the pound carries.
        float fourteenStones = new Converter().StonesToKilos(14);
        assertEquals("14st 0.0lb", format.FormatWeight(fourteenStones));
        settings.setHeight_unit(0);
        // 1.80 m is about 70.9 in, shown as 5 feet and 10 whole inches; meters keep two decimals.
        assertEquals("5 Feet 10 Inches", format.FormatHeight(1.80f));
        settings.setHeight_unit(1);
        assertEquals("1.80 Meters", format.FormatHeight(1.80f));

        // The chart axis formats drop the pound fraction and join stones and pounds with no
        // spaces.
        assertEquals("176", new PoundFormat().format(80.0));
        assertEquals("12st8.4", new StoneFormat().format(80.0));
        assertEquals("14st0.0", new StoneFormat().format(fourteenStones));
    }
}
