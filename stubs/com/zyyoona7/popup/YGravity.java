// Stand-in for EasyPopup (popup library): vertical placement of a popup against its anchor.
package com.zyyoona7.popup;

public final class YGravity {
    public static final int CENTER = 0;
    public static final int ABOVE = 1;
    public static final int BELOW = 2;

    private YGravity() {
    }
}
