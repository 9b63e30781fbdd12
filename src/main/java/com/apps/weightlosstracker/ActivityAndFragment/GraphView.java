/*
 * Shows a profile's weight history as an AChartEngine time chart inside a fragment. init reads the
 * session's profile, builds the chart through setRenderer, chooses the Y-axis label format from
 * the weight-unit setting, and wires up the pan/zoom toggle and the touch and drag listeners.
 * setRenderer keeps only this profile's entries from the app-wide history and fills four series.
 * It then sets the visible window from the chosen segment (current, month or full), storing the
 * bounds in shared fields that the range methods read. Changing the segment saves the choice and
 * rebuilds the chart; with zoom off, touching the chart starts a drag that moves the selected
 * point and updates the chart title.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.apps.weightlosstracker.Adapter.SegmentedRadioGroup;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Equations.Equations;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Equations.PoundFormat;
import com.apps.weightlosstracker.Equations.StoneFormat;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Implements both touch and drag listeners so that a press on the chart can be turned into a drag
 * whose events drive point selection.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GraphView extends Fragment implements View.OnTouchListener,View.OnDragListener{

    private View rootView;
    private SessionManager session;
    private XYMultipleSeriesRenderer mRenderer;
    private XYMultipleSeriesDataset mDataset;
    private TimeChart chart;
    private GraphicalView mChartView;
    private Profile profile;
    private XYMultipleSeriesDataset dataset;
    private LinearLayout chartlayout;

    /**
     * Entries of the app-wide history whose profile id matches this profile, in their original
     * order; each setRenderer call rebuilds it.
     */
    private ArrayList<History> history;
    // Current Series;
    private XYSeries mCurrentSeries;
    private TimeSeries time_series;
    private XYSeries tempSeries;
    private XYSeries lowSeries;
    private XYSeries selectedSeries;
    private XYSeries mTrendSeries;
    private XYSeries series;
    /**
     * Position in time_series of the selected point. The history loop leaves it on the last entry
     * and setSelection moves it to the point picked by a drag; selectCurrentPoint and setTitle
     * both read it.
     */
    private int index;


    XYSeriesRenderer tempSeriesRenderer;
    SegmentedRadioGroup radioButton;
    private ToggleButton zoomBtn;
    private boolean zoomStatus=false;

    /**
     * Milliseconds in a day, 86,400,000, used because the chart's X values are epoch milliseconds.
     */
    long oneDay=1000 * 60 * 60 * 24;
    /**
     * Window bounds written by setRenderer and then read by the matching range method. On the Y
     * axis, yMin holds the start weight and yMax the target weight or the farthest recorded
     * weight, not a true minimum and maximum.
     */
    double x1=0,xMax=0,yMin=0,yMax=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.graph_view, container, false);

        // Runs on every view creation; onResume calls it again after removing the previous chart
        // view.
        init();
        return rootView;
    }

    private void init() {
        mRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();
        // Set up before session is assigned, which works because the radio listener only reads
        // session later, when a button is clicked.
        setUpCheckedButton();

        // Get Session Manager
        session = new SessionManager(getContext());

        if(session.getHasProfile()){
            // The profile is the entry at the session's handling id. setRenderer and every range
            // and title method read it, so it must be set before setRenderer runs.
            profile = AppController.getInstance().getProfile().get(session.getHandlingId());
            setRenderer();
            // The chart view is created after setRenderer, so the dataset and renderer already
            // hold all series and the range when the view first draws.
            mChartView = ChartFactory.getTimeChartView(getActivity(),
                    mDataset, mRenderer,"MMM dd, yy");

            // Unit setting 2 labels the Y axis with StoneFormat, 0 with PoundFormat, and any other
            // value with the locale's default number format.
            if(AppController.getInstance().getSettings().getWeight_unit()==2) {
                StoneFormat stoneFormat=new StoneFormat();
                mRenderer.setYLabelFormat(stoneFormat,0);
            }

            else if(AppController.getInstance().getSettings().getWeight_unit()==0) {
                PoundFormat poundFormat=new PoundFormat();
                mRenderer.setYLabelFormat(poundFormat,0);
            }

            else
                mRenderer.setYLabelFormat(NumberFormat.getInstance(), 0);

            chartlayout = (LinearLayout) rootView.findViewById(R.id.chart);
            // Index 0 places the chart first in the layout, ahead of any children the layout
            // already holds.
            chartlayout.addView(mChartView, 0);

            setUpPanZoom();

            mChartView.setOnTouchListener(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mChartView.setOnDragListener(this);
        }
    }

    private void setUpPanZoom() {
        zoomBtn = (ToggleButton) rootView.findViewById(R.id.zoomBtn);
        // Pan and zoom are bounded by the profile's start and target dates on X and its start and
        // target weights on Y, in the renderer's order: minimum X, maximum X, minimum Y, maximum
        // Y.
        double[] panLimit={profile.getStart_date(),profile.getTarget_date(),profile.getStart_weight(),profile.getTarget_weight()};
        mRenderer.setPanLimits(panLimit);
        mRenderer.setZoomLimits(panLimit);

        // With the toggle off, the chart ignores pan and pinch gestures, so a touch can be handled
        // as a drag selection instead.
        if (!zoomBtn.isChecked()){
            mRenderer.setPanEnabled(false, false);
            mRenderer.setZoomEnabled(false, false);
        }

        zoomStatus=true;

        zoomBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mRenderer.setPanEnabled(true, true);
                    mRenderer.setZoomEnabled(true, true);
                    zoomStatus=true;
                }

                else{
                    // Turning zoom off restores the fragment's touch and drag listeners so that
                    // dragging selects points again.
                    mRenderer.setPanEnabled(false, false);
                    mRenderer.setZoomEnabled(false, false);
                    mChartView.setOnTouchListener(GraphView.this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        mChartView.setOnDragListener(GraphView.this);
                    zoomStatus=false;
                }
            }
        });
    }

    private void setUpCheckedButton() {
        radioButton = (SegmentedRadioGroup)rootView.findViewById(R.id.segment_text);
        // Setting 0 checks Current, 1 checks Month and 2 checks Full; any other value leaves no
        // button checked, so setRenderer then sets no range. The check happens before the listener
        // below is attached, so it does not write the setting back.
        switch (AppController.getInstance().getSettings().getGraph_view_id()){
            case 0:
                radioButton.check(R.id.button_current);
                break;
            case 1:
                radioButton.check(R.id.button_month);
                break;
            case 2:
                radioButton.check(R.id.button_full);
                break;
        }

        radioButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice is saved under GRAPH_UNIT_ID and also copied into the in-memory
                // settings, so the next init checks the same button that setRenderer now reads.
                UpdateDatabase database=new UpdateDatabase();
                AppController appController=AppController.getInstance();
                switch (checkedId) {
                    case R.id.button_current:
                        database.updateSettings("GRAPH_UNIT_ID",0);
                        appController.getSettings().setGraph_view_id(0);
                        break;
                    case R.id.button_month:
                        database.updateSettings("GRAPH_UNIT_ID",1);
                        appController.getSettings().setGraph_view_id(1);
                        break;
                    case R.id.button_full:
                        database.updateSettings("GRAPH_UNIT_ID",2);
                        appController.getSettings().setGraph_view_id(2);
                        break;
                }

                if(session.getHasProfile()){
                    changeGraph();
                }
            }
        });
    }

    private void changeGraph() {
        // The rebuild is posted to the chart view's queue and runs 100 ms later. Renderers and
        // series are removed first because setRenderer only appends; without clearing, each
        // rebuild would stack another full set of series and renderers.
        mChartView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mChartView!=null){
                    mRenderer.removeAllRenderers();
                    mDataset.clear();
                    setRenderer();
                    mChartView.repaint();
                }
            }
        },100);
    }

    private void setCurrentRange(){
        double x_1,x_2,y_3,y_4;
        x_1=x1;
        // The X window ends one day after xMax, so the last point sits inside the window rather
        // than on its edge.
        x_2=xMax+oneDay;

        // Pads 1 below the start weight and 0.8 above the farthest weight. When losing, the window
        // is flipped to run from 1.2 below the farthest weight to 1 above the start. For start 80
        // and farthest 72, y_3 is 79 and y_4 is 72.8, giving a Y range of 70.8 to 81.
        y_3=yMin-1d;
        y_4=yMax+0.8d;

        if(profile.getStart_weight()>profile.getTarget_weight())
            mRenderer.setRange(new double[] { x_1,x_2,y_4-2d,y_3+2d });

        else
            mRenderer.setRange(new double[] { x_1,x_2,y_3,y_4 });
    }

    private void setMonthRange(){
        double x_1,x_2,y_3,y_4;
        x_1=x1;
        x_2=xMax+oneDay;

        // Pads 4 units below the start weight and 4 above the farthest recorded weight. When
        // losing, the range runs from 4 below the farthest weight to 4 above the start weight.
        y_3=yMin-4d;
        y_4=yMax+4d;

        // For start 80 and farthest 72 while losing, y_3 and y_4 are both 76, so the Y range is 68
        // to 84.
        if(profile.getStart_weight()>profile.getTarget_weight())
            mRenderer.setRange(new double[] { x_1,x_2,y_4-8d,y_3+8d });

        else
            mRenderer.setRange(new double[] { x_1,x_2,y_3,y_4 });
    }

    private void setFullRange(){
        double x_1,x_2,y_3,y_4;
        x_1=x1;
        x_2=xMax+oneDay;
        y_3=yMin;
        y_4=yMax;

        // Losing profiles show the target weight up to the start weight plus 1; gaining profiles
        // show the start weight up to the target weight plus 1. For start 80 and target 70, the Y
        // range is 70 to 81.
        if(profile.getStart_weight()>profile.getTarget_weight())
            mRenderer.setRange(new double[] { x_1,x_2,y_4,y_3+1 });

        else
            mRenderer.setRange(new double[] { x_1,x_2,y_3,y_4+1 });
    }

    /**
     * Appends series and renderers in the fixed order Baseline, Actual, Lowest, Selected. The
     * library pairs each series with the renderer at the same position, so the two lists must stay
     * in step, and callers that rebuild must clear both first.
     */
    private void setRenderer() {
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setBackgroundColor(Color.argb(255, 200, 200, 200));
        mRenderer.setAxisTitleTextSize(16);
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setLabelsTextSize(15);
        mRenderer.setLegendTextSize(15);
        mRenderer.setMargins(new int[] { 4, 80, 4, 4 });
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setShowLegend(false);
        mRenderer.setPointSize(5f);
        mRenderer.setAxesColor(Color.DKGRAY);
        mRenderer.setGridColor(Color.argb(30,40,40,40));
        mRenderer.setXLabelsColor(Color.BLACK);
        mRenderer.setYLabelsColor(0, Color.BLACK);
        mRenderer.setLabelsColor(Color.BLACK);

        int font=13;

        // Screens above 320 dpi get text size 32 and all others 13, replacing the sizes set above.
        if(getResources().getDisplayMetrics().densityDpi>320) font=32;

        mRenderer.setAxisTitleTextSize(font);
        mRenderer.setChartTitleTextSize(font);
        mRenderer.setLabelsTextSize(font);
        mRenderer.setLegendTextSize(font);

        //Baseline
        XYSeries series = new XYSeries("Baseline");
        mDataset.addSeries(series);
        mCurrentSeries = series;

        XYSeriesRenderer seriesrenderer = new XYSeriesRenderer();
        seriesrenderer.setFillPoints(true);
        seriesrenderer.setColor(Color.argb(255,0,160,0));
        seriesrenderer.setStroke(BasicStroke.DASHED);
        seriesrenderer.setLineWidth(2);

        mRenderer.addSeriesRenderer(seriesrenderer);

        //Line Chart
        time_series=new TimeSeries("Actual");
        mDataset.addSeries(time_series);

        XYSeriesRenderer seriesRenderer=new XYSeriesRenderer();
        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(
                XYSeriesRenderer.FillOutsideLine.Type.BELOW);
        fill.setColor(Color.argb(30,77,153,255));
        seriesRenderer.addFillOutsideLine(fill);

        seriesRenderer.setColor(Color.argb(255,0,118,255));
        seriesRenderer.setPointStyle(PointStyle.CIRCLE);
        seriesRenderer.setPointStrokeWidth(1);
        seriesRenderer.setFillPoints(true);
        seriesRenderer.setStroke(BasicStroke.SOLID);
        seriesRenderer.setLineWidth(1.5f);

        mRenderer.addSeriesRenderer(seriesRenderer);
        // This renderer-wide point size of 7 replaces the 5 set earlier.
        mRenderer.setPointSize(7f);

        //Lowest Point
        lowSeries=new XYSeries("Lowest");
        mDataset.addSeries(lowSeries);
        XYSeriesRenderer lowSeriesRenderer = new XYSeriesRenderer();
        lowSeriesRenderer.setColor(Color.argb(255,255,255,153));
        lowSeriesRenderer.setFillPoints(true);
        lowSeriesRenderer.setPointStyle(PointStyle.CIRCLE);
        mRenderer.addSeriesRenderer(lowSeriesRenderer);

        //Selected Point
        selectedSeries = new XYSeries("Selected");
        mDataset.addSeries(selectedSeries);
        XYSeriesRenderer selectedSeriesRenderer = new XYSeriesRenderer();
        selectedSeriesRenderer.setColor(Color.argb(255,255,130,20));
        selectedSeriesRenderer.setFillPoints(true);
        selectedSeriesRenderer.setPointStyle(PointStyle.CIRCLE);
        selectedSeriesRenderer.setAnnotationsColor(Color.BLUE);
        selectedSeriesRenderer.setAnnotationsTextSize(font-4);
        selectedSeriesRenderer.setLineWidth(2f);
        mRenderer.addSeriesRenderer(selectedSeriesRenderer);

        mRenderer.setXLabelsAngle(-15f);
        mRenderer.setShowGrid(true);
        mRenderer.setMarginsColor(Color.argb(230,200,200,200));
        mRenderer.setYLabelsAlign(Paint.Align.CENTER);

        history=new ArrayList<History>();

        ArrayList<History> allHistory=AppController.getInstance().getHistory();

        // Keeps only this profile's entries in list order, which the X axis and the last-entry
        // lookups below rely on.
        for (int x = 0; x < allHistory.size(); x++) {
            if(allHistory.get(x).getProfile_id()==profile.getId()){
                history.add(allHistory.get(x));
            }
        }

        Date [] date=new Date[history.size()];

        for (int x = 0; x < history.size(); x++) {
            Date dt=new Date();
            // Dates are stored as epoch milliseconds in text form, and parseLong throws on a
            // non-numeric value. After the loop, index points at the last entry, so that entry
            // starts out selected.
            dt.setTime(Long.parseLong(history.get(x).getCurrent_date()));
            date[x]=dt;
            time_series.add(date[x],history.get(x).getCurrent_weight());
            index=x;
        }

        // These calls come after the Actual series is filled because each one reads time_series.
        // selectCurrentPoint and setTitle need index to fall within it, so the profile needs at
        // least one entry.
        selectLowestPoint();
        selectCurrentPoint();
        setTitle();

        // Setting BaseLine
        series.clear();
        // The dashed baseline is a straight line from the start date and weight to the target date
        // and weight.
        series.add(profile.getStart_date(), profile.getStart_weight());
        series.add(profile.getTarget_date(), profile.getTarget_weight());

        new TimeChart(mDataset,mRenderer);

        //Set Limit of X-Axis and Y-Axis
        x1=profile.getStart_date();
        xMax=profile.getTarget_date();
        yMin=profile.getStart_weight();
        yMax=profile.getTarget_weight();

        double farthest=0;

        // In the Current and Month cases, xMax is the date of the last history entry, so both need
        // at least one entry for the profile.
        switch (radioButton.getCheckedRadioButtonId()){
            case R.id.button_current:

                x1=profile.getStart_date();
                xMax= Double.parseDouble(history.get(history.size()-1).getCurrent_date());
                yMin=profile.getStart_weight();
                yMax=profile.getTarget_weight();

                // Picks the recorded weight farthest from the start weight, keeping the first on
                // ties; if no weight differs from the start, yMax stays at the target weight. For
                // start 80 with weights 78, 74 and 76, yMax becomes 74.
                for (int j = 0; j < history.size(); j++) {
                    final double distance=Math.abs(history.get(j).getCurrent_weight()-profile.getStart_weight());
                    if(farthest < distance){
                        yMax=history.get(j).getCurrent_weight();
                        farthest=distance;
                    }
                }

                setCurrentRange();
                break;

            case R.id.button_month:

                xMax= Double.parseDouble(history.get(history.size()-1).getCurrent_date());
                // The month window starts 30 days before the last entry, but the farthest-weight
                // search below still covers all history, not only those 30 days.
                x1=xMax - (30 * oneDay);
                yMin=profile.getStart_weight();

                for (int j = 0; j < history.size(); j++) {
                    final double distance=Math.abs(history.get(j).getCurrent_weight()-profile.getStart_weight());
                    if(farthest < distance){
                        yMax=history.get(j).getCurrent_weight();
                        farthest=distance;
                    }
                }

                setMonthRange();
                break;

            case R.id.button_full:

                x1=profile.getStart_date();
                xMax= profile.getTarget_date();
                yMin=profile.getStart_weight();
                yMax=profile.getTarget_weight();
                setFullRange();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(session.getHasProfile()){
            // The chart added by the last init is taken out, so init adds the only one.
            if(mChartView!=null) chartlayout.removeView(mChartView);
            init();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // With zoom off, a press starts a platform drag with no clip data and a default shadow, so
        // that onDrag receives the rest of the gesture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && zoomBtn.isChecked()== false){

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder();
                mChartView.startDrag(null, shadowBuilder, null, 0);
            }
        }

        // Returning false leaves the event unconsumed, so the chart view still receives it.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Entering the drag area picks a point and draws the marker line. When the drag ends, the
        // line's series and renderer are removed together, which keeps the two lists paired.
        if(event.getAction()== DragEvent.ACTION_DRAG_ENTERED){
            setSelection();
            Log.d("Drag Status : ","Started");
        }

        if(event.getAction()== DragEvent.ACTION_DRAG_ENDED){
            mDataset.removeSeries(tempSeries);
            mRenderer.removeSeriesRenderer(tempSeriesRenderer);
            mChartView.repaint();
            Log.d("Drag Status : ","Stoped");
        }

        // Returning true keeps this listener receiving the drag's later events, since the platform
        // only sends them to listeners that accept the start.
        return true;
    }

    /**
     * Builds a fresh TimeChart over the current data to convert each Actual point to screen
     * coordinates, compares its X with mChartView.toRealPoint(0)[0], and selects the point with
     * the smallest difference. The starting limit is one year in milliseconds, 31,536,000,000; if
     * no difference falls below it, index keeps its previous value.
     */
    private void setSelection(){
        chart=new TimeChart(mDataset,mRenderer);
        double [] point=new double[2];
        double closest=0L ,distance=0L;
        closest = 365L * oneDay;

        for(int i=0; i<time_series.getItemCount();i++){
            point[0]=time_series.getX(i);
            point[1]=time_series.getY(i);
            distance=Math.abs(chart.toScreenPoint(point, 0)[0]-mChartView.toRealPoint(0)[0]);
            if(distance<closest){
                index=i;
                closest=distance;
            }
        }

        //Draw a white line to show selected index
        tempSeries = new XYSeries("Whiteline");
        mDataset.addSeries(tempSeries);
        tempSeriesRenderer = new XYSeriesRenderer();
        tempSeriesRenderer.setFillPoints(true);
        tempSeriesRenderer.setColor(Color.argb(255,255,255,255));
        tempSeriesRenderer.setStroke(BasicStroke.SOLID);
        tempSeriesRenderer.setLineWidth(2);

        mRenderer.addSeriesRenderer(tempSeriesRenderer);

        // The marker's two points are one second apart in X and run from -1000 to 1000 in Y, so it
        // draws as a near-vertical line through the selected date across any weight range shown.
        tempSeries.add(time_series.getX(index),-1000);
        tempSeries.add(time_series.getX(index)+1000, 1000);

        selectCurrentPoint();
        setTitle();

        mChartView.repaint();
    }

    /**
     * Ties keep the earliest index because the comparison is strict: for weights 80, 75, 75 the
     * lowest point is index 1. An empty series leaves lowSeries untouched.
     */
    private void selectLowestPoint(){
        if(time_series.getItemCount()!=0){
            int lowest_point=0;
            double temp=time_series.getY(0);

            for (int i=0;i<time_series.getItemCount();i++) {
                if (time_series.getY(i)<temp) {
                    temp= time_series.getY(i);
                    lowest_point=i;
                }
            }
            lowSeries.clear();
            lowSeries.add(time_series.getX(lowest_point),time_series.getY(lowest_point));
        }
    }

    private void selectCurrentPoint() {
        // Clearing first keeps the Selected series at exactly one point.
        selectedSeries.clear();
        selectedSeries.add(time_series.getX(index),time_series.getY(index));
    }

    private void setTitle() {

        if(session.getHasProfile()){

            String name=profile.getName();

            // Title dates use a four-digit year, unlike the two-digit year on the axis labels.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");

            String selected_date = sdf.format(((long) time_series.getX(index)));
            String selected_weight=new FormatString().FormatWeight((float) time_series.getY(index));
            // BMI uses the selected point's weight and the profile's height, so it follows the
            // selection rather than the current weight.
            String bmi = String.valueOf(new Equations().getBMI((float) time_series.getY(index), profile.getHeight()));
            String expected_date = sdf.format((long) profile.getTarget_date());

            //Find Expected Date
            if(profile.getTarget_weight()>profile.getStart_weight() &&  profile.getCurrent_weight()>=profile.getTarget_weight()){
                for (int i = 0; i < history.size(); i++) {
                    if (profile.getCurrent_weight() == history.get(i).getCurrent_weight()) {
                        expected_date = sdf.format(Long.parseLong(history.get(i).getCurrent_date()));
                    }
                }
            }else if(profile.getStart_weight()>profile.getTarget_weight() &&  profile.getCurrent_weight()<=profile.getTarget_weight()){
                for (int i = 0; i < history.size(); i++) {
                    if (profile.getCurrent_weight() == history.get(i).getCurrent_weight()) {
                        expected_date = sdf.format(Long.parseLong(history.get(i).getCurrent_date()));
                    }
                }
            }

            // Html.fromHtml turns each <br /> into a line break and String.valueOf keeps only the
            // text, so the title spans three lines: the name, the selection with its BMI, and the
            // expected date.
            String details = String.valueOf(Html.fromHtml(name + "<br />" + selected_date + ": " + selected_weight + "(BMI: " + bmi + ")<br />Expected date: " + expected_date));

            mRenderer.setChartTitle(details);
        }
    }

}
