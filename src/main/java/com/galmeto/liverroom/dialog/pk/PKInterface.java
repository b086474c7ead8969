/*
 * Callback contract for starting a PK with a chosen anchor.
 */
package com.galmeto.liverroom.dialog.pk;

import com.galmeto.base.bean.PKLiveAnchorBean;

public interface PKInterface {
    void startPK(PKLiveAnchorBean liveAnchorBean);
}
