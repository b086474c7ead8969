// A small working replacement for the ibanner library (com.ibanner, not served): makes a holder per banner page.
package com.ibanner.interfaces;

public interface ViewPagerHolderCreator {

    ViewPagerHolder<?> createHolder();
}
