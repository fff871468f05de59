/*
 * Both decrypt overloads throw IllegalStateException on every call and never return a value, so
 * every caller must catch that exception to go on.
 */
package app.net.utils;

/**
 * The strings SyneRix keeps hidden (the AI-erase server's address, its parameter and key) were
 * decoded with a cipher whose key is not in this tree. None is decoded here: every call fails,
 * so the AI erase reports a failure instead of reaching a server.
 */
public class StringCipher {

    public static String decrypt(String value, String key) {
        throw new IllegalStateException("StringCipher: the cipher of the hidden strings is not in this build");
    }

    public static String decrypt(String value) {
        throw new IllegalStateException("StringCipher: the cipher of the hidden strings is not in this build");
    }
}
