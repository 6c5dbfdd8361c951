/*
 * Custom view that draws CPU usage as a scrolling line chart, sampling /proc/stat on every draw.
 * onLayout records the size, picks single or dual mode through detectCpuMode and starts
 * RefreshTask, which invalidates the view every two seconds. Each onDraw reads fresh counters
 * through readCpuUsage, and also readSecondCpuUsage in dual mode, then draws through
 * drawSingleChart or drawDualChart. The readers keep the previous counter values in fields, so
 * each percentage covers only the interval since the last draw. Samples build up in points and
 * points2 and are shifted left so the newest stays near the right edge.
 */
package cn.com.valrerix.android.diagnostic.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CpuMonitor extends View {

    int width;
    int height;
    int chartHeight;
    int frame;
    /**
     * These are static, so every CpuMonitor instance shares them; drawDualChart plots these
     * fields, which the readers set just before it in onDraw.
     */
    static int cpuUsage;
    static int cpuUsage2;

    final int coreLimit = 2;
    /**
     * 1 draws one chart for cpu0; any other value draws two half-width charts, with cpu0 on the
     * left and cpu1 on the right.
     */
    int cpuMode =  1;
    int clipX;
    int clipX2;

    /**
     * Horizontal pixels per sample; visiblePoints is the number of samples that fit across the
     * chart at that spacing.
     */
    int xStep;
    int xStep2;
    int visiblePoints;
    int visiblePoints2;

    /**
     * Points are only ever added, never removed; each draw renders just the tail that fits on
     * screen.
     */
    List points = new ArrayList();
    List points2 = new ArrayList();
    Point lastPoint;
    Point lastPoint2;
    /**
     * Counts samples added to points and sets the left shift of the drawn line; unlike frame,
     * onLayout never resets it.
     */
    int pointCount =  0;

    List history = new ArrayList();

    int gridLines =  10;
    Point gridStart = new Point();
    Point gridEnd =  new Point();
    Point gridOrigin  = new Point();

    public  CpuMonitor(Context context) {
        super(context);
    }

    public CpuMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public  CpuMonitor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    final Handler handler = new Handler();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
        // The chart uses the top 85% of the view, so a 200 px tall view gives a 170 px chart.
        chartHeight = (int) (height * 0.85f);
        // Resetting frame makes new samples start again at raw x = 2, while pointCount keeps
        // growing.
        frame = 0;
        cpuMode = detectCpuMode();
        // RefreshTask removes any pending copy of itself before reposting, so repeated layouts
        // still leave a single scheduled redraw.
        this.refreshHandler.post(this.refreshTask);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // frame counts draws since the last layout and sets each new sample's raw x to frame * 5 +
        // 2.
        frame += 1;

        if(cpuMode == 1)
        {
            int usage = readCpuUsage();
            drawSingleChart(canvas, usage);
        }
        else
        {
            int usage1 = readCpuUsage();
            int usage2 = readSecondCpuUsage();
            drawDualChart(canvas,usage1,usage2);
        }


    }
    /**
     * Counter values from the latest and the previous read of /proc/stat, kept so that each read
     * can become a delta; the fields ending in 2 serve cpu1.
     */
    int lastIdle = 0;
    int previousIdle = 0;
    int lastIdle2 = 0;
    int previousIdle2 = 0;
    int lastTotal = 0;
    int previousTotal = 0;
    int lastTotal2 = 0;
    int previousTotal2 = 0;

    private  void drawSingleChart(Canvas canvas, int usage)
    {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.GREEN);
        p.setStrokeWidth(2.0f);
        canvas.drawLine(2.0f, 2.0f, width - 2, 2.0f, p);
        canvas.drawLine(2.0f, chartHeight + 2, width - 2, chartHeight + 2, p);
        canvas.drawLine(2.0f, 2.0f, 2.0f, chartHeight + 2, p);
        canvas.drawLine(width - 2, 2.0f, width - 2, chartHeight + 2, p);

        p.setStrokeWidth(0.5f);
        gridStart.x = 2;
        gridStart.y = 2;
        gridEnd.x = width - 2;
        gridEnd.y = 2;
        gridOrigin.x = 2;
        gridOrigin.y =  chartHeight + 2;
        // Ten equal steps across and down: for example, width 302 and chartHeight 170 give 30 px
        // columns and 17 px rows.
        int gridStepX = (width - 2) / gridLines;
        int yStep = (chartHeight) / gridLines;

        for(int i = 0; i < gridLines; ++i)
        {
            // Each horizontal line sits one row below its step, so the last one lands on the
            // bottom border; the vertical lines start at the left border.
            canvas.drawLine(gridStart.x, gridStart.y + yStep * i + yStep, gridEnd.x, gridEnd.y + yStep * i + yStep, p);
            canvas.drawLine(gridStart.x +  gridStepX * i, gridStart.y, gridOrigin.x + gridStepX * i, gridOrigin.y, p);
        }

        p.setColor(Color.WHITE);
        p.setTextSize(20.0f);
        canvas.drawText("CPU占用率：" + cpuUsage + "%",  7.0f, 22.0f, p);

        p.setColor(Color.GREEN);
        p.setStrokeWidth(1.5f);

        lastPoint = new Point();
        xStep = 5;
        visiblePoints = width / xStep;
        lastPoint.x = frame * xStep + 2;
        // Maps 0–100% onto the ten grid rows: with yStep 17 and chartHeight 170, a usage of 50
        // gives 50 * 17 * 0.1 + 2 = 87, so y = 83.
        lastPoint.y = chartHeight - (int)(usage * yStep * 0.1 + 2.0);
        points.add(lastPoint);
        pointCount += 1;
        // When frame equals pointCount, samples older than about visiblePoints - 3 steps have x at
        // or left of clipX and are not drawn.
        clipX = xStep * (pointCount -  (visiblePoints  - 3));

        for(int i = 0; i < points.size(); ++i) {
            if(i >= 1) {
                if(points.size() > visiblePoints) {
                    if (((Point) points.get(i)).x > clipX) {
                        // Each segment moves left by xStep * (pointCount - visiblePoints + 2).
                        // With frame equal to pointCount, the newest point lands at 5 *
                        // visiblePoints - 8, which is 292 for a 300 px view holding 60 points.
                        canvas.drawLine(((Point) points.get(i)).x - xStep * (pointCount - (visiblePoints - 2)), ((Point) points.get(i)).y,
                                ((Point) points.get(i - 1)).x - xStep * (pointCount - (visiblePoints - 2)), ((Point) points.get(i - 1)).y, p);
                    }
                }
                else {
                    // Once the list holds two or more points but no more than visiblePoints, it
                    // gets visiblePoints padding points at y = chartHeight and the current x. This
                    // first happens on the second draw and pushes the size past the limit, so
                    // later indices draw instead of padding.
                    for(int k = 0; k < visiblePoints; ++k)
                    {
                        lastPoint = new Point();
                        lastPoint.x = frame * xStep + 2;
                        lastPoint.y = chartHeight;
                        points.add(lastPoint);
                    }
                }
            }
        }
    }

    private void drawDualChart(Canvas canvas, int usage1, int usage2)
    {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.GREEN);
        p.setStrokeWidth(2.0f);
        // The cpu0 padding points sit at this y, and the cpu1 padding points sit at twice it.
        int halfTotalHeight = chartHeight/2;
        canvas.drawLine(2.0f, 2.0f, width - 2, 2.0f, p);
        canvas.drawLine(2.0f, chartHeight + 2, width - 2, chartHeight + 2, p);
        canvas.drawLine(2.0f, 2.0f, 2.0f, chartHeight + 2, p);
        canvas.drawLine((width / 2) - 2, 2.0f, (width / 2) - 2, chartHeight + 2, p);
        canvas.drawLine(width - 2, 2.0f, width - 2, chartHeight + 2, p);

        p.setStrokeWidth(0.5f);
        gridStart.x = 2;
        gridStart.y = 2;
        gridEnd.x = width - 2;
        gridEnd.y = 2;
        gridOrigin.x = 2;
        gridOrigin.y =  chartHeight + 2;
        int gridStepX = ((width - 4) / 2) / gridLines;
        int yStep = (chartHeight) / gridLines;

        for(int i = 0; i < gridLines; ++i)
        {
            canvas.drawLine(gridStart.x + 2, gridStart.y + yStep * i + yStep, gridEnd.x + 2, gridEnd.y + yStep * i + yStep, p);
        }

        gridStart.x = ((width - 2) / 2) - 2;
        gridStart.y = 2;
        gridEnd.x = width - 2;
        gridEnd.y = 2;
        gridOrigin.x = ((width - 2) / 2) - 2;
        gridOrigin.y =  chartHeight + 2;
        gridStepX = ((width - 2) / 2) / gridLines;
        yStep = (chartHeight) / gridLines;

        for(int i = 0; i < gridLines; ++i)
        {
        }

        p.setColor(Color.GREEN);
        p.setStrokeWidth(1.5f);
        int firstCpuUsage = cpuUsage;
        int secondCpuUsage = cpuUsage2;
        lastPoint = new Point();
        xStep = 5;
        // Each half holds (width / 2) / 5 samples, which is 60 for a 600 px view.
        visiblePoints = (width / 2) / xStep;
        lastPoint.x = frame * xStep + 2;
        lastPoint.y = chartHeight - (int)(firstCpuUsage * yStep * 0.1 + 2.0);
        points.add(lastPoint);
        pointCount += 1;
        clipX = xStep * (pointCount -  (visiblePoints  - 3));

        for(int i = 0; i < points.size(); ++i) {
            if(i >= 1) {
                if(points.size() > visiblePoints) {
                    if (((Point) points.get(i)).x > clipX) {
                        canvas.drawLine(((Point) points.get(i)).x - xStep * (pointCount - (visiblePoints - 2)), ((Point) points.get(i)).y,
                                ((Point) points.get(i - 1)).x - xStep * (pointCount - (visiblePoints - 2)), ((Point) points.get(i - 1)).y, p);
                    }
                }
                else {
                    for(int k = 0; k < visiblePoints; ++k)
                    {
                        lastPoint = new Point();
                        lastPoint.x = frame * xStep + 2;
                        lastPoint.y = halfTotalHeight;
                        points.add(lastPoint);
                    }
                }
            }
        }

        lastPoint2 = new Point();
        xStep2 = 5;
        visiblePoints2 = (width / 2) / xStep2;
        // cpu1 samples get cpu0's raw x plus width / 2, so the same shift places them in the right
        // half.
        lastPoint2.x = frame * xStep2 + 2 + (width / 2);
        lastPoint2.y = chartHeight - (int)(secondCpuUsage * yStep * 0.1 + 2.0);
        points2.add(lastPoint2);
        // The second series keeps no count of its own: its clip and shift use pointCount, which
        // only the cpu0 series advances.
        clipX2 = xStep * (pointCount -  (visiblePoints2  - 3));

        for(int i = 0; i < points2.size(); ++i) {
            if(i >= 1) {
                if(points2.size() > visiblePoints2) {
                    if (((Point) points2.get(i)).x > clipX2) {
                        canvas.drawLine(((Point) points2.get(i)).x - xStep2 * (pointCount - (visiblePoints2 - 2)), ((Point) points2.get(i)).y,
                                ((Point) points2.get(i - 1)).x - xStep2 * (pointCount - (visiblePoints2 - 2)), ((Point) points2.get(i - 1)).y, p);
                    }
                }
                else {
                    for(int k = 0; k < visiblePoints2; ++k)
                    {
                        lastPoint2 = new Point();
                        lastPoint2.x = frame * xStep2 + 2 + (width / 2);
                        lastPoint2.y = halfTotalHeight * 2;
                        points2.add(lastPoint2);
                    }
                }
            }
        }

        p.setColor(Color.WHITE);
        p.setTextSize(20.0f);

    }

    Runnable refreshTask = new RefreshTask(this);


    Handler refreshHandler = new Handler();
    /**
     * Runs cat /proc/stat. It returns 2 as soon as a line has '1' as its fourth character, as cpu1
     * does, and returns 1 otherwise, including when reading fails. It also sets cpuMode to 2 along
     * the way, but onLayout then overwrites cpuMode with the returned value.
     */
    public int detectCpuMode() {
        int result =  1;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/stat");

            InputStream  is = process.getInputStream();

            InputStreamReader ir = new InputStreamReader(is);



            BufferedReader input = new BufferedReader(ir, 8192);

            String line;

            while ((line = input.readLine()) != null) {
                // A line shorter than four characters makes charAt throw; the catch ends the scan,
                // and the result found so far is returned.
                if(line.charAt(3) == '0') {
                    cpuMode = 2;
                    result = 1;
                    continue;
                }
                if(line.charAt(3) == '1') {
                    cpuMode = 2;
                    result =  2;
                    break;
                }
                else {
                    continue;
                }
            }
            input.close();
        } catch (Exception ex) {

        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return result;

    }

    /**
     * Takes the first four counters of the cpu0 line (user, nice, system, idle) and turns their
     * change since the previous call into a busy percentage stored in cpuUsage. Returns 0 if no
     * such line was read; if the total has not changed, it returns the previous percentage.
     */
    public int readCpuUsage() {
        String Result = "";
        Process process = null;

        try {
            process = Runtime.getRuntime().exec("cat /proc/stat");

            InputStream is =  process.getInputStream();

            InputStreamReader  ir =  new InputStreamReader(is);

            BufferedReader input =  new BufferedReader(ir, 8192);

            String line ;

            while ((line = input.readLine()) != null) {
                // Keeps the last line whose fourth character is '0', such as cpu0.
                if(line.charAt(3) == '0') {
                    Result = line;
                }
                else {
                    continue;
                }
            }
            input.close();

        } catch (Exception ex) {

        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        if (Result.equals("")) {
            return 0;
        }
        // Each pair of steps cuts off one space-separated field: for "cpu0 100 5 50 800 …" this
        // yields user 100, nice 5, system 50 and idle 800.
        Result = Result.substring(Result.indexOf("cpu"), Result.length());
        String cpuValue =  Result.substring(Result.indexOf(" "), Result.length()).trim();
        String user =  cpuValue.substring(0, cpuValue.indexOf(" "));
        cpuValue =  cpuValue.substring(cpuValue.indexOf(user), cpuValue.length());
        String uNice =  cpuValue.substring(cpuValue.indexOf(" "), cpuValue.length()).trim();
        String nice =  uNice.substring(0, uNice.indexOf(" "));
        cpuValue =  uNice.substring(uNice.indexOf(nice), uNice.length());
        String sNice =  cpuValue.substring(cpuValue.indexOf(" "), cpuValue.length()).trim();
        String system =  sNice.substring(0, sNice.indexOf(" "));
        cpuValue =  sNice.substring(sNice.indexOf(system), sNice.length());
        String dSys =  cpuValue.substring(cpuValue.indexOf(" "), cpuValue.length()).trim();
        String idle =  dSys.substring(0, dSys.indexOf(" "));
        int _user =  Integer.parseInt(user);
        int _nice =  Integer.parseInt(nice);
        int _system =  Integer.parseInt(system);
        int _idle =  Integer.parseInt(idle);
        // The previous values start at 0, so the first call measures from counter zero rather than
        // from an earlier sample.
        previousIdle = lastIdle;
        lastIdle = _idle;
        previousTotal = lastTotal;
        lastTotal = _user + _nice + _system + _idle;
        // Both deltas are previous minus latest, so both are negative, and the signs cancel in the
        // ratio. For example, totals 1000 then 1100 with idle 800 then 870 give curTotal -100 and
        // curIdle -70, and (-100 + 70) * 100 / -100 = 30.
        int curIdle = previousIdle - lastIdle;
        int curTotal = previousTotal - lastTotal;
        // A zero delta is skipped to avoid dividing by zero, which leaves cpuUsage at its last
        // value.
        if (curTotal != 0) {
            cpuUsage = (curTotal - curIdle) * 100 / curTotal;
        }
        return cpuUsage;
    }

    /**
     * Works like readCpuUsage, but for the line whose fourth character is '1'; it updates the
     * fields ending in 2 and cpuUsage2, and returns 0 when no such line was read.
     */
    public int readSecondCpuUsage() {
        String Result = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/stat");

            InputStream is =  process.getInputStream();

            InputStreamReader  ir =  new InputStreamReader(is);

            BufferedReader input =  new BufferedReader(ir, 8192);

            String line ;

            while ((line = input.readLine()) != null) {
                if(line.charAt(3) == '1') {
                    Result = line;
                }
                else {
                    continue;
                }
            }
            input.close();
        } catch (Exception ex) {

        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        if(!Result.equals("")) {
            Result = Result.substring(Result.indexOf("cpu"), Result.length());
            String cpuValue = Result.substring(Result.indexOf(" "), Result.length()).trim();
            String user = cpuValue.substring(0, cpuValue.indexOf(" "));
            cpuValue = cpuValue.substring(cpuValue.indexOf(user), cpuValue.length());
            String uNice = cpuValue.substring(cpuValue.indexOf(" "), cpuValue.length()).trim();
            String nice = uNice.substring(0, uNice.indexOf(" "));
            cpuValue = uNice.substring(uNice.indexOf(nice), uNice.length());
            String sNice = cpuValue.substring(cpuValue.indexOf(" "), cpuValue.length()).trim();
            String system = sNice.substring(0, sNice.indexOf(" "));
            cpuValue = sNice.substring(sNice.indexOf(system), sNice.length());
            String dSys = cpuValue.substring(cpuValue.indexOf(" "), cpuValue.length()).trim();
            String idle = dSys.substring(0, dSys.indexOf(" "));
            int _user = Integer.parseInt(user);
            int _nice = Integer.parseInt(nice);
            int _system = Integer.parseInt(system);
            int _idle = Integer.parseInt(idle);
            previousIdle2 = lastIdle2;
            lastIdle2 = _idle;
            previousTotal2 = lastTotal2;
            lastTotal2 = _user + _nice + _system + _idle;
            int curIdle = previousIdle2 - lastIdle2;
            int curTotal = previousTotal2 - lastTotal2;
            if (curTotal != 0) {
                cpuUsage2 = (curTotal - curIdle) * 100 / curTotal;
            }
            return cpuUsage2;
        }
        else
            return 0;
    }
}
