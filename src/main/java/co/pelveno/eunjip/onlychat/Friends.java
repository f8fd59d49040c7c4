/*
 * Holds one friend entry for the home list: display name, drawable resource id and email. When
 * Firebase writes it as a value, its getters give the stored keys friendsName, image and
 * friendsEmail.
 */
package co.pelveno.eunjip.onlychat;

public class Friends {
    private String friendsName;
    private int image;
    private String friendsEmail;

    public  Friends(String friendsName, int image, String friendsEmail) {
        this.friendsName = friendsName;
        this.image = image;
        this.friendsEmail = friendsEmail;
    }

    public String getFriendsName() { return friendsName; }

    public void setFriendsName(String friendsName) { this.friendsName = friendsName; }

    public int getImage() { return image; }

    public void setImage(int image){ this.image = image; }

    public String getFriendsEmail() { return friendsEmail; }

    public void setFriendsEmail(String friendsEmail) { this.friendsEmail = friendsEmail; }
}
