/*
 * Holds one group chat's entry for a chat list: its name, table id, two pictures, online flag,
 * last message, date and last-seen text. All are set once by the constructor and read through
 * getters. As a MsgType it reports Uid 0, no sort key, list item type 2 and message type 11.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_MsgsListGroup implements MsgType {

    private final String MsgrName;
    private String Msg;
    private String MsgDate;
    private String MsgPic;
    private String MsgPic2;
    private String isOnline;
    private String lastSeen;
    private int TableId;

     /**
      * The order is name, table id, picture, second picture, online flag, message, date, last
      * seen. Every argument but TblId is a String, so swapped strings still compile.
      */
     SANDALWOODSSOFTTECH_MsgsListGroup(String sName, int TblId, String mPic, String mPic2, String isOnLine, String lMsg, String mDate, String lSeen) {
        MsgrName = sName;
        TableId = TblId;
        MsgPic = mPic;
        MsgPic2 = mPic2;
        isOnline = isOnLine;
        Msg = lMsg;
        MsgDate = mDate;
        lastSeen = lSeen;
    }

    public String getMsgrName() {
        return MsgrName;
    }
    public String getMsgPic() {
        return MsgPic;
    }
    public int getTableId() {
        return TableId;
    }
    public String getMsgPic2() {
        return MsgPic2;
    }
    public String getIsOnline() {
        return isOnline;
    }
    public String getLastSeen() {
        return lastSeen;
    }
    public String getMsg() {
        return Msg;
    }
     public String getMsgDate() {
         return MsgDate;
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
        return 2;
    }

    @Override
    public int getMsgType() {
        return 11;
    }
}
