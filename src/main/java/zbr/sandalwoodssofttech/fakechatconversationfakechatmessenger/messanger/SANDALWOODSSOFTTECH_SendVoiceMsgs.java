package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

/**
 * One-to-one sent voice message, the twin of ReceiveVoiceMsgs. The uid is always 0 and it has no
 * sort key.
 */
class SANDALWOODSSOFTTECH_SendVoiceMsgs implements MsgType {

    private final String SendMsgs;

    SANDALWOODSSOFTTECH_SendVoiceMsgs(String Msgs){
        this.SendMsgs = Msgs;
    }

    public String getSendVoiceMsgs(){
        return SendMsgs;
    }

    @Override
    public int getthisUid() {
        return 0;
    }

    @Override
    public int getListItemType() {
        return Type_Voice_send;
    }

    @Override
    public String getSort() {
        return null;
    }

    @Override
    public int getMsgType() {
        return Type_Send;
    }
}
