/*
 * Immutable value holder: the constructor sets every field once, and the getters only read them. A
 * changed profile needs a new instance.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model;

/**
 * One profiles row, as read by Database.getAllProfile.
 */
public class ChatsResult {
    private int id;
    private String name;
    private String photo;
    private int isOnline;
    private int isTyping;
    private int isRead;
    private String status;

    /**
     * Arguments follow field order: id, name, photo, isOnline, isTyping, isRead, status. isOnline,
     * isTyping and isRead are adjacent ints, so swapping them still compiles.
     */
    public ChatsResult(int id, String name, String photo, int isOnline, int isTyping, int isRead, String status) {
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.isOnline = isOnline;
        this.isTyping = isTyping;
        this.isRead = isRead;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public int getIsTyping() {
        return isTyping;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getStatus() {
        return status;
    }
}
