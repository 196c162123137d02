// Stand-in for EasyPopup (popup library): a small PopupWindow wrapper placed relative to an anchor view.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private View contentView;
    private int animationStyle = -1;
    private boolean focusAndOutside;
    private PopupWindow popupWindow;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    public EasyPopup apply() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusAndOutside);
        popupWindow.setOutsideTouchable(focusAndOutside);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        return this;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        if (popupWindow == null) {
            apply();
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupW = contentView.getMeasuredWidth();
        int popupH = contentView.getMeasuredHeight();
        int anchorW = anchor.getWidth();
        int anchorH = anchor.getHeight();
        // showAsDropDown starts at the anchor's bottom-left corner.
        int dx = 0;
        switch (xGravity) {
            case XGravity.CENTER:
                dx = (anchorW - popupW) / 2;
                break;
            case XGravity.LEFT:
                dx = -popupW;
                break;
            case XGravity.RIGHT:
                dx = anchorW;
                break;
            case XGravity.ALIGN_RIGHT:
                dx = anchorW - popupW;
                break;
            default:
                break;
        }
        int dy = 0;
        switch (yGravity) {
            case YGravity.ABOVE:
                dy = -(anchorH + popupH);
                break;
            case YGravity.CENTER:
                dy = -(anchorH + popupH) / 2;
                break;
            default:
                break;
        }
        popupWindow.showAsDropDown(anchor, dx + x, dy + y);
    }
}
