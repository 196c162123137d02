package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

/**
 * Own picture in a group, the twin of ReceiveGroupMsgsPic. Own rows have uid -1, as the group table
 * stores them.
 */
class SANDALWOODSSOFTTECH_SendGroupMsgsPic implements MsgType {

    private final String SendMsgPics;

    SANDALWOODSSOFTTECH_SendGroupMsgsPic(String Msgs){
        this.SendMsgPics = Msgs;
    }

    public String getSendMsgPics(){
        return SendMsgPics;
    }

    @Override
    public int getthisUid() {
        return -1;
    }

    @Override
    public int getListItemType() {
        return 3;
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
