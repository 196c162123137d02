/*
 * Represents an immutable one-to-one received picture message holding only its string. It reports
 * uid 0, list item type 4, the Type_Recieve message type and a null sort key.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_ReceiveMsgsPic implements MsgType {

        private final String ReceiveMsgPics;

        SANDALWOODSSOFTTECH_ReceiveMsgsPic(String Msgs){
            this.ReceiveMsgPics = Msgs;
        }

        public String getReceiveMsgPics(){
            return ReceiveMsgPics;
        }

        @Override
        public int getthisUid() {
            return 0;
        }

        @Override
        public int getListItemType() {
            // Returns the same 4 as the group picture class, which also carries a sender uid, name
            // and picture.
            return 4;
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
