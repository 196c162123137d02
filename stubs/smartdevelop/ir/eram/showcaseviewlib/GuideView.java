// Stand-in for GuideView (showcase library): a dimmed overlay with a title/text box next to a target view.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Unlike the library's GuideView, which is itself a FrameLayout, this stub is a plain object that
 * only owns its overlay view, so it cannot be placed in a layout as a view.
 */
public class GuideView {
    private final Activity activity;
    private final View target;
    private final GuideListener listener;
    private final FrameLayout overlay;
    private final LinearLayout box;

    private GuideView(Builder b) {
        activity = (Activity) b.context;
        target = b.targetView;
        listener = b.listener;
        float density = activity.getResources().getDisplayMetrics().density;
        final int gap = (int) (8 * density);

        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * density);
        box.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(b.title);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleTextSize);
        TextView content = new TextView(activity);
        content.setText(b.contentText);
        content.setTextColor(Color.DKGRAY);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize);
        box.addView(title);
        box.addView(content);

        overlay = new FrameLayout(activity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
                super.onLayout(changed, l, t, r, bottom);
                // Box just below the target, or above it when there is no room below.
                Rect tr = targetRect();
                int y = tr.bottom + gap;
                if (y + box.getHeight() > getHeight()) {
                    y = Math.max(0, tr.top - gap - box.getHeight());
                }
                int x = tr.centerX() - box.getWidth() / 2;
                x = Math.max(0, Math.min(x, getWidth() - box.getWidth()));
                box.setX(x);
                box.setY(y);
            }
        };
        // The dim fills the whole overlay with the target beneath it, whereas the library's
        // GuideView clears the target's area so that it stays undimmed.
        overlay.setBackgroundColor(0xB3000000);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a tap on the target closes the guide (DismissType.targetView).
                if (event.getAction() == MotionEvent.ACTION_UP
                        && targetRect().contains((int) event.getX(), (int) event.getY())) {
                    // This stub only removes the overlay, while the library, for this dismiss
                    // type, also calls performClick on the target before dismissing.
                    dismiss();
                }
                return true;
            }
        });
    }

    // The target's bounds in the overlay's coordinates.
    private Rect targetRect() {
        int[] t = new int[2];
        int[] o = new int[2];
        target.getLocationInWindow(t);
        overlay.getLocationInWindow(o);
        int left = t[0] - o[0], top = t[1] - o[1];
        return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public void show() {
        if (!isShowing()) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (listener != null) {
            listener.onDismiss(target);
        }
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String title, contentText;
        private GuideListener listener;
        private float titleTextSize = 20, contentTextSize = 14;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            targetView = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        // The box is centred on the target (Gravity.center), the one gravity the code passes.
        public Builder setGravity(Gravity gravity) {
            return this;
        }

        // A tap on the target closes the guide (DismissType.targetView), the one type passed.
        public Builder setDismissType(DismissType dismissType) {
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            titleTextSize = size;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        // The overlay draws no indicator; the size is accepted and ignored.
        public Builder setCircleIndicatorSize(float size) {
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
