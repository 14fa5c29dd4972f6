package max.better.utility.alarm.out.statistic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import max.better.utility.alarm.R;

/**
 * This view shows the usage ratio of installed applications.
 * 此视图显示已安装应用程序的使用率。
 */
public class Chart extends View {

    private Context context;
    private float strokeWidth;
    /**
     * Half-width of each gap in degrees. A filler spans angle ± gapAngle, so every gap is 4° wide
     * at the outer edge.
     */
    private float gapAngle = 2;
    private float[] values;
    private Paint textPaint;
    private Paint arcPaint;
    private RectF arcRect;
    private float radius;
    float outerRadius;
    float innerRadius;
    private float centerX;
    private float centerY;
    private float angle;
    private float outerStartX;
    private float outerStartY;
    private float outerEndX;
    private float outerEndY;
    private float innerStartX;
    private float innerStartY;
    private float innerEndX;
    private float innerEndY;
    private Paint fillPaint;
    private Path fillPath;
    private float arcRadius;
    private float arcOffset;

    // Required methods

    public Chart(Context context) {
        super(context);
    }

    /**
     * Inflation from a layout uses this constructor. It is the only one here that creates the
     * paints and arcRect that onMeasure and onDraw read.
     */
    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Setup tools

        this.context = context;
        this.values = new float[0];
        // Ring thickness of 28 dp, which is 56 px at a density of 2.
        strokeWidth = DimenUtils.dpToPx(getResources(), 28);
        textPaint = new Paint();
        arcPaint = new Paint();
        arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcRect = new RectF();
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Support methods

    /**
     * Computes geometry.
     * 计算几何图形。
     */
    private void computeGeometry() {
        // radius is the outer edge of the ring and arcRadius its inner edge, since arcRect is
        // inset by half the stroke. The filler radii reach 5 px past both edges so no coloured
        // sliver is left at the sides of a gap. centerY takes the width, so the view is assumed
        // square.
        radius = getWidth() / 2f;
        arcRadius = radius - strokeWidth;
        outerRadius = radius + 5;
        innerRadius = arcRadius - 5;
        centerX = getWidth() / 2f;
        centerY = centerX;

        // Extra angle, in radians, added to each inner corner of a filler. It makes
        // arcRadius·sin(gap + offset) about equal to radius·sin(gap), so the gap keeps roughly the
        // same width at the inner edge instead of narrowing. Example: width 400 px and stroke 56
        // px give radius 200 and arcRadius 144. With sin 2° ≈ 0.0349, (200 − 144)·0.0349 / 144 ≈
        // 0.0136 rad ≈ 0.78°.
        arcOffset = (float)
                Math.asin(((float) (radius * Math.sin(Math.toRadians(gapAngle)))
                        - (float) (arcRadius * Math.sin(Math.toRadians(gapAngle))))
                        / arcRadius);
    }

    /**
     * Draws center text.
     * 绘制中心文本
     */
    private void drawCenterText(Canvas canvas) {

        // Draw the total usage count
        //绘制总使用次数
        if(UsageStats.totalUsageCount(context) > 0){
            // The count is drawn at 24 sp when there is usage and at 30 sp when the total is zero.
            textPaint.setTextSize(DimenUtils.spToPx(getResources(), 24));
        } else {
            textPaint.setTextSize(DimenUtils.spToPx(getResources(), 30));
        }

        textPaint.setColor(ContextCompat.getColor(context, R.color.dark_gray_text));
        // The baseline sits at the centre minus half of (descent + ascent), which centres the
        // glyphs vertically. The width stands in for the height because the view is square.
        float yPos = getWidth() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        String totalCountText = Integer.toString(UsageStats.totalUsageCount(getContext()));
        canvas.drawText(totalCountText, (getWidth() - textPaint.measureText(totalCountText)) / 2, yPos, textPaint);

        // Draw the usage label
        // 绘制使用标签
        textPaint.setColor(ContextCompat.getColor(context, R.color.gray_text));
        // The label goes one 14 sp line plus 8 dp below the count. Ascent is negative, so
        // subtracting (descent + ascent) moves the baseline down.
        textPaint.setTextSize(DimenUtils.spToPx(getResources(), 14));
        canvas.drawText(
                "Use Rate",
                (getWidth() - textPaint.measureText("Use Rate")) / 2,
                yPos - (textPaint.descent() + textPaint.ascent()) + DimenUtils.dpToPx(getResources(), 8),
                textPaint);
    }

