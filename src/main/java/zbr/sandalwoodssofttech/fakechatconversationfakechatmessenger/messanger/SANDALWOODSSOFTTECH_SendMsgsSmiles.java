package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

/**
 * One-to-one sent smiley message, the twin of ReceiveMsgsSmiles. The uid is always 0 and it has no
 * sort key.
 */
class SANDALWOODSSOFTTECH_SendMsgsSmiles implements MsgType {

    private final String SendMsgs;

    SANDALWOODSSOFTTECH_SendMsgsSmiles(String Msgs){
        this.SendMsgs = Msgs;
    }

    public String getSendMsgsSmiles(){
        return SendMsgs;
    }

    @Override
    public int getthisUid() {
        return 0;
    }

    @Override
    public int getListItemType() {
        return Type_Smiles_send;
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
