/*
 * Recycler adapter that picks an item view by the exact class of each data object. Registration
 * gives each class a view type; onCreateViewHolder asks that type's ItemViewManager for a view and
 * records the type in a CustomViewHolder, and onBindViewHolder uses the recorded type to pass
 * position, view and item to the same manager.
 */
package com.zendavel.qvpn.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseRecyclerAdapter extends CoreRecyclerAdapter
{
    private final HashMap<Integer, ItemViewManager> mViewManagerHashMap = new HashMap<>();
    private final HashMap<Class, Integer> mViewTypeHashMap = new HashMap<>();

    public BaseRecyclerAdapter(List<Object> data)
    {
        super(data);
        //add error type handles by base adapter
        registerViewManager(ListErrorModel.class, new ListErrorViewManager());
        // Registered first, error rows get view type 1 and loader rows view type 2.
        registerViewManager(ProgressDialogModel.class, new ProgressDialogViewManager());
    }

    public BaseRecyclerAdapter()
    {
        this(new ArrayList<>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ItemViewManager viewManager = this.mViewManagerHashMap.get(viewType);
        View view = viewManager.getView(parent.getContext(), parent);
        return new CustomViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ItemViewManager viewManager = this.mViewManagerHashMap.get(((CustomViewHolder) holder).getViewType());
        viewManager.setData(position, holder.itemView, mData.get(position));
    }

    @Override
    public int getItemViewType(int position)
    {
        Object obj = mData.get(position);
        // The lookup uses the exact class, so an item whose own class was never registered gets
        // null here, even if a superclass was, and unboxing that null throws NullPointerException.
        return mViewTypeHashMap.get(obj.getClass());
    }

    public <D, V extends View> void registerViewManager(Class<D> dataType, ItemViewManager<D, V> viewManager)
    {
        // Types count up from 1 by map size; registering a class again maps it to a new type, and
        // the old manager stays reachable only by its old number.
        int viewType = mViewManagerHashMap.size() + 1;
        mViewTypeHashMap.put(dataType, viewType);
        mViewManagerHashMap.put(viewType, viewManager);
    }

    public void showError(ListErrorModel listErrorModel)
    {
        // Leaves the error model as the only item; clearError and stopLoader likewise empty the
        // whole list, whatever argument is passed.
        clear();
        append(listErrorModel);
    }

    public void clearError(ListErrorModel listErrorModel)
    {
        mData.clear();
    }

    public void showLoader(ProgressDialogModel progressDialogModel)
    {
        mData.clear();
        mData.add(progressDialogModel);
    }

    public void stopLoader()
    {
        mData.clear();
    }

    public <T> void clearOfType(Class<T> classType)
    {
        // Matches are gathered first and removed afterwards, because removing from mData inside
        // the for-each would throw ConcurrentModificationException; isAssignableFrom also matches
        // subclass instances.
        List<Object> toDelete = new ArrayList<>();
        for (Object object : mData)
        {
            if (classType.isAssignableFrom(object.getClass()))
            {
                toDelete.add(object);
            }
        }
        mData.removeAll(toDelete);
    }
}
