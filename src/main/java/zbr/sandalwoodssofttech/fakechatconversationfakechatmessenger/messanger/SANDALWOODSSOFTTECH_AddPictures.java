/*
 * A message-list item holding one picture string; it reports itself as a sent item of the
 * picture-list type, with a null sort key and user id 0.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

// Message Add Pictures Class

class SANDALWOODSSOFTTECH_AddPictures implements MsgType {

    private String ListPic;

    SANDALWOODSSOFTTECH_AddPictures(String ListPic) {

        this.ListPic = ListPic;

    }

    public String getPictures() {
        return this.ListPic;
    }

    @Override
    public int getMsgType() {
        return Type_Send;
    }

    @Override
    public int getListItemType() {
        return Type_Gpics;
    }

    @Override
    public String getSort() {
        return null;
    }

    @Override
    public int getthisUid() {
        return 0;
    }
}
