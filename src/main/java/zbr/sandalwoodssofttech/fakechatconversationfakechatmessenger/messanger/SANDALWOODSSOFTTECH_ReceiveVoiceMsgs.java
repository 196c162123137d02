/*
 * Represents an immutable received voice message holding one string. It reports uid 0, the
 * Type_Voice_rec and Type_Recieve constants inherited from MsgType, and a null sort key.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_ReceiveVoiceMsgs implements MsgType {

    private final String ReceiveMsgs;

    SANDALWOODSSOFTTECH_ReceiveVoiceMsgs(String Msgs){
        this.ReceiveMsgs = Msgs;
    }

    public String getReceiveVoiceMsgs(){
        return ReceiveMsgs;
    }

    @Override
    public int getthisUid() {
        return 0;
    }

    @Override
    public int getListItemType() {
        return Type_Voice_rec;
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
