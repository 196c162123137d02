/*
 * Represents an immutable one-to-one received emoji message holding only its string. It reports
 * uid 0, list item type 7, the Type_Recieve message type and a null sort key.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_ReceiveMsgsEmoji implements MsgType {

        private final String ReceiveMsgEmoji;

        SANDALWOODSSOFTTECH_ReceiveMsgsEmoji(String Msgs){
            this.ReceiveMsgEmoji = Msgs;
        }

        public String getReceiveMsgEmoji(){
            return ReceiveMsgEmoji;
        }

        @Override
        public int getthisUid() {
            return 0;
        }

        @Override
        public int getListItemType() {
            // Returns the same 7 as the group emoji class, which differs only by carrying a sender
            // uid, name and picture.
            return 7;
        }

        @Override
        public String getSort() {
            return null;
        }

        @Override
        public int getMsgType() {
            return Type_Recieve;
        }
    }
