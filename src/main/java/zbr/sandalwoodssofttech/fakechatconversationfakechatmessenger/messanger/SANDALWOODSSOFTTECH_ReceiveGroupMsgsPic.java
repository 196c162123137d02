/*
 * Represents an immutable received group picture message carrying the sender uid, the picture
 * message string, the sender name and picture string. It reports list item type 4, the
 * Type_Recieve message type and a null sort key.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_ReceiveGroupMsgsPic implements MsgType {

    private final String ReceiveMsgPics,Uname,PicUri;
    private final int Uid;

    SANDALWOODSSOFTTECH_ReceiveGroupMsgsPic(int uid, String Msgs, String Uname, String Picuri){
        this.ReceiveMsgPics = Msgs;
        this.Uname = Uname;
        this.PicUri = Picuri;
        this.Uid = uid;

    }

    public int getUid() {
        return Uid;
    }

    public String getReceiveMsgPics() {
        return ReceiveMsgPics;
    }


    public String getUname() {

        return Uname;
    }

    public String getPicUri() {

        return PicUri;
    }

    @Override
    public int getthisUid() {

        // Returns the sender uid, matching getUid. The one-to-one picture class returns 0.
        return Uid;
    }


    @Override
    public int getListItemType() {
        // Returns the same 4 as SANDALWOODSSOFTTECH_ReceiveMsgsPic and
        // SANDALWOODSSOFTTECH_MsgsListStatus.
        return 4;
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
