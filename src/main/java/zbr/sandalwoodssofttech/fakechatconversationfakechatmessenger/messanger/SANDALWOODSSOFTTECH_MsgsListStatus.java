/*
 * Supplies fixed MsgType values: list item type 4, message type 11, uid 0 and a null sort key,
 * with no state of its own.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_MsgsListStatus implements MsgType{




    @Override
    public int getListItemType() {
        return 4;
    }

    @Override
    public  int getthisUid(){
        return 0;
    }

    @Override
    public String getSort() {
        return null;
    }

    @Override
    public int getMsgType() {
        return 11;
    }
}
