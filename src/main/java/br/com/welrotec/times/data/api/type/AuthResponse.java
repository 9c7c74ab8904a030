/*
 * Gson target for an authentication reply, exposing only its token.
 */
package br.com.welrotec.times.data.api.type;

public class AuthResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
