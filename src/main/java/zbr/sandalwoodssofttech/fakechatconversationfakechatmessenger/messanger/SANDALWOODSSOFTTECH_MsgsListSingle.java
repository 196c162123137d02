/*
 * Holds one single-contact chat's entry for a chat list: its name, table id, picture, online flag,
 * last message, date and last-seen text. All are set once by the constructor and read through
 * getters. As a MsgType it reports Uid 0, no sort key, list item type 1 and message type 11.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_MsgsListSingle implements MsgType {

    private final String MsgrName;
    private String MsgPic;
    private String isOnline;
    private String lastSeen;
    private String msg;
    private String msgDate;
    private int TableId;

     /**
      * The order is name, table id, picture, online flag, message, date, last seen. Every argument
      * but TblId is a String, so swapped strings still compile.
      */
     SANDALWOODSSOFTTECH_MsgsListSingle(String sName, int TblId, String mPic, String isOnLine, String lMsg, String mDate, String lSeen) {
        MsgrName = sName;
        TableId = TblId;
        MsgPic = mPic;
        isOnline = isOnLine;
        msg = lMsg;
        msgDate = mDate;
        lastSeen = lSeen;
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
    public int getTableId() {
        return TableId;
    }
    public String getMsg() {
        return msg;
    }
    public String getMsgDate() {
        return msgDate;
    }
    public String getLastSeen() {
        return lastSeen;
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
