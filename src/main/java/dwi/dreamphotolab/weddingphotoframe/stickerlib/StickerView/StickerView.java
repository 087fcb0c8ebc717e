package dwi.dreamphotolab.weddingphotoframe.stickerlib.StickerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Base of the editor's stickers. It shows a content view inside a dashed border, with a delete
 * button at the top-left corner and a scale/rotate handle at the bottom-right corner. Dragging the
 * content moves the sticker; dragging the handle scales and rotates it around its centre.
 * Children, in order: 0 border, 1 content (added by the subclass through setMainView),
 * 2 delete button, 3 handle.
 */
public abstract class StickerView extends FrameLayout {

    private static final float MIN_SCALE = 0.2f;

    private final View border;
    private final TextView deleteButton;
    private final TextView scaleButton;
    private final int margin;

    public StickerView(Context context) {
        super(context);
        int buttonSize = dp(28);
        margin = buttonSize / 2;

        GradientDrawable borderShape = new GradientDrawable();
        borderShape.setStroke(dp(2), Color.WHITE, dp(6), dp(4));
        border = new View(context);
        border.setBackground(borderShape);
        // Sized in onMeasure, so it does not ask for all the space the parent offers.
        LayoutParams borderParams = new LayoutParams(0, 0);
        borderParams.setMargins(margin, margin, margin, margin);
        addView(border, borderParams);

        deleteButton = createButton("×", Color.rgb(229, 57, 53));
        addView(deleteButton, new LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.START));
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(StickerView.this);
                }
            }
        });

        scaleButton = createButton("⤡", Color.rgb(30, 136, 229));
        addView(scaleButton, new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.END));
        scaleButton.setOnTouchListener(new OnTouchListener() {
            float centerX, centerY, startDistance, startAngle, startScale, startRotation;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The centre stays put while scaling and rotating, since both pivot on it.
                        int[] parentLocation = new int[2];
                        ((View) getParent()).getLocationOnScreen(parentLocation);
                        centerX = parentLocation[0] + getX() + getWidth() / 2f;
                        centerY = parentLocation[1] + getY() + getHeight() / 2f;
                        startDistance = distanceToCenter(event);
                        startAngle = angleToCenter(event);
                        startScale = getScaleX();
                        startRotation = getRotation();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (startDistance > 0) {
                            setStickerScale(Math.max(MIN_SCALE, startScale * distanceToCenter(event) / startDistance));
                        }
                        setRotation(startRotation + angleToCenter(event) - startAngle);
                        break;
                }
                return true;
            }

            private float distanceToCenter(MotionEvent event) {
                return (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
            }

            private float angleToCenter(MotionEvent event) {
                return (float) Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
            }
        });
    }

    /**
     * Adds the sticker's content as child 1, inside the border. Dragging it moves the sticker and a
     * tap without a move counts as a click on the sticker.
     */
    protected void setMainView(View mainView) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        addView(mainView, 1, params);
        final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mainView.setOnTouchListener(new OnTouchListener() {
            float downX, downY, startX, startY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = getX();
                        startY = getY();
                        moved = false;
                        setControlItemsHidden(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        if (Math.hypot(dx, dy) > touchSlop) {
                            moved = true;
                        }
                        if (moved) {
                            setX(startX + dx);
                            setY(startY + dy);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            performClick();
                        }
                        // Shown again after the click, since callers' click listeners hide the
                        // controls of every sticker.
                        setControlItemsHidden(false);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        border.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - 2 * margin, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - 2 * margin, MeasureSpec.EXACTLY));
    }

    /** Hides (true) or shows (false) the border, the delete button and the handle. */
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        border.setVisibility(visibility);
        deleteButton.setVisibility(visibility);
        scaleButton.setVisibility(visibility);
    }

    /** Scales the sticker and counter-scales the buttons so they keep their size on screen. */
    private void setStickerScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
        deleteButton.setScaleX(1 / scale);
        deleteButton.setScaleY(1 / scale);
        scaleButton.setScaleX(1 / scale);
        scaleButton.setScaleY(1 / scale);
    }

    private TextView createButton(String text, int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setStroke(dp(1), Color.WHITE);
        TextView button = new TextView(getContext());
        button.setBackground(circle);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setGravity(Gravity.CENTER);
        button.setIncludeFontPadding(false);
        return button;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
