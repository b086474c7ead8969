package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One video moment looked up by id, as a list of zero or one.
 */
public class SingShortVideo {
    public List<MomentVideo> list = new ArrayList<>();
}
