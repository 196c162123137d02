package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

/**
 * One-to-one sent text, the twin of ReceiveMsgs. The uid is always 0 and it has no sort key.
 */
class SANDALWOODSSOFTTECH_SendMsgs implements MsgType {

    private final String SendMsgs;

    SANDALWOODSSOFTTECH_SendMsgs(String Msgs){
        this.SendMsgs = Msgs;
    }

    public String getSendMsgs(){
        return SendMsgs;
    }

    @Override
    public int getthisUid() {
        return 0;
    }

    @Override
    public int getListItemType() {
        return 1;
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
