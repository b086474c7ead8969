/*
 * Represents one row in a city list that is either a section title or a city, for the multi-type
 * adapter from the BaseRecyclerViewAdapterHelper library. getItemType picks the row type from
 * CityID, and compareTo orders records by firstSpell.
 */
package com.galmeto.base.bean;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CityRecord implements MultiItemEntity, Comparable<CityRecord> {
    /**
     * These constants are static but not final, so reassigning either one changes the type that
     * every record reports.
     */
    public static int Type_titte = 1;
    public static int Type_city = 2;

    private String firstSpell;
    private String fisrtLetter;

    public String getFirstSpell() {
        return firstSpell;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    public String getFisrtLetter() {
        return fisrtLetter;
    }

    public void setFisrtLetter(String fisrtLetter) {
        this.fisrtLetter = fisrtLetter;
    }

    /**
     * CityID starts at 0, so a record whose id is never set counts as a title row.
     */
    private int CityID = 0;//城市id
    private String name;//中文名
    private int ProID = 0;//省份id
    private int CitySort;//城市序号
    private String simpleName;//英文缩写

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProID() {
        return ProID;
    }

    public void setProID(int proID) {
        ProID = proID;
    }

    public int getCitySort() {
        return CitySort;
    }

    public void setCitySort(int citySort) {
        CitySort = citySort;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }


    @Override
    public int compareTo(@NonNull CityRecord o) {
        // This is plain String order, so it is case-sensitive and "B" sorts before "a". A null
        // firstSpell on either side throws NullPointerException.
        return firstSpell.compareTo(o.firstSpell);
    }

    @Override
    public int getItemType() {
        // Any id of 0 or less gives Type_titte (1), so an id of 0 gives 1, while an id of 42 gives
        // Type_city (2).
        return getCityID()<=0?Type_titte:Type_city;
    }
}
