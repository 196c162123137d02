/*
 * Holds a name, a picture string and an online-status text given at construction, and returns them
 * through getters. It reports fixed list item type 5, message type 11 and uid 0, and derives its
 * sort key from the status text.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_MsgsListStatusItems implements MsgType {

    private String MsgrName,MsgPic,isOnline;

    SANDALWOODSSOFTTECH_MsgsListStatusItems(String name, String pic,String online){
        this.MsgrName = name;
        this.MsgPic = pic;
        this.isOnline = online;
    }

    public String getMsgPic(){
        return MsgPic;
    }


    public String getMsgrName(){return MsgrName;}

    public String getIsOnline(){
        return isOnline;
    }

    @Override
    public String getSort() {
        // The online text must be non-null because equals is called on it. Exactly "Active now"
        // gives "B"; any other text, such as a two-hours-ago string, gives "D".
        return isOnline.equals("Active now") ? "B" : "D";
    }

    @Override
    public int getthisUid() {
        return 0;
    }

    @Override
    public int getListItemType() {
        return 5;
    }

    @Override
    public int getMsgType() {
        return 11;
    }

}
