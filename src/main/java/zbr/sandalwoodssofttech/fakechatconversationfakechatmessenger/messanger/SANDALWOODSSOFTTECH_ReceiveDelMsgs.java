/*
 * Represents a received message row with no content. It reports the Type_Del_rec and Type_Recieve
 * constants inherited from MsgType, uid 0 and a null sort key.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_ReceiveDelMsgs implements MsgType {


    @Override
    public int getthisUid() {
        return 0;
    }

    @Override
    public int getListItemType() {
        return Type_Del_rec;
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
