/*
 * Converts units by fixed factors, each computed in double and cast back to float, so results
 * carry float rounding; kilosToPounds(80) gives about 176.37.
 */
package com.apps.weightlosstracker.Equations;

public class Converter {

    public float kilosToPounds(float x)
    {
        return (float) (x *2.20462);
    }

    public float PoundsToKilos(float x)
    {
        return (float) (x *0.453592);
    }

    public float KilosToStones(float x)
    {
        return (float)(x * 0.157473);
    }

    public float StonesToKilos(float x)
    {
        return (float)(x * 6.35029);
    }

    public float PoundsToStones(float x)
    {
        // Multiplies by 1/14, since 14 pounds make a stone.
        return (float)(x*0.0714286);
    }

    public float InchToMeter(float x)
    {
        return (float)(x * 0.0254);
    }

    public float MeterToInch(float x)
    {
        return (float)(x * 39.3701);
    }

    public String TimestampToDate(int date)
    {
        String x = "";

        return x;
    }


}
