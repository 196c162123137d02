/*
 * Wraps a date string as a MsgType list entry that reports Uid -2, no sort key, list item type 5
 * and message type Type_Date, a constant inherited from MsgType.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_MsgDate implements MsgType {

    private final String MsgDate;

     SANDALWOODSSOFTTECH_MsgDate(String date) {
        MsgDate = date;
    }

    public String getMsgDate() {
        return MsgDate;
    }

    @Override
    public int getthisUid() {
        return -2;
    }

    @Override
    public String getSort() {
        return null;
    }

    @Override
    public int getListItemType() {
        return 5;
    }

    @Override
    public int getMsgType() {
        return Type_Date;
    }
}
