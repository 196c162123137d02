package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

/**
 * Own text in a group, the twin of ReceiveGroupMsgs. Own rows have uid -1, as the group table
 * stores them.
 */
class SANDALWOODSSOFTTECH_SendGroupMsgs implements MsgType {

    private final String SendMsgs;

    SANDALWOODSSOFTTECH_SendGroupMsgs(String Msgs){
        this.SendMsgs = Msgs;
    }

    public String getSendMsgs(){
        return SendMsgs;
    }

    @Override
    public int getthisUid() {
        return -1;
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
