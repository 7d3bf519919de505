/*
 * An immutable holder for a token's value, type and expiry time. isInvalid treats a null token, or
 * one whose value is null or empty, as unusable.
 */
package token;

import android.text.TextUtils;

public class Token {
    public final String value;
    public final String type;
    public final long expiresAt;

    public Token(String value, String type, long expiresAt) {
        this.value = value;
        this.type = type;
        this.expiresAt = expiresAt;
    }

    /**
     * This checks only that a value is present; type and expiresAt play no part.
     */
    public static boolean isInvalid(Token token) {
        return token == null || TextUtils.isEmpty(token.value);
    }

    public String getValue() {
        return this.value;
    }

    public String getType() {
        return this.type;
    }

    public long getExpiresAt() {
        return this.expiresAt;
    }
}
