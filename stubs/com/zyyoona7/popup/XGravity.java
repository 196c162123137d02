// Stand-in for EasyPopup (popup library): horizontal placement of a popup against its anchor.
package com.zyyoona7.popup;

public final class XGravity {
    public static final int CENTER = 0;

    private XGravity() {
    }
}
