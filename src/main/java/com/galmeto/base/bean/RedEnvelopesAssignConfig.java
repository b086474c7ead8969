package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * Group red envelope settings from /q103/getPlateformAssign: the platform's fee in percent.
 */
public class RedEnvelopesAssignConfig implements Serializable {
    public double platformAssign;
}
