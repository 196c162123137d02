/*
 * Carries two info strings as a MsgType list entry with fixed values: Uid 0, no sort key, list
 * item type 8 and message type 13. Only the constructor sets the two final fields.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_MsgsInfo implements MsgType {

    private final String MsgInfo1;
    private final String MsgInfo2;

     SANDALWOODSSOFTTECH_MsgsInfo(String info1, String info2) {
        MsgInfo1 = info1;
        MsgInfo2 = info2;

    }

    public String getMsgInfo1() {
        return MsgInfo1;
    }
    public String getMsgInfo2() {
        return MsgInfo2;
    }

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
        return 8;
    }

    @Override
    public int getMsgType() {
        return 13;
    }
}
