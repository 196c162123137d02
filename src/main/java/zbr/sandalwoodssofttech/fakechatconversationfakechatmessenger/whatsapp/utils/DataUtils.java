package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.PushNotification;

public class DataUtils {
    public static PushNotification pushNotification;
}
