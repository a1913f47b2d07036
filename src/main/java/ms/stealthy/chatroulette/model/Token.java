/*
 * Wraps one string, set in the constructor and read back through getToken.
 */
package ms.stealthy.chatroulette.model;

public class Token {
    private String token;

    public Token(String token){
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
