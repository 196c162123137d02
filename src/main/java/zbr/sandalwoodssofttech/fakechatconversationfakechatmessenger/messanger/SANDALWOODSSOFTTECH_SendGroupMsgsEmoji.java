package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

/**
 * Own sticker or like in a group, the twin of ReceiveGroupMsgsEmoji. Own rows have uid -1, as the
 * group table stores them.
 */
class SANDALWOODSSOFTTECH_SendGroupMsgsEmoji implements MsgType {

    private final String SendMsgEmoji;

    SANDALWOODSSOFTTECH_SendGroupMsgsEmoji(String Msgs){
        this.SendMsgEmoji = Msgs;
    }

    public String getSendMsgEmoji(){
        return SendMsgEmoji;
    }

    @Override
    public int getthisUid() {
        return -1;
    }

    @Override
    public int getListItemType() {
        return 6;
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
