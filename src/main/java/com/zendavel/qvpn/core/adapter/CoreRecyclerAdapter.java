/*
 * Holds the adapter's item list and gives subclasses list operations on it; every method edits
 * mData only, and getItemCount reports its size. Incoming lists are copied element by element, so
 * later changes to a caller's list do not reach the adapter.
 */
package com.zendavel.qvpn.core.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CoreRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    protected final List<Object> mData = new ArrayList<>();

    public <T> CoreRecyclerAdapter(List<T> data)
    {
        mData.addAll(data);
    }

    public final <T> void append(List<T> data)
    {
        this.mData.addAll(data);
    }

    public final <T> void set(List<T> data)
    {
        this.mData.clear();
        this.mData.addAll(data);
    }

    public final <T> void remove(List<T> data)
    {
        // removeAll drops every element equal to any element of data, while remove(T) below drops
        // only the first equal one.
        this.mData.removeAll(data);
    }

    public final void clear()
    {
        this.mData.clear();
    }

    public final <T> void addAt(int index, T data)
    {
        this.mData.add(index, data);
    }

    public final <T> void addAt(int index, List<T> data)
    {
        this.mData.addAll(index, data);
    }

    public final <T> void remove(T data)
    {
        this.mData.remove(data);
    }

    public final <T> void removeAt(int index)
    {
        // Removes by index, unlike remove(T); an index outside 0 to size minus 1 throws
        // IndexOutOfBoundsException.
        this.mData.remove(index);
    }

    public final <T> void append(T data)
    {
        this.mData.add(data);
    }

    public final <T> void set(int index, T data)
    {
        this.mData.set(index, data);
    }

    public final <T> int getItemPosition(T viewModel)
    {
        // Returns -1 when no item equals viewModel.
        return this.mData.indexOf(viewModel);
    }

    public final Object getItemAt(int index)
    {
        return this.mData.get(index);
    }

    public final ArrayList<Object> copyOfData()
    {
        // Shallow copy: the list is new but the items are shared.
        ArrayList<Object> copyData = new ArrayList<>();
        copyData.addAll(this.mData);
        return copyData;
    }

    @Override
    public final int getItemCount()
    {
        return this.mData.size();
    }
}
