package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

/**
 * One-to-one sent sticker or like, the twin of ReceiveMsgsEmoji. The uid is always 0 and it has no
 * sort key.
 */
class SANDALWOODSSOFTTECH_SendMsgsEmoji implements MsgType {

    private final String SendMsgEmoji;

    SANDALWOODSSOFTTECH_SendMsgsEmoji(String Msgs){
        this.SendMsgEmoji = Msgs;
    }

    public String getSendMsgEmoji(){
        return SendMsgEmoji;
    }

    @Override
    public int getthisUid() {
        return 0;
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
