/*
 * Holds one group member's name and picture URI for the settings list as an unchangeable MsgType
 * item. Its interface methods return fixed values: Uid 0, no sort key, list item type 1 and
 * message type 11.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_GroupUsersList implements MsgType {

    private final String Uname;
    private final String PicUri;

     /**
      * name is stored as the member name and picUri as the picture URI.
      */
     SANDALWOODSSOFTTECH_GroupUsersList(String name, String picUri) {
        Uname = name;
        PicUri = picUri;
    }

    public String getUname() {
        return Uname;
    }
    public String getPicUri() {
        return PicUri;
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
