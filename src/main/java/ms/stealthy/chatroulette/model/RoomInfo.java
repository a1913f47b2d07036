package ms.stealthy.chatroulette.model;

/**
 * No constructor arguments, so strings start null, age and avatar start 0, and female starts false.
 */
public class RoomInfo {
    private String name;
    private int age;
    private boolean female;
    private String username;
    private int avatar;
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setFemale(boolean female) {
        this.female = female;
    }

    public int getAvatar() {
        return avatar;
    }


    public void setAge(int age) {
        this.age = age;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAge() {
        return age;
    }

    public boolean isFemale() {
        return female;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Unset fields print as "null". For example, username unset, name "a" and age 3 give "null a 3".
     */
    public String toString() {
        return username + " " + name + " " + age;
    }
}
