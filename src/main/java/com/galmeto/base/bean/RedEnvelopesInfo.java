package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A group red envelope that was sent, the payload of RedEnvelopesMessage.
 */
public class RedEnvelopesInfo implements Serializable {
    public String sendWord;
    public String groupId;
    public String groupRedId;
}
