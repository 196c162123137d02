/*
 * Holds an album's name, first picture and size, which are set once in the constructor, and
 * presents the album as a sent item whose list row kind is the album type. It reports uid 0 and a
 * null sort key.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_AddAlbums implements MsgType{

 private String AlbumName,FirstPic,AlbumSize;
   SANDALWOODSSOFTTECH_AddAlbums(String name,String first,String size){
       this.AlbumName=name;
       this.FirstPic=first;
       this.AlbumSize=size;
   }

   public String getAlbumName() { return AlbumName; }

   public String getFirstPic() { return FirstPic; }

   public String getAlbumSize() { return AlbumSize; }

    @Override
    public int getMsgType() {
        return Type_Send;
    }

    @Override
    public int getthisUid() {
        return 0;
    }

    @Override
    public int getListItemType() {
        return Type_Galbums;
    }

    @Override
    public String getSort() {
        return null;
    }
}
