/*
 * Base for each result page. The constructor inflates the layout from layoutId at full width and
 * height, then calls init. Both run before the subclass's own field initializers, so anything init
 * assigns must be in a field with no initializer.
 */
package com.example.xiehe.jieguo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract  class JieguoBase {

    public Context context;
    public View view;

    public JieguoBase(Context context){
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(layoutId(),null);
        this.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        init();
    }

    //UI view init
    public abstract void init();

    /**
     * Called before the subclass constructor body runs, so it must return a fixed resource rather
     * than read instance state.
     */
    abstract int layoutId();

    public View getView() {
        return view;
    }

    //list title
    public abstract int getTitle();

    /** Called to load data */
    public abstract void loadData(String idNumber,String date);

    public abstract void onDestroy();
}
