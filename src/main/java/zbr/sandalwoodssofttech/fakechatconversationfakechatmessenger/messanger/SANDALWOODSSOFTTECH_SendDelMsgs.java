package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

/**
 * Sent row with no content: list item type 16, message type 11, uid 0.
 */
class SANDALWOODSSOFTTECH_SendDelMsgs implements MsgType {


    @Override
    public int getthisUid() {
        return 0;
    }

    @Override
    public int getListItemType() {
        return Type_Del_send;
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
