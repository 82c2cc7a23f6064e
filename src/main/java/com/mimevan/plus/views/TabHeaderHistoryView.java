package com.mimevan.plus.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.a.a.b.a;
import org.a.a.b.b;
import org.a.a.b.c;

public final class TabHeaderHistoryView
    extends TabBadgeView
    implements a, b
{

    private boolean inflated = false;
    private final c viewBinder = new c();

    public TabHeaderHistoryView(Context context) {
        super(context);
        // Runs alongside TabBadgeView's own private setupLayout; neither replaces the other.
        setupLayout();
    }

    /**
     * Use this factory: it performs the inflation that a code-built view would otherwise never
     * get.
     */
    public static TabBadgeView create(Context context) {
        TabHeaderHistoryView view = new TabHeaderHistoryView(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps the layout from being inflated twice.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_activity_tab_header_history, this);
            viewBinder.a((a) this);
        }
        super.onFinishInflate();
    }

    private void setupLayout() {
        c lastInjectionScope = c.a(viewBinder);
        c.a((b) this);
        c.a(lastInjectionScope);
    }

    @Override
    public<T extends View> T a(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void a(a hasViews) {
        icon = ((ImageView) hasViews.a(R.id.tab_icon));
        countView = ((TextView) hasViews.a(R.id.tab_pending_transactions_count));
    }

}
