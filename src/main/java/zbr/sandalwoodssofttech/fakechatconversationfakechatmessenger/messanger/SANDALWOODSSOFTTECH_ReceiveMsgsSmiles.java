/*
 * Represents an immutable one-to-one received smiles message holding one string. It reports uid 0,
 * the Type_Smiles_rec list item type and the Type_Recieve message type inherited from MsgType, and
 * a null sort key.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

class SANDALWOODSSOFTTECH_ReceiveMsgsSmiles implements MsgType {

        private final String ReceiveMsgs;

        SANDALWOODSSOFTTECH_ReceiveMsgsSmiles(String Msgs){
            this.ReceiveMsgs = Msgs;
        }

        /**
         * Returns the stored string set by the constructor.
         */
        public String getReceiveMsgsSmiles(){
            return ReceiveMsgs;
        }

        @Override
        public int getthisUid() {
            return 0;
        }

        @Override
        public int getListItemType() {
            return Type_Smiles_rec;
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
