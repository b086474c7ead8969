package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * An anchor show-off notice. Serializable: BeautyResultDialog carries it in its arguments.
 */
public class XuanxiuAnchorModel implements Serializable {
    public String uid;
    public String username;
    public String avatar;
    /** Pearls won. */
    public long shell;
    /** 1 face, 2 wear, 3 talent. */
    public int camp;
    public int rank;
}
