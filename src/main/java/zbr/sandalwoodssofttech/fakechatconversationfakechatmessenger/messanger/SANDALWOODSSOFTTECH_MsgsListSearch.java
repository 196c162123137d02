/*
 * MsgType list entry that holds no data. It reports Uid 0, no sort key, list item type 3 and
 * message type 11.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_MsgsListSearch implements MsgType {

     SANDALWOODSSOFTTECH_MsgsListSearch() { }

    @Override
    public int getthisUid() {
        return 0;
    }

    @Override
    public String getSort() {
        return null;
    }

    @Override
    public int getListItemType() {
        return 3;
    }

    @Override
    public int getMsgType() {
        return 11;
    }
}
