/*
 * Holds one contact's entry for a status list: its name, picture, online flag, status text and
 * Tid. The constructor sets them and getters read them. As a MsgType it reports Uid 0, no sort
 * key, list item type 1 and message type 11.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_MsgsListSetStatus implements MsgType {

    private final String MsgrName;
    private String MsgPic;
    private String isOnline;
    private String status;
    private int Tid;

     /**
      * The last argument Id is kept as Tid and returned by getTid.
      */
     SANDALWOODSSOFTTECH_MsgsListSetStatus(String sName, String mPic, String isOnline, String status, int Id) {
        MsgrName = sName;
        MsgPic = mPic;
        this.isOnline = isOnline;
        this.status = status;
        Tid = Id;
    }

    public String getMsgrName() {
        return MsgrName;
    }
    public String getMsgPic() {
        return MsgPic;
    }
    public String getIsOnline() {
        return isOnline;
    }

    public String getStatus() {
        return status;
    }

    public int getTid() {
        return Tid;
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
        return 1;
    }

    @Override
    public int getMsgType() {
        return 11;
    }
}
