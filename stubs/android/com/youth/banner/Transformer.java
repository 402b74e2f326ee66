/* Replacement for Banner (com.youth.banner), which no registry serves: the page-turn effects; the
 * replacement turns without an effect. */
package com.youth.banner;

public class Transformer {
    public static final int Default = 0;
}
