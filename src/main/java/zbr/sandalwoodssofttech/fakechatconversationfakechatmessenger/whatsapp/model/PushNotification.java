package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model;

public class PushNotification {
    private String message;

    public PushNotification(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