    // Overridden methods

    @Override
    protected void onDraw(Canvas canvas) {

        // Draw center text
        // 绘制中心文本
        drawCenterText(canvas);
        // Runs on every frame so the radii follow the current width. It must come before any
        // filler point is computed.
        computeGeometry();

        // If there is usage information, draw the chart
        // 如果有使用情况信息，请绘制图表
        if (UsageStats.countUsageApps(context) > 0) {

            // Draw the chart arcs
            // 绘制图表弧线
            values = UsageStats.usageShares(context);//计算图表
            // Sweeps are degrees from usageShares. Arcs start at -91°, just left of twelve
            // o'clock, and run clockwise, each starting where the previous one ended. Only the
            // first five shares are drawn, and the second and fifth use the same red.
            arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            canvas.drawArc(arcRect, -91f, values[0], false, arcPaint);
            float startAngle = -91f + values[0];
            if(values.length > 1){
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcRect, startAngle, values[1], false, arcPaint);
                startAngle += values[1];
            }
            if(values.length > 2){
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_green_light));
                canvas.drawArc(arcRect, startAngle, values[2], false, arcPaint);
                startAngle += values[2];
            }
            if(values.length > 3){
                arcPaint.setColor(ContextCompat.getColor(context, R.color.blue_bg));
                canvas.drawArc(arcRect, startAngle, values[3], false, arcPaint);
                startAngle += values[3];
            }
            if(values.length > 4){
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcRect, startAngle, values[4], false, arcPaint);
            }

            // Fillers are white quads painted over the arcs, so they must be drawn after them.
            // With a single share the ring is full and no gap is drawn.
            if(values.length > 1){

                // Draw the gap fillers
                // 绘制填隙料

                // Lazy initialize the filler tools
                //懒惰初始化填充工具
                if (fillPaint == null) {
                    fillPaint = new Paint();//填充画笔
                    fillPaint.setColor(Color.WHITE);
                    fillPaint.setStyle(Paint.Style.FILL);
                }
                if (fillPath == null) {
                    fillPath = new Path();//填充路径
                    fillPath.setFillType(Path.FillType.EVEN_ODD);
                }
                // Each frame starts a new path: quads left from the last frame would cancel the
                // new ones under EVEN_ODD.
                fillPath.reset();

                // Filler points use x = sin and y = cos, so -180° is the top of the circle and a
                // decreasing angle moves clockwise, matching drawArc. This first gap marks where
                // the first slice begins.
                angle = -180;
                // Compute the outer start point, which is the point in the
                // outer radius, at the start angle
                //计算外部起点，即外半径中的点，该点在起点角
                outerStartX = (float) (centerX +
                        outerRadius * Math.sin(Math.toRadians(angle - gapAngle)));
                outerStartY = (float) (centerY +
                        outerRadius * Math.cos(Math.toRadians(angle - gapAngle)));

                // Compute the outer end point, which is the point in the
                // outer radius, at the end angle
                //计算外端点，该点位于外半径，位于末端角
                outerEndX = (float) (centerX +
                        outerRadius * Math.sin(Math.toRadians(angle + gapAngle)));
                outerEndY = (float) (centerY +
                        outerRadius * Math.cos(Math.toRadians(angle + gapAngle)));

                // Compute the inner start point, which is the point in the
                // inner radius, at the start angle
                //计算内部起点，即内半径中的点，该点位于起始角
                innerStartX = (float) (centerX +
                        innerRadius * Math.sin(Math.toRadians(angle - gapAngle) - arcOffset));
                innerStartY = (float) (centerY +
                        innerRadius * Math.cos(Math.toRadians(angle - gapAngle) - arcOffset));

                // Compute the inner end point, which is the point in the
                // inner radius, at the end angle
                //计算内端点，该点位于内半径，位于末端角
                innerEndX = (float) (centerX +
                        innerRadius * Math.sin(Math.toRadians(angle + gapAngle) + arcOffset));
                innerEndY = (float) (centerY +
                        innerRadius * Math.cos(Math.toRadians(angle + gapAngle) + arcOffset));

                // Create a filler path
                //创建填充路径
                fillPath.moveTo(outerStartX, outerStartY);
                // The corners run outer start, outer end, inner end, inner start, so the quad's
                // edges never cross.
                fillPath.lineTo(outerEndX, outerEndY);
                fillPath.lineTo(innerEndX, innerEndY);
                fillPath.lineTo(innerStartX, innerStartY);
                fillPath.close();

                // Draw the path
                //绘制此路径
                canvas.drawPath(fillPath, fillPaint);

                // This is the boundary between the first and second slice. angle carries into the
                // later blocks, which each subtract one more sweep, so these blocks must stay in
                // this order.
                angle = -180 - values[0];
                // Compute the outer start point, which is the point in the
                // outer radius, at the start angle
                outerStartX = (float) (centerX +
                        outerRadius * Math.sin(Math.toRadians(angle - gapAngle)));
                outerStartY = (float) (centerY +
                        outerRadius * Math.cos(Math.toRadians(angle - gapAngle)));

                // Compute the outer end point, which is the point in the
                // outer radius, at the end angle
                outerEndX = (float) (centerX +
                        outerRadius * Math.sin(Math.toRadians(angle + gapAngle)));
                outerEndY = (float) (centerY +
                        outerRadius * Math.cos(Math.toRadians(angle + gapAngle)));

                // Compute the inner start point, which is the point in the
                // inner radius, at the start angle
                innerStartX = (float) (centerX +
                        innerRadius * Math.sin(Math.toRadians(angle - gapAngle) - arcOffset));
                innerStartY = (float) (centerY +
                        innerRadius * Math.cos(Math.toRadians(angle - gapAngle) - arcOffset));

                // Compute the inner end point, which is the point in the
                // inner radius, at the end angle
                innerEndX = (float) (centerX +
                        innerRadius * Math.sin(Math.toRadians(angle + gapAngle) + arcOffset));
                innerEndY = (float) (centerY +
                        innerRadius * Math.cos(Math.toRadians(angle + gapAngle) + arcOffset));

                // Create a filler path
                fillPath.moveTo(outerStartX, outerStartY);
                fillPath.lineTo(outerEndX, outerEndY);
                fillPath.lineTo(innerEndX, innerEndY);
                fillPath.lineTo(innerStartX, innerStartY);
                fillPath.close();

                // Draw the path
                canvas.drawPath(fillPath, fillPaint);

            }
            if(values.length > 2){

                // This is the boundary after the second slice. Example: shares of 120 and 90 give
                // -180 − 120 − 90 = -390°, which is 210° clockwise from the top.
                angle -= values[1];
                // Compute the outer start point, which is the point in the
                // outer radius, at the start angle
                outerStartX = (float) (centerX +
                        outerRadius * Math.sin(Math.toRadians(angle - gapAngle)));
                outerStartY = (float) (centerY +
                        outerRadius * Math.cos(Math.toRadians(angle - gapAngle)));

                // Compute the outer end point, which is the point in the
                // outer radius, at the end angle
                outerEndX = (float) (centerX +
                        outerRadius * Math.sin(Math.toRadians(angle + gapAngle)));
                outerEndY = (float) (centerY +
                        outerRadius * Math.cos(Math.toRadians(angle + gapAngle)));

                // Compute the inner start point, which is the point in the
                // inner radius, at the start angle
                innerStartX = (float) (centerX +
                        innerRadius * Math.sin(Math.toRadians(angle - gapAngle) - arcOffset));
                innerStartY = (float) (centerY +
                        innerRadius * Math.cos(Math.toRadians(angle - gapAngle) - arcOffset));

                // Compute the inner end point, which is the point in the
                // inner radius, at the end angle
                innerEndX = (float) (centerX +
                        innerRadius * Math.sin(Math.toRadians(angle + gapAngle) + arcOffset));
                innerEndY = (float) (centerY +
                        innerRadius * Math.cos(Math.toRadians(angle + gapAngle) + arcOffset));

                // Create a filler path
                fillPath.moveTo(outerStartX, outerStartY);
                fillPath.lineTo(outerEndX, outerEndY);
                fillPath.lineTo(innerEndX, innerEndY);
                fillPath.lineTo(innerStartX, innerStartY);
                fillPath.close();

                // Draw the path
                canvas.drawPath(fillPath, fillPaint);

            }
            if(values.length > 3){

                angle -= values[2];
                // Compute the outer start point, which is the point in the
                // outer radius, at the start angle
                outerStartX = (float) (centerX +
                        outerRadius * Math.sin(Math.toRadians(angle - gapAngle)));
                outerStartY = (float) (centerY +
                        outerRadius * Math.cos(Math.toRadians(angle - gapAngle)));

                // Compute the outer end point, which is the point in the
                // outer radius, at the end angle
                outerEndX = (float) (centerX +
                        outerRadius * Math.sin(Math.toRadians(angle + gapAngle)));
                outerEndY = (float) (centerY +
                        outerRadius * Math.cos(Math.toRadians(angle + gapAngle)));

                // Compute the inner start point, which is the point in the
                // inner radius, at the start angle
                innerStartX = (float) (centerX +
                        innerRadius * Math.sin(Math.toRadians(angle - gapAngle) - arcOffset));
                innerStartY = (float) (centerY +
                        innerRadius * Math.cos(Math.toRadians(angle - gapAngle) - arcOffset));

                // Compute the inner end point, which is the point in the
                // inner radius, at the end angle
                innerEndX = (float) (centerX +
                        innerRadius * Math.sin(Math.toRadians(angle + gapAngle) + arcOffset));
                innerEndY = (float) (centerY +
                        innerRadius * Math.cos(Math.toRadians(angle + gapAngle) + arcOffset));

                // Create a filler path
                fillPath.moveTo(outerStartX, outerStartY);
                fillPath.lineTo(outerEndX, outerEndY);
                fillPath.lineTo(innerEndX, innerEndY);
                fillPath.lineTo(innerStartX, innerStartY);
                fillPath.close();

                // Draw the path
                canvas.drawPath(fillPath, fillPaint);

            }
            if(values.length > 4){

                angle -= values[3];
                // Compute the outer start point, which is the point in the
                // outer radius, at the start angle
                outerStartX = (float) (centerX +
                        outerRadius * Math.sin(Math.toRadians(angle - gapAngle)));
                outerStartY = (float) (centerY +
                        outerRadius * Math.cos(Math.toRadians(angle - gapAngle)));

                // Compute the outer end point, which is the point in the
                // outer radius, at the end angle
                outerEndX = (float) (centerX +
                        outerRadius * Math.sin(Math.toRadians(angle + gapAngle)));
                outerEndY = (float) (centerY +
                        outerRadius * Math.cos(Math.toRadians(angle + gapAngle)));

                // Compute the inner start point, which is the point in the
                // inner radius, at the start angle
                innerStartX = (float) (centerX +
                        innerRadius * Math.sin(Math.toRadians(angle - gapAngle) - arcOffset));
                innerStartY = (float) (centerY +
                        innerRadius * Math.cos(Math.toRadians(angle - gapAngle) - arcOffset));

                // Compute the inner end point, which is the point in the
                // inner radius, at the end angle
                innerEndX = (float) (centerX +
                        innerRadius * Math.sin(Math.toRadians(angle + gapAngle) + arcOffset));
                innerEndY = (float) (centerY +
                        innerRadius * Math.cos(Math.toRadians(angle + gapAngle) + arcOffset));

                // Create a filler path
                fillPath.moveTo(outerStartX, outerStartY);
                fillPath.lineTo(outerEndX, outerEndY);
                fillPath.lineTo(innerEndX, innerEndY);
                fillPath.lineTo(innerStartX, innerStartY);
                fillPath.close();

                // Draw the path
                canvas.drawPath(fillPath, fillPaint);

            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        // The rect is inset by half the stroke because a stroke is centred on its path. With a 56
        // px stroke, the ring covers the outer 56 px inside each edge.
        arcRect.set(strokeWidth / 2, strokeWidth / 2,
                MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2,
                MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2);
    }
}
