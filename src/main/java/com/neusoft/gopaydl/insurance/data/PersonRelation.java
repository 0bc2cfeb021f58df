/*
 * Relations whose ordinals the relation strings store.
 */
package com.neusoft.gopaydl.insurance.data;

/**
 * 参保人与用户的关系；PersonInfoEntity.relation 为其序号的字符串
 */
public enum PersonRelation {
    /**
     * Order fixes the ordinals, from self 0 to other 4; reordering changes the meaning of stored
     * values.
     */
    self, spouse, parent, child, other
}
