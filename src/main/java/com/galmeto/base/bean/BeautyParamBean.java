/*
 * Groups two filter ints with a list of Float parameters; the only constructor sets all three.
 */
package com.galmeto.base.bean;

import java.util.List;

public class BeautyParamBean{
    /**
     * filter and filterProcess have package access, so code in the same package can change them
     * without the setters.
     */
    int filter;
    int filterProcess;
    /**
     * The list is stored by reference, so later changes to the caller's list show up here.
     */
    private List<Float> beautyParams;

    public BeautyParamBean(int filter,int filterProcess,List<Float> beautyParams){
        this.filter = filter;
        this.beautyParams = beautyParams;
        this.filterProcess =filterProcess;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getFilterProcess() {
        return filterProcess;
    }

    public void setFilterProcess(int filterProcess) {
        this.filterProcess = filterProcess;
    }

    public List<Float> getBeautyParams() {
        return beautyParams;
    }

    public void setBeautyParams(List<Float> beautyParams) {
        this.beautyParams = beautyParams;
    }
}
