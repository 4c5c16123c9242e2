/*
 * Shows one sales statistic as a bar chart, chosen by an integer type from the intent, with the
 * filter form passed as JSON. onCreate configures the chart and asks the presenter for the
 * matching data. Each success callback turns its DTO list into Data rows in mData, zooms the
 * viewport horizontally for six or more rows, then hands the rows to setData. mData is shared with
 * the x axis formatter, which looks up labels by bar index at draw time, and CustomXAxisRenderer
 * draws those labels as stacked lines. Negative quantities are drawn as positive bars in a second
 * colour.
 */
package link.kuaishou.v.common;

import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.Data;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.StatisCategorySaleDTO;
import link.kuaishou.m.statis.StatisCatetorySaleDetailComparator;
import link.kuaishou.m.statis.StatisCatetorySaleDetailDTO;
import link.kuaishou.m.statis.StatisClothingBackDTO;
import link.kuaishou.m.statis.StatisClothingReplenishDTO;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisTrendSaleDTO;
import link.kuaishou.m.statis.StatisTrendSaleDetailDTO;
import link.kuaishou.p.excel.IStatisChartInterface;
import link.kuaishou.p.excel.StatisChartPresenter;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseActivity;

public class StatisChartActivity extends BaseActivity implements IStatisChartInterface.IStatisChartView {
    private IStatisChartInterface.IStatisChartPresenter mIStatisChartPresenter;
    private TextView tvBack;
    private StatisSaleForm mStatisSaleForm;
    /**
     * Number of characters per line when a clothing name is wrapped into its x axis label.
     */
    int charsPerLine = 5;
    /**
     * Works out to 180 / 45 / 30, about 0.1333 of zoom per bar; see scaleNum.
     */
    private float scalePercent = (float) (180.0d / 45.0d / 30.0d);

    BarChart chart;

    /**
     * Bar rows of the current chart, indexed by x position. Each success callback rebuilds it, and
     * the x axis formatter reads it whenever labels are drawn.
     */
    private List<Data> mData;

    /**
     * Statistic selector: 2 trend, 3 category, 4 replenish, 5 return. Any other value, including 0
     * when no extras arrive, loads the clothing sales list.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != 26) {//API 26 以外的系统才强制横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //设置横屏显示
        }
        setContentView(R.layout.statis_activity);
        mIStatisChartPresenter = new StatisChartPresenter(this);
        mData = new ArrayList<>();
        tvBack = xFindViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        chart = xFindViewById(R.id.chart);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText("暂时无数据哦~");
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(true);
        // Tapping or dragging does not highlight bars.
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        //实例化x轴
        XAxis xAxis = chart.getXAxis();
        //设置X轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//表格线
        xAxis.setDrawAxisLine(false);//轴线
        xAxis.setTextColor(Color.BLACK);//字体颜色
        xAxis.setTextSize(10f);//字号
        xAxis.setCenterAxisLabels(false);
        //统一X轴显示的个数(数据太多的情况下，如果不设置这句，会自动帮你减少显示)
        xAxis.setGranularity(1f);

        //实例化y轴
        YAxis axisLeft = chart.getAxisLeft();
        //隐藏左侧y轴
        axisLeft.setDrawLabels(false);
        axisLeft.setSpaceTop(25f);
        axisLeft.setSpaceBottom(0f);
        axisLeft.setDrawAxisLine(false);//轴线
        axisLeft.setDrawGridLines(false);//表格线
        axisLeft.setAxisMinimum(0.1f);//设置Y轴坐标最小值
        //隐藏右侧y轴
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);
        //不显示图例
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        //绘制X轴的显示
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // For a non-empty list this clamps the axis value to a valid index. With five
                // rows, -0.5 becomes 0 and 7.2 becomes 4. Granularity 1 keeps labels on whole
                // indices.
                int index = Math.min(Math.max((int) value, 0), mData.size() - 1);
                return mData.get(index).getxAxisValue();
            }
        });
        //-----------多行x轴-----------
        //设置标签下方的额外空间，仅仅适用于底部下方
        chart.setExtraBottomOffset(40f);
        // The custom renderer draws each newline-separated part of a label on its own line, using
        // the left axis transformer for positions.
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));
        //-----------多行x轴-----------

        //禁用缩放
        chart.setScaleEnabled(false);
        // This default form is kept when no extras arrive; otherwise it is replaced by the form
        // parsed from JSON.
        mStatisSaleForm = new StatisSaleForm();

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing type defaults to 1, which falls through to the clothing list branch
                // below.
                type = bundle.getInt("comm_data_2", 1);
                String customerStatis = bundle.getString("comm_data", "");
                mStatisSaleForm = JsonUtil.fromJson(customerStatis, StatisSaleForm.class);
                // The parsed form is always asked for page 1 with up to 500 rows, so one request
                // fills the whole chart.
                mStatisSaleForm.setPageNum(1);
                mStatisSaleForm.setPageSize(500);
            }
        }

        if (type == 2) {
            tvBack.setText("销售走势统计");
            mIStatisChartPresenter.getStatisTrend(mStatisSaleForm);
        } else if (type == 3) {
            tvBack.setText("分类销量统计");
            mIStatisChartPresenter.getStatisCatetory(mStatisSaleForm);
        } else if (type == 4) {
            tvBack.setText("补单销量统计");
            // The replenish and return views relabel tv_z and hide fl_f and tv_f before loading.
            TextView tvZ = xFindViewById(R.id.tv_z);
            tvZ.setText("补单量");
            View fl_f = xFindViewById(R.id.fl_f);
            fl_f.setVisibility(View.GONE);
            View tv_f = xFindViewById(R.id.tv_f);
            tv_f.setVisibility(View.GONE);
            mIStatisChartPresenter.getStatisBdxl(mStatisSaleForm);
        } else if (type == 5) {
            tvBack.setText("商品退货统计");
            TextView tvZ = xFindViewById(R.id.tv_z);
            tvZ.setText("退货量");
            View fl_f = xFindViewById(R.id.fl_f);
            fl_f.setVisibility(View.GONE);
            View tv_f = xFindViewById(R.id.tv_f);
            tv_f.setVisibility(View.GONE);
            mIStatisChartPresenter.getStatisTh(mStatisSaleForm);
        } else {
            mIStatisChartPresenter.getStatisClothingList(mStatisSaleForm);
        }
    }

    /**
     * Horizontal zoom grows linearly with the row count: 12 rows give 1.6, 30 rows give 4.0 and 45
     * rows give 6.0.
     */
    private float scaleNum(int num) {
        return (float) (scalePercent * num);
    }

