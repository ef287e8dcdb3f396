package com.lorvono.xdzl.ui.views.live;

public enum PagerType {
    Live("直播",0),
    Material("样册",1),
    Item("商品",2);

    private String name;
    private int index;
    PagerType(String name, int index){
        this.name = name;
        this.index = index;
    }

    /**
     * Looks up a value by index. It returns null when no value has that index.
     */
    public static PagerType findByIndex(int index){
        for(PagerType pager:PagerType.values()){
            if(pager.index == index){
                return pager;
            }
        }
        return null;
    }

    public int getIndex(){
        return this.index;
    }

    public String getName(){
        return name;
    }
}
