/*
 * Binds FavoritesFragmentBase to the favourites layout and moves its UI work onto the main thread.
 * A notifier registered during onCreate calls onViewChanged after onViewCreated. That method finds
 * the toolbar, anchor and grid, attaches the item-click handler, then runs setupToolbar and
 * setupAdapter in that order. updateAdapter and showItemDetails are posted to the UI thread with
 * no delay, and both are dropped once the fragment has no activity.
 */
package com.mimevan.plus.activity.recharge;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mimevan.plus.R;
import com.mimevan.plus.items.RechargeItem;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritesFragmentImpl extends FavoritesFragmentBase implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in injectTarget goes to this fragment's own notifier; the previous notifier
        // is restored after super.onCreate.
        OnViewChangedNotifier previousScopeHelper = OnViewChangedNotifier.replaceNotifier(delegate);
        injectTarget(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScopeHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : (T)rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activity_favorites, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        // The base class's anchor and grid references are released along with the view, so the
        // destroyed hierarchy is not retained.
        anchorView = null;
        favoritesList = null;
    }

    private void injectTarget(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate.notifyViewChanged((HasViews) this);
    }

    public static FavoritesFragmentBuilder newInstance() {
        return new FavoritesFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar_view);
        anchorView = finder.internalFindViewById(R.id.top_anchor);
        favoritesList = (GridView) finder.internalFindViewById(R.id.favorites_list);
        if (favoritesList != null) {
            favoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position is mapped back to a RechargeItem through the grid's
                    // adapter, so that adapter must hold RechargeItem rows for the cast to
                    // succeed.
                    FavoritesFragmentImpl.this.quickRecharge((RechargeItem)parent.getAdapter().getItem(position));
                }
            });
        }

        setupToolbar();
        // setupAdapter runs after favoritesList is assigned and uses the grid without a null
        // check, so the layout must contain favorites_list.
        setupAdapter();
    }

    @Override
    protected void updateAdapter() {
        // The activity check runs inside the task because the fragment may be detached by the time
        // the posted task executes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    // The qualified super call reaches the base implementation rather than
                    // recursing into this override.
                    FavoritesFragmentImpl.super.updateAdapter();
                }
            }
        }, 0L);
    }

    @Override
    protected void showItemDetails(final RechargeItem modelItem) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    FavoritesFragmentImpl.super.showItemDetails(modelItem);
                }
            }
        }, 0L);
    }

    public static class FavoritesFragmentBuilder extends FragmentBuilder<FavoritesFragmentBuilder, FavoritesFragmentBase> {

        @Override
        public FavoritesFragmentBase build() {
            FavoritesFragmentImpl fragment_ = new FavoritesFragmentImpl();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