    /**
     * Builds one bar per row at its index with height yValue, colouring rows flagged isMin green
     * and the rest blue. It then either refreshes the existing data set or creates a new one.
     */
    private void setData(List<Data> dataList) {
        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        int green = Color.rgb(110, 190, 102);
        int blue = Color.rgb(27, 129, 211);
        for (int i = 0; i < dataList.size(); i++) {
            Data data = dataList.get(i);
            values.add(new BarEntry(data.getxValue(), data.getyValue()));
            colorList.add(data.isMin() ? green : blue);
        }

        BarDataSet set1;

        // The reuse path only swaps the entries, so colours, value formatter and bar width from
        // the creation path stay unchanged. The success callbacks clear the old data's values
        // before calling here.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(values, "Values");
            //分别设置为绿色和蓝色
            set1.setColors(colorList);
            // Each value label takes the same colour as its bar.
            set1.setValueTextColors(colorList);
            BarData data = new BarData(set1);
            data.setValueTextSize(10f);
            //绘制值的格式等
            data.setValueFormatter(new ValueFormatter() {
                //设置显示整数，防止出现过多的小数
                @Override
                public String getFormattedValue(float value) {
                    // Drops the fraction from the default text by truncating, not rounding: '12.0'
                    // becomes '12' and '3.75' becomes '3'.
                    String result = super.getFormattedValue(value);
                    if (StringUtil.isNotEmpty(result) && result.contains(".")) {
                        result = result.split("\\.")[0];
                    }
                    return result;
                }
            });
            // Fewer rows get narrower bars: 2 rows get 0.1, 5 rows get 0.2, and 6 or more get 0.4
            // of each x unit.
            if (dataList.size() < 3) {
                data.setBarWidth(0.1f);
            } else if (dataList.size() < 6) {
                data.setBarWidth(0.2f);
            } else {
                data.setBarWidth(0.4f);
            }
            chart.setData(data);
            //true 会自动更新像barwidth等的一些空隙。
            chart.setFitBars(true);
        }
        //刷新界面
        chart.invalidate();
    }

    /**
     * 因为x轴的label是分两行显示的，系统自带的XAxisRenderer是将所有坐标轴的标签绘制到对应的同一行并进行向下偏移，所以就变上下两拨交错的样式了，所以需要将同一拨绘制到同一列的两行就OK了
     */
    private class CustomXAxisRenderer extends XAxisRenderer {

        public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
            // Splits the label on newlines and draws every piece at the same x, each one text size
            // lower. With three lines the offsets are 0, s and 2s, where s is the paint's text
            // size. Every piece is left aligned.
            String line[] = formattedLabel.split("\n");
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < line.length; i++) {
                //每多一行就在原x轴坐标上y+主轴文字大小的距离
                float lineHeight = i * mAxisLabelPaint.getTextSize();
                Utils.drawXAxisValue(c, line[i], x , y + lineHeight, mAxisLabelPaint, anchor, angleDegrees);
            }
        }
    }

    @Override
    public void getClothingListSuccess(PageInfo<StatisClothingSaleDTO> pageInfo) {
        // Each success callback follows the same steps: clear the chart's values, rebuild mData
        // from the DTOs, set the zoom, start the Y animation and call setData.
        List<StatisClothingSaleDTO> allData = pageInfo.getList();

        if (chart.getData() != null) {
            ((BarData) chart.getData()).clearValues();
        }

        mData.clear();
        int index = 0;
        for (StatisClothingSaleDTO dto : allData) {
            String clothingName = dto.getClothingName();

            // Wraps the name every charsPerLine characters. A 12 character name gives v = 2.4,
            // floored to 2, so newlines go in at 5 and 11. The extra +i skips newlines already
            // inserted, giving chunks of 5, 5 and 2. Names of 5 or fewer characters are left as
            // they are.
            double v = (double) clothingName.length() / charsPerLine * 1.0;
            if (v > 1) {//需要换行
                double f = Math.floor(v);
                StringBuilder stringBuilder = new StringBuilder(clothingName);
                for (int i = 0; i < f; i++) {
                    int temp = i + 1;
                    stringBuilder.insert(charsPerLine * temp + i, "\n");
                }
                clothingName = stringBuilder.toString();
            }

            // The label is the clothing number on the first line, followed by the wrapped name.
            String xAxisName = dto.getClothingNo() + "\n" + clothingName;
            // x is the running index and the height is the absolute quantity. A negative quantity
            // sets the flag that setData turns green, so -3 draws a green bar of height 3.
            mData.add(new Data(Float.valueOf(String.valueOf(index)), Float.valueOf(String.valueOf(Math.abs(dto.getSaleQty()))), xAxisName, dto.getSaleQty() < 0));
            index++;
        }

        Matrix matrix = new Matrix();
        // Fewer than six rows keep scale 1. From six rows the X scale comes from scaleNum, so 12
        // rows give 1.6. The true argument makes the viewport invalidate the chart after applying
        // the matrix.
        if (mData.size() < 6) {
            matrix.postScale(1.0f, 1.0f);
        } else {
            matrix.postScale(scaleNum(mData.size()), 1.0f);
        }
        chart.getViewPortHandler().refresh(matrix, chart, true);

        // The one-second Y animation is started before setData replaces the data.
        chart.animateY(1000);
        setData(mData);
    }

    @Override
    public void getTrendSuccess(StatisTrendSaleDTO trendSaleDTO) {
        List<StatisTrendSaleDetailDTO> allData = trendSaleDTO.getDetailDTOList();

        if (chart.getData() != null) {
            ((BarData) chart.getData()).clearValues();
        }

        mData.clear();

        int index = 0;
        for (StatisTrendSaleDetailDTO dto : allData) {
            // Trend labels are the order date on a single line.
            String xAxisName = dto.getOrderDate();
            mData.add(new Data(Float.valueOf(String.valueOf(index)), Float.valueOf(String.valueOf(Math.abs(dto.getSaleQty()))), xAxisName, dto.getSaleQty() < 0));
            index++;
        }

        Matrix matrix = new Matrix();
        if (mData.size() < 6) {
            matrix.postScale(1.0f, 1.0f);
        } else {
            matrix.postScale(scaleNum(mData.size()), 1.0f);
        }
        chart.getViewPortHandler().refresh(matrix, chart, true);

        chart.animateY(1000);
        setData(mData);
    }

    @Override
    public void getCatetorySuccess(StatisCategorySaleDTO categorySaleDTO) {
        // Sorts the DTO list in place by the form's sort field and direction, so bar indices
        // follow that order.
        Collections.sort(categorySaleDTO.getCategorySaleDetailDTOList(), new StatisCatetorySaleDetailComparator(mStatisSaleForm.getSortBy(), mStatisSaleForm.getSortType()));
        List<StatisCatetorySaleDetailDTO> allData = categorySaleDTO.getCategorySaleDetailDTOList();

        if (chart.getData() != null) {
            ((BarData) chart.getData()).clearValues();
        }

        mData.clear();

        int index = 0;
        for (StatisCatetorySaleDetailDTO dto : allData) {
            String xAxisName = dto.getCategoryItem();
            mData.add(new Data(Float.valueOf(String.valueOf(index)), Float.valueOf(String.valueOf(Math.abs(dto.getSaleQty()))), xAxisName, dto.getSaleQty() < 0));
            index++;
        }

        Matrix matrix = new Matrix();
        if (mData.size() < 6) {
            matrix.postScale(1.0f, 1.0f);
        } else {
            matrix.postScale(scaleNum(mData.size()), 1.0f);
        }
        chart.getViewPortHandler().refresh(matrix, chart, true);

        chart.animateY(1000);
        setData(mData);
    }

    @Override
    public void getStatisBdxlSuccess(PageInfo<StatisClothingReplenishDTO> pageInfo) {
        List<StatisClothingReplenishDTO> allData = pageInfo.getList();

        if (chart.getData() != null) {
            ((BarData) chart.getData()).clearValues();
        }

        mData.clear();
        int index = 0;
        for (StatisClothingReplenishDTO dto : allData) {
            String clothingName = dto.getClothingName();

            double v = (double) clothingName.length() / charsPerLine * 1.0;
            if (v > 1) {//需要换行
                double f = Math.floor(v);
                StringBuilder stringBuilder = new StringBuilder(clothingName);
                for (int i = 0; i < f; i++) {
                    int temp = i + 1;
                    stringBuilder.insert(charsPerLine * temp + i, "\n");
                }
                clothingName = stringBuilder.toString();
            }

            String xAxisName = dto.getClothingNo() + "\n" + clothingName;
            // Uses the same wrapping and indexing as the clothing list, but bar height and colour
            // come from the replenish quantity.
            mData.add(new Data(Float.valueOf(String.valueOf(index)), Float.valueOf(String.valueOf(Math.abs(dto.getReplenishQty()))), xAxisName, dto.getReplenishQty() < 0));
            index++;
        }

        Matrix matrix = new Matrix();
        if (mData.size() < 6) {
            matrix.postScale(1.0f, 1.0f);
        } else {
            matrix.postScale(scaleNum(mData.size()), 1.0f);
        }
        chart.getViewPortHandler().refresh(matrix, chart, true);

        chart.animateY(1000);
        setData(mData);
    }

    @Override
    public void getStatisThSuccess(PageInfo<StatisClothingBackDTO> pageInfo) {
        List<StatisClothingBackDTO> allData = pageInfo.getList();

        if (chart.getData() != null) {
            ((BarData) chart.getData()).clearValues();
        }

        mData.clear();
        int index = 0;
        for (StatisClothingBackDTO dto : allData) {
            String clothingName = dto.getClothingName();

            double v = (double) clothingName.length() / charsPerLine * 1.0;
            if (v > 1) {//需要换行
                double f = Math.floor(v);
                StringBuilder stringBuilder = new StringBuilder(clothingName);
                for (int i = 0; i < f; i++) {
                    int temp = i + 1;
                    stringBuilder.insert(charsPerLine * temp + i, "\n");
                }
                clothingName = stringBuilder.toString();
            }

            String xAxisName = dto.getClothingNo() + "\n" + clothingName;
            // Bar height and colour come from the return quantity.
            mData.add(new Data(Float.valueOf(String.valueOf(index)), Float.valueOf(String.valueOf(Math.abs(dto.getBackQty()))), xAxisName, dto.getBackQty() < 0));
            index++;
        }

        Matrix matrix = new Matrix();
        if (mData.size() < 6) {
            matrix.postScale(1.0f, 1.0f);
        } else {
            matrix.postScale(scaleNum(mData.size()), 1.0f);
        }
        chart.getViewPortHandler().refresh(matrix, chart, true);

        chart.animateY(1000);
        setData(mData);
    }

    /**
     * A failure leaves the chart and mData as they were.
     */
    @Override
    public void getClothingListFail() {

    }

    @Override
    public void showDialog() {
        // Delegates to the base activity's wait dialog helper; hideDialog closes it the same way.
        showWaitDialogNoTouch();
    }

    @Override
    public void hideDialog() {
        hideWaitDialog();
    }
}
