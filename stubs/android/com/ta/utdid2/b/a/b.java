/* Companion of com/ta/utdid2/b/a/d.java (a decompiled file store of a third-party device-id SDK that
 * no registry serves), written from d's calls: the store that d hands out and its editor. */
package com.ta.utdid2.b.a;

import java.util.Map;

public interface b {

    /** whether the store's file exists */
    boolean a_5();

    Map<String, ?> getAll();

    String getString(String key, String defValue);

    long getLong(String key, long defValue);

    /** a new editor */
    a a();

    interface a {
        a a(String key, String value);

        a a(String key, int value);

        a a(String key, long value);

        a a(String key, float value);

        a a(String key, boolean value);

        /** removes the key */
        a a(String key);

        /** clears the store */
        a b();

        boolean commit();
    }
}
