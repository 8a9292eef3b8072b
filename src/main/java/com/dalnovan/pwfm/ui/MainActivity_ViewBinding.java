/*
 * Performs the view lookups that ButterKnife.bind(this) in MainActivity relies on. The
 * one-argument constructor searches the window's decor view, and the other fills leftMenuView,
 * mDrawerLayout and tv_apptitle and routes tv_menu clicks to OnClickMenuBtn. unbind clears all of
 * these and may run only once.
 */
package com.dalnovan.pwfm.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovan.pwfm.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View tvMenuView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.leftMenuView = Utils.findRequiredView(source, R.id.leftDrawerLayout, "field 'leftMenuView'");
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.tv_apptitle = Utils.findRequiredViewAsType(source, R.id.tv_apptitle, "field 'tv_apptitle'", TextView.class);
        // findRequiredView throws if the id is absent, and its message names the field or method
        // that needed it.
        View view = Utils.findRequiredView(source, R.id.tv_menu, "method 'OnClickMenuBtn'");
        this.tvMenuView = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a fast double tap toggles
        // the drawer only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // castParam casts the clicked view to TextView to fit OnClickMenuBtn's parameter.
                target.OnClickMenuBtn(Utils.castParam(clicked, "doClick", 0, "OnClickMenuBtn", 0, TextView.class));
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second call to unbind throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftMenuView = null;
        target.mDrawerLayout = null;
        target.tv_apptitle = null;

        // Removing the listener stops the view from holding a reference to target.
        this.tvMenuView.setOnClickListener(null);
        this.tvMenuView = null;
    }
}
