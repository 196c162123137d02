package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chats row. chatType is 0 text, 1 photo, 2 voice; from is 0 for the user and 1 for the
 * friend; time holds epoch milliseconds as a string.
 */
public class MsgResult implements Parcelable {
    private int chatID;
    private int chatType;
    private String message;
    private String photo;
    private String record;
    private int from;
    private String time;
    private int status;

    /**
     * A new text message sent now, with no ID yet and message, photo and record null.
     */
    public MsgResult() {
        this.time = String.valueOf(System.currentTimeMillis());
    }

    public MsgResult(int chatID, int chatType, String message, String photo, String record, int from, String time, int status) {
        this.chatID = chatID;
        this.chatType = chatType;
        this.message = message;
        this.photo = photo;
        this.record = record;
        this.from = from;
        this.time = time;
        this.status = status;
    }

    protected MsgResult(Parcel in) {
        chatID = in.readInt();
        chatType = in.readInt();
        message = in.readString();
        photo = in.readString();
        record = in.readString();
        from = in.readInt();
        time = in.readString();
        status = in.readInt();
    }

    public static final Creator<MsgResult> CREATOR = new Creator<MsgResult>() {
        @Override
        public MsgResult createFromParcel(Parcel in) {
            return new MsgResult(in);
        }

        @Override
        public MsgResult[] newArray(int size) {
            return new MsgResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chatID);
        dest.writeInt(chatType);
        dest.writeString(message);
        dest.writeString(photo);
        dest.writeString(record);
        dest.writeInt(from);
        dest.writeString(time);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getChatID() {
        return chatID;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
