/*
 * Carries no data and reports uid 0, list item type 6, message type 11 and the sort key ".".
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_MsgsListStatusItemsFirst implements MsgType {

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
        // In natural String order "." (char 46) comes before the letters "A" to "D" that the
        // status row classes return.
        return ".";
    }

    @Override
    public int getMsgType() {
        return 11;
    }
}
