/*
 * Drives a PieChart from a list of entries and a list of colours. The constructor stores the
 * chart, entries, colours and popup, then builds and shows the data at once. getPieData wraps the
 * entries in a data set and passes it to showChart. showChart reapplies every chart and legend
 * setting and replaces the tap listener each time it runs. refreshView swaps in new entries and
 * repeats that path. Tapping a slice fills the shared popup with the slice's label and value and
 * shows it at the tap point.
 */
package com.example.module.trainclass.widght;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

/**
 * 饼状图管理
 */
public class PieChartManager {
    private PieChart mChart;
    private ArrayList<PieEntry> yValues;
    /**
     * Applied to slices in order and kept across refreshes; only the entries are replaced.
     */
    private ArrayList<Integer> colors;
    TrainTipPopWindow trainTipPopWindow;

    public PieChartManager(PieChart pieChart, ArrayList<PieEntry> yValues, ArrayList<Integer> colors, TrainTipPopWindow trainTipPopWindow) {
        this.mChart = pieChart;
        this.yValues = yValues;
        this.colors = colors;
        this.trainTipPopWindow = trainTipPopWindow;
        getPieData();
    }

    /**
     * 得数据集合
     */
    public void getPieData() {
        // A null label gives the data set no name of its own.
        PieDataSet pieDataSet = new PieDataSet(yValues, null);
        pieDataSet.setColors(colors);//设置不同颜色
        pieDataSet.setSliceSpace(2f);//设置各颜色块之间距离

        //选中态多出的长度
        pieDataSet.setSelectionShift(5f);

        PieData mPieData = new PieData(pieDataSet);
        // Text size 0 hides the value numbers drawn on the slices.
        mPieData.setValueTextSize(0f);//隐藏数字
        showChart(mChart, mPieData);
    }

    public void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setTransparentCircleRadius(50f);// 半透明圈

        pieChart.setNoDataText("暂无数据");

        Description desc = new Description();
        desc.setText("");
        pieChart.setDescription(desc);

        pieChart.setDrawCenterText(false);// 饼状图中间可以添加文字
        pieChart.setDrawHoleEnabled(true);// 是否显示中间的洞
        // Hole at 45% and translucent circle at 50% of the radius leave a thin translucent ring
        // around the clear centre.
        pieChart.setHoleRadius(45f);// 半径
        pieChart.setHoleColor(Color.parseColor("#00000000"));// 实心圆 设置透明

        //设置区块形状偏移量
        pieChart.setExtraOffsets(0f,28f,0,0);

        pieChart.setRotationEnabled(false);// 是否可以手动旋转
        pieChart.setDrawSliceText(false);// 是否显示区块文本
        pieChart.setUsePercentValues(false);// 设置是否显示数据实际占比百分百
        pieChart.setData(pieData);

        Legend mLegend = pieChart.getLegend();  //设置比例图
        mLegend.setEnabled(true);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        mLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
        mLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        mLegend.setFormSize(12f);// 设置图例的大小
        mLegend.setFormToTextSpace(5f);// 设置每个图例实体中标签和形状之间的间距
        mLegend.setYEntrySpace(3f);// 设置比例块之间的间距
        mLegend.setTextSize(12f);// 设置图例标签文本的大小
        mLegend.setTextColor(Color.parseColor("#555555"));
        mLegend.setXOffset(20f);// 设置比例图的x轴偏移，正的偏移量使得它进一步向右移动(使其离右边越远)
        mLegend.setYOffset(20f);// 设置比例图的y轴偏移

        // Set anew on each showChart call, replacing the previous listener.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                //单击
                PieEntry pieEntry = (PieEntry) e;
                String lable = pieEntry.getLabel();
                // For a pie highlight, getX() is the slice index, which picks the popup's colour
                // case. The value is sent as float text, so 12 becomes "12.0".
                trainTipPopWindow.updataView(lable,"" + pieEntry.getY(),(int) h.getX());
                // The popup is placed at the highlight's pixel position relative to the chart. A
                // drop-down's offsets count from the chart's bottom edge, so the chart's height is
                // taken off. On API 24 its override computes the position itself.
                trainTipPopWindow.showAsDropDown(mChart, (int) h.getXPx(), (int) h.getYPx() - mChart.getHeight());
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * 刷新
     */
    public void refreshView(ArrayList<PieEntry> yValues) {
        // Colours, popup and chart settings are kept; getPieData rebuilds the data and reapplies
        // the settings, and invalidate forces a redraw.
        this.yValues = yValues;
        getPieData();
        mChart.invalidate();
    }
}
