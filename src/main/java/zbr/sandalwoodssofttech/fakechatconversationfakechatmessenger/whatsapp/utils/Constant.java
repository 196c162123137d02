package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils;

/**
 * Image locations inside the app's own assets, so nothing is fetched from the network.
 */
public class Constant {
    public static final String ImageUrl = "file:///android_asset/other_apps/";
    public static final String IconImageUrl = "file:///android_asset/call_icon.png";
}
