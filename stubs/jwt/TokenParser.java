// Stand-in for the JWT reader: how long an ID token lasts, from its payload's iat and exp.
package jwt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenParser {
    /** Seconds from issue to expiry of the token "header.payload.signature". */
    public static long parseExpiration(String token) {
        String payload = token.split("\\.")[1];
        try {
            JSONObject claims = new JSONObject(
                    new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8));
            return claims.getLong("exp") - claims.getLong("iat");
        } catch (JSONException e) {
            throw new IllegalArgumentException("Unreadable ID token", e);
        }
    }
}
