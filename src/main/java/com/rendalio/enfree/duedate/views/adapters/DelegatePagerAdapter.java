/*
 * Forwards every PagerAdapter call it overrides to one wrapped adapter and returns that adapter's
 * result unchanged, so a subclass can replace a chosen few calls and inherit the rest. Observer
 * registration is forwarded too, so a pager that registers on this adapter is notified whenever
 * the wrapped adapter reports a change.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class DelegatePagerAdapter extends PagerAdapter {
    private final PagerAdapter wrapped;

    /**
     * Protected, so instances come only from subclasses or this package; the same wrapped adapter
     * serves every call for the delegate's whole life.
     */
    protected DelegatePagerAdapter(PagerAdapter wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Gives callers the inner adapter, whose own members are not reachable through this class.
     */
    public PagerAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        wrapped.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        wrapped.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public int getItemPosition(Object object) {
        return wrapped.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return wrapped.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return wrapped.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return wrapped.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return wrapped.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        wrapped.notifyDataSetChanged();
    }

    /**
     * The observer is stored on the wrapped adapter, so notifyDataSetChanged on either object
     * reaches it.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        wrapped.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return wrapped.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        wrapped.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrapped.startUpdate(container);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }
}
