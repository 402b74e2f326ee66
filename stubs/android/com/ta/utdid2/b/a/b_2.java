/* Companion of com/ta/utdid2/b/a/d.java (a decompiled file store of a third-party device-id SDK that
 * no registry serves), written from d's calls: told of each key a commit changed. */
package com.ta.utdid2.b.a;

public interface b_2 {

    void a(b store, String key);
}
