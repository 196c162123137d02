/*
 * Holds a name, a picture string and an online-status text set once in the constructor. It reports
 * list item type 7, message type 11 and uid 0, with a sort key taken from the status text.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_MsgsListStatusItemsStatus implements MsgType {

    private String MsgrName,MsgPic,isOnline;

    SANDALWOODSSOFTTECH_MsgsListStatusItemsStatus(String name, String pic, String online){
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
    public int getthisUid() {
        return 0;
    }

    @Override
    public int getListItemType() {
        return 7;
    }

    @Override
    public String getSort() {
        // Uses the same test as the items row but gives "A" or "C". In String order that yields A,
        // B, C, D, so each status row sorts just ahead of the items row with the same online
        // state.
        return isOnline.equals("Active now") ? "A" : "C";
    }

    @Override
    public int getMsgType() {
        return 11;
    }

}
