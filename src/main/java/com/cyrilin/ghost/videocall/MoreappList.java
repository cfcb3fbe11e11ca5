/*
 * Holds one shared static array of Moreapp entries, declared empty.
 */
package com.cyrilin.ghost.videocall;

public class MoreappList {

    /**
     * Non-final, so other code can replace this zero-length array.
     */
    public static Moreapp[] mores = new Moreapp[] {
            };
}
