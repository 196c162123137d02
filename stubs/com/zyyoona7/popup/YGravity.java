// Stand-in for EasyPopup (popup library): vertical placement of a popup against its anchor.
package com.zyyoona7.popup;

public final class YGravity {
    public static final int ABOVE = 1;

    private YGravity() {
    }
}
