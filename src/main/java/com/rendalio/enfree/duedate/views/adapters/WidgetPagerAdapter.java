/*
 * Pages through widget classes, building one widget view per page with BaseWidget.create, giving
 * it the app's user, refreshing it and adding it to the container. The page object is the view
 * itself, so isViewFromObject compares identity and destroyItem removes the object as a view.
 * getItemPosition always returns POSITION_NONE, so notifyDataSetChanged makes the pager drop every
 * page and build it again, which also refreshes each widget.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.enfree.duedate.MyApplication;
import com.rendalio.enfree.duedate.views.widgets.BaseWidget;
import com.sromku.common.models.User;

import java.util.List;

public class WidgetPagerAdapter extends PagerAdapter {

    private final List<Class<? extends BaseWidget>> widgetClasses;
    private final User user;

    public WidgetPagerAdapter(List<Class<? extends BaseWidget>> classes, Context context) {
        widgetClasses = classes;
        // The user is fetched once here and shared by every page; the context's application
        // context must be MyApplication, or the cast fails.
        user = ((MyApplication) (context.getApplicationContext())).getOrCreateUser();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return widgetClasses.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseWidget widget = BaseWidget.create(widgetClasses.get(position), container.getContext());
        widget.setUser(user);
        widget.refresh();
        container.addView(widget);
        return widget;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
