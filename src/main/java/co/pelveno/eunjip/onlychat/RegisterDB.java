/*
 * Holds one user's email, phone, name and subway station; the empty constructor allows an instance
 * without values.
 */
package co.pelveno.eunjip.onlychat;

public class RegisterDB {
    private String email;
    private String phone;
    private String name;
    private String subway;

    public RegisterDB() {

    }

    public RegisterDB(String email, String phone, String name, String subway) {
        this.email = email;
        this.phone = phone;
        this.name = name;
        this.subway = subway;
    }


}
