package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One moment looked up by id, as a list of zero or one.
 */
public class SingMomentModel {
    public List<MomentModel> list = new ArrayList<>();
}
