/*
 * Represents an immutable received group emoji message carrying the sender uid, the message
 * string, the sender name and picture string. It reports list item type 7, the Type_Recieve
 * message type and a null sort key.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_ReceiveGroupMsgsEmoji implements MsgType {

    private final String ReceiveMsgEmoji, Uname, PicUri;
    private final int Uid;

    SANDALWOODSSOFTTECH_ReceiveGroupMsgsEmoji(int uid, String Msgs, String Uname, String Picuri) {
        this.ReceiveMsgEmoji = Msgs;
        this.Uname = Uname;
        this.PicUri = Picuri;
        this.Uid = uid;

    }

    public int getUid() {
        return Uid;
    }

    public String getReceiveMsgEmoji() {
        return ReceiveMsgEmoji;
    }


    public String getUname() {
        return Uname;
    }

    public String getPicUri() {
        return PicUri;
    }

    @Override
    public int getthisUid() {
        // Returns the stored sender uid, matching getUid. The one-to-one
        // SANDALWOODSSOFTTECH_ReceiveMsgsEmoji returns 0.
        return Uid;
    }


    @Override
    public int getListItemType() {
        // Returns the same 7 as SANDALWOODSSOFTTECH_ReceiveMsgsEmoji and
        // SANDALWOODSSOFTTECH_MsgsListStatusItemsStatus.
        return 7;
    }

    @Override
    public String getSort() {
        return null;
    }

    @Override
    public int getMsgType() {
        return Type_Recieve;
    }
}
