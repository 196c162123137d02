package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

/**
 * One-to-one sent picture, the twin of ReceiveMsgsPic. The uid is always 0 and it has no sort key.
 */
class SANDALWOODSSOFTTECH_SendMsgsPic implements MsgType {

    private final String SendMsgPics;

    SANDALWOODSSOFTTECH_SendMsgsPic(String Msgs){
        this.SendMsgPics = Msgs;
    }

    public String getSendMsgPics(){
        return SendMsgPics;
    }

    @Override
    public int getthisUid() {
        return 0;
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
