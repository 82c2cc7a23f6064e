package com.mimevan.plus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.a.a.b.a;
import org.a.a.b.b;
import org.a.a.b.c;

/**
 * Header views are assigned only after onFinishInflate inflates
 * view_drawer_pending_recharges_header.
 */
public final class DrawerPendingRechargesHeaderView_
    extends ArrowToggleView
    implements a, b
{

    private boolean inflated = false;
    private final c viewBinder = new c();

    public DrawerPendingRechargesHeaderView_(Context context) {
        super(context);
        initBinder();
    }

    public DrawerPendingRechargesHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder();
    }

    public DrawerPendingRechargesHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder();
    }

    public DrawerPendingRechargesHeaderView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBinder();
    }

    @Override
    public void onFinishInflate() {
        // The guard stops the layout from being added twice when onFinishInflate is called more
        // than once.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_drawer_pending_recharges_header, this);
            viewBinder.a((a) this);
        }
        super.onFinishInflate();
    }

    private void initBinder() {
        c lastInjectionScope = c.a(viewBinder);
        c.a((b) this);
        c.a(lastInjectionScope);
    }

    @Override
    public<T extends View> T a(int id) {
        return ((T) findViewById(id));
    }

    /**
     * All five fields must be assigned before initDrawables runs, which is why it comes last.
     */
    @Override
    public void a(a hasViews) {
        titleText = ((TextView) hasViews.a(R.id.pending_recharges_full_name_view));
        valueText = ((TextView) hasViews.a(R.id.pending_recharges_count));
        arrowIcon = ((ImageView) hasViews.a(R.id.drawer_expand_icon));
        detailText = ((TextView) hasViews.a(R.id.deal_title));
        summaryText = ((TextView) hasViews.a(R.id.expiry_view));
        // Runs once per inflation, after arrowIcon and the text views are set.
        initDrawables();
    }

}
