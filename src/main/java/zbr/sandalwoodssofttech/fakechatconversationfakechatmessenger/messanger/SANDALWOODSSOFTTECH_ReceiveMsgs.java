/*
 * Represents an immutable one-to-one received text message. It reports uid 0, list item type 2,
 * the Type_Recieve message type and a null sort key.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_ReceiveMsgs implements MsgType {

    private final String ReceiveMsgs;

    SANDALWOODSSOFTTECH_ReceiveMsgs(String Msgs){
        this.ReceiveMsgs = Msgs;
    }

    public String getReceiveMsgs(){
        return ReceiveMsgs;
    }

    @Override
    public int getthisUid() {
        // Returns 0 because no sender uid is stored, unlike the group variant.
        return 0;
    }

    @Override
    public int getListItemType() {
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
