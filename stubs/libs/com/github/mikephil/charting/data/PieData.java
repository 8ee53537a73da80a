package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry here): only the members the app calls.
 * The data of a pie chart: its one data set and the size of the value texts on the slices (sp; 0 draws none).
 */
public class PieData {
    private final PieDataSet dataSet;
    private float valueTextSize = 10f;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
