/*
 * Represents an immutable received group message holding the sender uid, text, sender name and
 * picture string. It reports list item type 2, the Type_Recieve message type and a null sort key.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_ReceiveGroupMsgs implements MsgType {

    private final String ReceiveMsgs, Uname, PicUri;
    private final int Uid;

    SANDALWOODSSOFTTECH_ReceiveGroupMsgs(int uid, String Msgs, String Uname, String Picuri) {
        this.ReceiveMsgs = Msgs;
        this.Uname = Uname;
        this.PicUri = Picuri;
        this.Uid = uid;

    }

    public int getUid() {
        return Uid;
    }

    public String getReceiveMsgs() {
        return ReceiveMsgs;
    }


    public String getUname() {
        return Uname;
    }

    public String getPicUri() {
        return PicUri;
    }

    /**
     * Returns the sender uid, the same value as getUid. The one-to-one receive classes report 0
     * here instead.
     */
    @Override
    public int getthisUid() {
        return Uid;
    }


    @Override
    public int getListItemType() {
        // Uses the same 2 as SANDALWOODSSOFTTECH_ReceiveMsgs, so the two kinds share a list item
        // type and differ in uid and sender fields.
        return 2;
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
