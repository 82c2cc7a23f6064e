package com.mimevan.android.common.fragments;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimevan.android.resources.AppResources;

import org.a.a.b.a;
import org.a.a.b.b;
import org.a.a.b.c;

public final class BaseDrawerHeaderFragment extends DrawerHeaderFragment implements a, b {

    private View rootView;
    private final c viewInjector = new c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c previousScope = c.a(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousScope);
    }

    @Override
    public <T extends View> T a(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.LayoutIds.fragment_base_drawer_header, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        accountView = null;
        logoView = null;
        subtitleFrame = null;
    }

    private void inject(final Bundle savedInstanceState) {
        c.a((b) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewInjector.a((a) this);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void a(a hasViews) {
        toolbar = (Toolbar) hasViews.a(AppResources.ViewIds.toolbar_view);
        accountView = (LinearLayout) hasViews.a(AppResources.ViewIds.account);
        logoView = (ImageView) hasViews.a(AppResources.ViewIds.logo);
        subtitleFrame = (ViewGroup) hasViews.a(AppResources.ViewIds.subtitle_frame);
        if (accountView != null) {
            accountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAccountClicked();
                }
            });
        }
        setupToolbar();
        setupDrawerHeader();
    }

    public static class Builder extends org.a.a.a.c<Builder, DrawerHeaderFragment> {
        public DrawerHeaderFragment a() {
            BaseDrawerHeaderFragment fragment = new BaseDrawerHeaderFragment();
            fragment.setArguments(a);
            return fragment;
        }
    }
}
