/*
 * Three community content kinds, each holding a fixed numeric index, 0 to 2.
 */
package com.ellerix.yunmei.community.enums;

public enum CommunityKinds {
    ASK(0), DIRAY(1), SCIENCE(2);
    private CommunityKinds(int index) {
        this.index = index;
    }

    private int index;

    public int getIndex() {
        return index;
    }
}
